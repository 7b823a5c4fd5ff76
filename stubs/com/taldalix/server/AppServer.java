// Stand-in for the app's server, on loopback: serves the config (also the update manifest) and the
// update APK, and records call declines. Tests point the app at it with System property "bia.server".
package com.taldalix.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves on a free loopback port that start() picks and returns. GET of the config path returns
 * configJson, and GET of the apk path returns the apk bytes. A POST to a decline path records the
 * id from that path. Any other request gets 404, and while failing is set every request gets 500.
 */
public final class AppServer {
    private static final Pattern DECLINE = Pattern.compile("/api/calls/([^/]+)/decline");
    public volatile boolean failing;
    public final List<String> declines = new CopyOnWriteArrayList<>();
    public byte[] apk = new byte[0];
    private final String configJson;
    private HttpServer http;

    public AppServer(String configJson) {
        this.configJson = configJson;
    }

    public int start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        boolean get = ex.getRequestMethod().equals("GET");
        Matcher decline = DECLINE.matcher(path);
        byte[] body = new byte[0];
        int code = 200;
        if (failing) {
            code = 500;
        } else if (get && path.equals("/app/config.json")) {
            body = configJson.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
        } else if (get && path.equals("/app/update.apk")) {
            body = apk;
            ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        } else if (ex.getRequestMethod().equals("POST") && decline.matches()) {
            declines.add(decline.group(1));
        } else {
            code = 404;
        }
        ex.getRequestBody().readAllBytes();
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
