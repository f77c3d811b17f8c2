/*
 * STAND-IN: a local HTTP server (127.0.0.1 only) for every backend the app calls: the ticketing/booking/loyalty
 * service (Vista), the push/settings admin, website feeds, debtors, a Firebase-style JSON tree (Admin) and the
 * card-payment gateway (PayU). The app rewrites every host to it, keeping path and query, so it routes by path.
 * State is real, seeded from the JSON files in stubs/server/data/. The gateway declines every payment unless a
 * test in this JVM calls approvePayments(true).
 */
package server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static volatile boolean approvePayments;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Vista vista = new Vista();
    private final Admin admin = new Admin();
    private final PayU payu = new PayU();

    /** Thrown by handlers to answer with an HTTP error status. */
    static class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts on 127.0.0.1:port (0 = a free port). */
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

    /** The only way to make the card gateway approve payments; not reachable over HTTP or by a setting. */
    public static void approvePayments(boolean approve) { approvePayments = approve; }

    static boolean paymentsApproved() { return approvePayments; }

    /** Push groups an installation is subscribed to (for tests). */
    public synchronized Set<String> subscribedGroups(String installationId) { return new TreeSet<>(admin.groupsOf(installationId)); }

    public static void main(String[] args) throws InterruptedException {
        System.out.println("Stand-in server on " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8765).baseUrl());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonElement reply;
        try {
            String path = ex.getRequestURI().getPath(), lp = path.toLowerCase(), method = ex.getRequestMethod().toUpperCase();
            Map<String, String> q = new LinkedHashMap<>();
            String rawQuery = ex.getRequestURI().getRawQuery();
            for (String part : rawQuery == null ? new String[0] : rawQuery.split("&"))
                if (!part.isEmpty()) q.put(decode(part.replaceAll("=.*", "")).trim(), part.contains("=") ? decode(part.substring(part.indexOf('=') + 1)) : "");
            String raw = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
            JsonElement body = raw.isEmpty() ? JsonNull.INSTANCE : GSON.fromJson(raw, JsonElement.class);
            int i = lp.indexOf("/wsvistawebclient/");
            synchronized (this) {
                if (i >= 0) reply = vista.handle(method, path.substring(i + 18), q, body);
                else if (lp.startsWith("/api/v1/")) reply = admin.push(method, lp.substring(8), q, body);
                else if (lp.startsWith("/api/debtors/")) reply = admin.debtors(method, path.substring(13), body);
                else if (lp.startsWith("/firebase/")) reply = admin.firebase(method, path.substring(10), q, body);
                else if (lp.endsWith(".json")) reply = admin.website(lp.substring(lp.lastIndexOf('/') + 1), q);
                else if (lp.endsWith("/payments-api/4.0/service.cgi")) reply = payu.payments(obj(body));
                else if (lp.endsWith("/reports-api/4.0/service.cgi")) reply = payu.reports(obj(body));
                else throw new HttpError(404, "No handler for " + method + " " + path);
            }
        } catch (HttpError e) {
            reply = base(status = e.status, e.getMessage());
        } catch (RuntimeException e) {
            reply = base(status = 400, String.valueOf(e));
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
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

    /** data/{name} from the folder in system property stub.data, else the class path, else stubs/server/data. */
    static JsonObject data(String name) {
        String dir = System.getProperty("stub.data");
        try (InputStream in = dir != null ? new FileInputStream(new File(dir, name))
                : StubServer.class.getResourceAsStream("/server/data/" + name) != null ? StubServer.class.getResourceAsStream("/server/data/" + name)
                : new FileInputStream("stubs/server/data/" + name)) {
            return GSON.fromJson(new String(readAll(in), StandardCharsets.UTF_8), JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in data file missing: " + name, e);
        }
    }

    // ---------------------------------------------------------------- JSON helpers

    /** An object from key/value pairs (values: JsonElement, Number, Boolean, String or null). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    static JsonObject obj(JsonElement e) { return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject(); }

    static JsonArray arr(JsonElement e) { return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray(); }

    /** The objects of an array. */
    static List<JsonObject> list(JsonElement e) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement x : arr(e)) l.add(x.getAsJsonObject());
        return l;
    }

    /** Member whose key equals key ignoring case and underscores (request bodies come from several model styles). */
    static JsonElement get(JsonObject o, String key) {
        for (Map.Entry<String, JsonElement> e : o.entrySet())
            if (e.getKey().replace("_", "").equalsIgnoreCase(key.replace("_", ""))) return e.getValue();
        return null;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : get(o, key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String key, int def) {
        try {
            return (int) Double.parseDouble(str(o, key));
        } catch (RuntimeException e) {
            return def;
        }
    }

    static boolean bool(JsonObject o, String key) { return "true".equalsIgnoreCase(str(o, key)); }

    /** The push admin's reply fields (also used for HTTP errors). */
    static JsonObject base(int status, String message) { return obj("isSuccess", status == 200, "message", message, "status", status); }
}
