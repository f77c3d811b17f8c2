package pe.brisalin.cinemark;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import okio.Okio;

/**
 * A server put in front of the stand-in one (as cinemark.server) until closed: requests whose path
 * and query contain the given part are answered with the status and body (status 0: a network
 * failure) and counted; all others are passed on to the stand-in.
 */
public final class Failing implements AutoCloseable {
  public final AtomicInteger hits = new AtomicInteger();
  private final String standIn = System.getProperty("cinemark.server");
  private final HttpServer server;

  public Failing(String part, int status, String body) throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      String uri = exchange.getRequestURI().toString();
      byte[] out = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
      int code = status;
      if (uri.contains(part)) {
        hits.incrementAndGet();
      } else {
        HttpURLConnection c = (HttpURLConnection) new URL(standIn + uri).openConnection();
        c.setRequestMethod(exchange.getRequestMethod());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null) c.setRequestProperty("Content-Type", type);
        byte[] in = bytes(exchange.getRequestBody());
        if (in.length > 0) {
          c.setDoOutput(true);
          c.getOutputStream().write(in);
        }
        code = c.getResponseCode();
        try (InputStream answer = code < 400 ? c.getInputStream() : c.getErrorStream()) {
          out = answer == null ? new byte[0] : bytes(answer);
        }
      }
      if (code == 0) { // a network failure: a body promised and never sent
        exchange.sendResponseHeaders(200, 1);
      } else {
        exchange.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        exchange.getResponseBody().write(out);
      }
      exchange.close();
    });
    server.start();
    System.setProperty("cinemark.server", "http://127.0.0.1:" + server.getAddress().getPort());
  }

  private static byte[] bytes(InputStream in) throws IOException {
    return Okio.buffer(Okio.source(in)).readByteArray();
  }

  @Override
  public void close() {
    System.setProperty("cinemark.server", standIn);
    server.stop(0);
  }
}
