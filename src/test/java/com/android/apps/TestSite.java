/*
 * Runs a JDK HttpServer on a free loopback port. Tests register bodies with page and image, build
 * absolute links with url, and read posts afterwards. Because the handler runs on the server's
 * threads while tests read and write from theirs, both collections are concurrent ones.
 */
package com.android.apps;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A site on 127.0.0.1 for tests: serves the pages and images put into it (path with its query), answers 404
 * otherwise, and keeps the body of every POST.
 */
public class TestSite implements Closeable {
    /** A 1x1 PNG. */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    private final HttpServer server;
    private final Map<String, byte[]> pages = new ConcurrentHashMap<>();
    public final List<String> posts = new CopyOnWriteArrayList<>();

    public TestSite() throws IOException {
        // Port 0 lets the system pick a free port, which url reads back; a backlog of 0 means the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The key is the path plus "?query" when there is one. For example, GET /list?page=2
            // is looked up under "/list?page=2", so a page registered as "/list" does not answer
            // it.
            String key = exchange.getRequestURI().getPath()
                    + (exchange.getRequestURI().getQuery() == null ? "" : "?" + exchange.getRequestURI().getQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                posts.add(read(exchange.getRequestBody()));
            }
            // Every POST answers "ok" whatever its path; other methods get the registered body, or
            // a 404 when there is none.
            byte[] body = "POST".equals(exchange.getRequestMethod()) ? "ok".getBytes() : pages.get(key);
            // The content type follows only the key's suffix, so a key such as "/a.png?x=1" is
            // served as HTML.
            exchange.getResponseHeaders().add("Content-Type", key.endsWith(".png") ? "image/png" : "text/html");
            // A length of -1 sends no body, so a 404 skips the stream and close ends the exchange.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public TestSite page(String path, String html) {
        // Registering the same key again replaces the earlier body; the method returns this so
        // calls can be chained.
        pages.put(path, html.getBytes(StandardCharsets.UTF_8));
        return this;
    }

    public TestSite image(String path) {
        pages.put(path, PNG);
        return this;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    @Override
    public void close() {
        // A delay of 0 stops the server at once, without waiting for exchanges still in progress.
        server.stop(0);
    }
}
