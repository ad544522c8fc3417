/*
 * Stand-in for the app's JSON web service, which cannot be had here.
 *
 * It serves on 127.0.0.1 and is reached through the standard HTTP proxy setting
 * (http.proxyHost/http.proxyPort), so requests arrive with absolute URIs such as
 * http://service.example:85/RateService/Encryption/Account/Login?login_name=..; a call is chosen
 * by the last two path segments ("Account/Login"). Parameters come from the query string and, for
 * POST, from the form body. Every reply is 200 with {"code":"0"|"1","message":..,"data":..}
 * computed from an in-memory state that each start() builds afresh from the seed file
 * (system property stub.seed, default stubs/server/seed.json, relative to the working directory).
 * Only the JDK and Gson are used.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final RateService service;

    private StubServer(HttpServer http, ExecutorService pool, RateService service) {
        this.http = http;
        this.pool = pool;
        this.service = service;
    }

    /** Starts a server with fresh state from the seed; port 0 picks any free port. */
    public static StubServer start(int port) {
        try {
            Path seed = Path.of(System.getProperty("stub.seed", "stubs/server/seed.json"));
            RateService service = new RateService(Files.readString(seed, StandardCharsets.UTF_8));
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            StubServer server = new StubServer(http, pool, service);
            http.createContext("/", server::serve);
            http.setExecutor(pool);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8085);
        System.out.println("stub server listening on 127.0.0.1:" + server.port());
    }

    private void serve(HttpExchange exchange) throws IOException {
        try (exchange) {
            String[] segments = Arrays.stream(exchange.getRequestURI().getPath().split("/"))
                    .filter(s -> !s.isEmpty()).toArray(String[]::new);
            String route = segments.length < 2 ? ""
                    : segments[segments.length - 2] + "/" + segments[segments.length - 1];
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) parseForm(body, params);

            int status = 200;
            Map<String, Object> reply;
            if (!service.knows(route)) {
                status = 404;
                reply = RateService.obj("code", "1", "message", "接口不存在：" + route);
            } else {
                try {
                    RateService.Ok ok = service.call(route, params);
                    reply = RateService.obj("code", "0", "message", ok.message(), "data", ok.data());
                } catch (RateService.Fail f) {
                    reply = RateService.obj("code", "1", "message", f.getMessage());
                } catch (RuntimeException e) {
                    status = 500;
                    reply = RateService.obj("code", "1", "message", "服务器内部错误：" + e);
                }
            }
            byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, out.length);
            exchange.getResponseBody().write(out);
        }
    }

    /** Adds the pairs of an x-www-form-urlencoded text (query or body), each decoded as UTF-8. */
    private static void parseForm(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = RateService.decode(eq < 0 ? pair : pair.substring(0, eq));
            params.put(name, eq < 0 ? "" : RateService.decode(pair.substring(eq + 1)));
        }
    }
}
