package cloudstore;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the cloud store that covers are uploaded to (a server): an HTTP server on
 * 127.0.0.1 that keeps each body POSTed to /upload under a new key, answers
 * {"key":..,"url":..}, and serves the stored bytes back at that url. An empty body is refused.
 */
public class CloudStoreServer {
    /**
     * Uploads are held only in this map, so they are gone once the process ends, where a cloud
     * store keeps them; keys count up from file1.jpg again for each new server and end in .jpg
     * whatever the body holds.
     */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicInteger next = new AtomicInteger(1);
    private final HttpServer server;

    public CloudStoreServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("POST".equals(exchange.getRequestMethod()) && path.equals("/upload")) {
            byte[] body = readAll(exchange.getRequestBody());
            if (body.length == 0) {
                answer(exchange, 400, "{\"error\":\"empty file\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String key = "file" + next.getAndIncrement() + ".jpg";
            files.put(key, body);
            String url = "http://127.0.0.1:" + getPort() + "/" + key;
            answer(exchange, 200, ("{\"key\":\"" + key + "\",\"url\":\"" + url + "\"}").getBytes(StandardCharsets.UTF_8));
        } else {
            byte[] file = files.get(path.substring(1));
            if (file == null) {
                answer(exchange, 404, new byte[0]);
            } else {
                answer(exchange, 200, file);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void answer(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
