/*
 * STAND-IN: a small local HTTP server standing in for every backend the app calls (ticketing/booking/loyalty
 * service, push/settings admin, website feeds, debtors service, Firebase-style JSON tree and the card-payment
 * gateway). Bound to 127.0.0.1 only. It keeps real state seeded from the JSON files in stubs/server/data/.
 * The app rewrites every host to this server and keeps path and query, so routing is by path only.
 * The payment gateway declines every payment unless a test calls approvePayments(true) in this JVM.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static volatile boolean approvePayments = false;

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    final Vista vista;
    final Admin admin;
    final PayU payu;

    /** Thrown by handlers to answer with an HTTP error status. */
    static class HttpError extends RuntimeException {
        final int status;
        HttpError(int status, String msg) { super(msg); this.status = status; }
    }

    private StubServer(int port) throws IOException {
        vista = new Vista();
        admin = new Admin();
        payu = new PayU();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server could not start on port " + port, e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The only switch that makes the card gateway approve payments. Not reachable over HTTP or by a setting. */
    public static void approvePayments(boolean approve) { approvePayments = approve; }

    static boolean paymentsApproved() { return approvePayments; }

    /** Push groups a device installation is subscribed to (for tests). */
    public java.util.Set<String> subscribedGroups(String installationId) {
        synchronized (this) { return new java.util.TreeSet<>(admin.groupsOf(installationId)); }
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Stand-in server on " + s.baseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonElement reply;
        try {
            String method = ex.getRequestMethod().toUpperCase();
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String raw = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
            JsonElement body = raw.isEmpty() ? JsonNull.INSTANCE : GSON.fromJson(raw, JsonElement.class);
            synchronized (this) {
                reply = route(method, path, q, body);
            }
        } catch (HttpError e) {
            status = e.status;
            reply = obj("message", e.getMessage(), "status", status, "isSuccess", false);
        } catch (RuntimeException e) {
            status = 400;
            reply = obj("message", String.valueOf(e), "status", status, "isSuccess", false);
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private JsonElement route(String method, String path, Map<String, String> q, JsonElement body) {
        String lp = path.toLowerCase();
        int i;
        if ((i = lp.indexOf("/wsvistawebclient/")) >= 0) {
            return vista.handle(method, path.substring(i + 18), q, body);
        }
        if (lp.startsWith("/api/v1/")) return admin.push(method, lp.substring(8), q, body);
        if (lp.startsWith("/api/debtors")) return admin.debtors(method, path.substring(12), body);
        if (lp.startsWith("/firebase/") || lp.equals("/firebase.json")) return admin.firebase(method, path.substring(9), q, body);
        if (lp.endsWith(".json")) return admin.website(lp.substring(lp.lastIndexOf('/') + 1), q);
        if (lp.endsWith("/payments-api/4.0/service.cgi")) return payu.payments(obj(body));
        if (lp.endsWith("/reports-api/4.0/service.cgi")) return payu.reports(obj(body));
        throw new HttpError(404, "No handler for " + method + " " + path);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null) return m;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq), v = eq < 0 ? "" : part.substring(eq + 1);
            m.put(decode(k).trim(), decode(v));
        }
        return m;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- seed data

    /** Reads data/{name}: from the folder in system property stub.data, the class path, or stubs/server/data. */
    static JsonElement data(String name) {
        try {
            String dir = System.getProperty("stub.data");
            File f = dir != null ? new File(dir, name) : null;
            if (f == null || !f.isFile()) {
                InputStream in = StubServer.class.getResourceAsStream("/server/data/" + name);
                if (in != null) {
                    try (InputStream is = in) { return GSON.fromJson(new String(readAll(is), StandardCharsets.UTF_8), JsonElement.class); }
                }
                f = new File("stubs/server/data", name);
            }
            return GSON.fromJson(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8), JsonElement.class);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in data file missing: " + name, e);
        }
    }

    // ---------------------------------------------------------------- JSON helpers

    /** Builds an object from key/value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof String) return new JsonPrimitive((String) v);
        return GSON.toJsonTree(v);
    }

    static JsonObject obj(JsonElement e) {
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static JsonArray arr(JsonElement e) {
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static String norm(String k) { return k.replace("_", "").toLowerCase(); }

    /** Member of o whose key equals key ignoring case and underscores (request bodies come from several model styles). */
    static JsonElement get(JsonObject o, String key) {
        if (o == null) return null;
        if (o.has(key)) return o.get(key);
        for (Map.Entry<String, JsonElement> e : o.entrySet()) if (norm(e.getKey()).equals(norm(key))) return e.getValue();
        return null;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = get(o, key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String key, int def) {
        try {
            String s = str(o, key);
            return s == null || s.isEmpty() ? def : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static boolean bool(JsonObject o, String key) {
        return "true".equalsIgnoreCase(str(o, key));
    }

    static JsonObject base(int status, String message) {
        return obj("isSuccess", status == 200, "message", message, "status", status);
    }
}
