/*
 * STAND-IN for the Firebase Realtime Database query (only the members the app calls): orderByChild/equalTo map to
 * the REST form ?orderBy="child"&equalTo="value" on the local stand-in server; results come on the main thread.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Query {
    static final Gson GSON = new Gson();
    static final ExecutorService IO = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "firebase-database-standin");
            t.setDaemon(true);
            return t;
        }
    });
    final String path;
    private final String orderBy, equalTo;

    Query(String path, String orderBy, String equalTo) {
        this.path = path;
        this.orderBy = orderBy;
        this.equalTo = equalTo;
    }

    public Query orderByChild(String child) {
        return new Query(path, child, equalTo);
    }

    public Query equalTo(String value) {
        return new Query(path, orderBy, value);
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        IO.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String query = orderBy == null ? null : "orderBy=" + enc(GSON.toJson(orderBy))
                            + (equalTo == null ? "" : "&equalTo=" + enc(GSON.toJson(equalTo)));
                    final JsonElement value = GSON.fromJson(request("GET", url(query), null), JsonElement.class);
                    final String key = path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDataChange(new DataSnapshot(key, value));
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCancelled(new DatabaseError(String.valueOf(e.getMessage())));
                        }
                    });
                }
            }
        });
    }

    String url(String query) throws Exception {
        String server = System.getProperty("cinemark.server");
        if (server == null || server.isEmpty()) throw new IllegalStateException("cinemark.server is not set");
        StringBuilder sb = new StringBuilder(server.replaceAll("/+$", "")).append("/firebase");
        for (String part : path.split("/")) if (!part.isEmpty()) sb.append('/').append(enc(part).replace("+", "%20"));
        return sb.append(".json").append(query == null ? "" : "?" + query).toString();
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    static String request(String method, String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        c.setConnectTimeout(10000);
        c.setReadTimeout(10000);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream os = c.getOutputStream()) {
                os.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = c.getResponseCode();
        if (code >= 400) throw new IllegalStateException("HTTP " + code + " for " + method + " " + url);
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        } finally {
            c.disconnect();
        }
    }
}
