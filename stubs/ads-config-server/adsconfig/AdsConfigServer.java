// Stand-in for the ads-config server (not to be had here): serves on this machine the config stored
// for a package name in configs/<package name>.json, and 404 for a package it has no file for.
package adsconfig;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class AdsConfigServer {

    private static final Path CONFIGS = Path.of("stubs", "ads-config-server", "configs");

    private final HttpServer server;

    private AdsConfigServer(HttpServer server) {
        this.server = server;
    }

    /** Listens on the host and port of baseUrl, answering GET ads_config?package_name=... */
    public static AdsConfigServer start(String baseUrl) throws IOException {
        URI uri = URI.create(baseUrl);
        HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(uri.getPath() + "ads_config", AdsConfigServer::answer);
        server.start();
        return new AdsConfigServer(server);
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String packageName = null;
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("package_name=")) {
                packageName = URLDecoder.decode(pair.substring("package_name=".length()), StandardCharsets.UTF_8);
            }
        }
        Path file = packageName != null && packageName.matches("[\\w.]+") ? CONFIGS.resolve(packageName + ".json") : null;
        boolean found = file != null && Files.isRegularFile(file);
        byte[] body = found ? Files.readAllBytes(file)
                : "{\"error\":\"no config for this package\"}".getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(found ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
