package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend (part of the test setup, not of the app), used by the tests and
 * by the start command. It is a small HTTPS server on 127.0.0.1 that answers every endpoint the
 * app calls, by the last segment of the URL's path whatever host or .asmx path comes before it,
 * with query parameters (GET) or form fields (POST), in JSON; BackendState keeps the state and
 * computes the answers. It also serves /images/NAME (stubs/backend/images and uploaded KYC
 * images) and /pages/NAME.html (pages named in the seed).
 *
 * System properties: backend.port (443), backend.keystore (target/backend.p12, PKCS12, made by
 * the build), backend.keystore.password (changeit), backend.seed (stubs/backend/seed.json),
 * backend.log (true prints each request). Paths are relative to the working directory, the
 * project root. The host names reach it through the hosts file stubs/hosts.
 */
public final class BackendServer {

    private static HttpsServer server;
    private static BackendState state;

    private BackendServer() {
    }

    /** Starts the server once per JVM; later calls do nothing. Its threads are daemons. */
    public static synchronized void start() {
        if (server != null) return;
        if (state == null) state = new BackendState(Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.json")));
        int port = Integer.getInteger("backend.port", 443);
        try {
            HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            });
            s.setExecutor(pool);
            s.createContext("/", BackendServer::handle);
            // The dispatcher thread takes its daemon flag from the thread that starts the server.
            Thread starter = new Thread(s::start, "backend-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in cannot start on 127.0.0.1:" + port, e);
        }
    }

    /** Puts the state back to the seed (uploads, orders and completions made since are gone). */
    public static synchronized void reset() {
        if (state == null) {
            state = new BackendState(Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.json")));
        } else {
            state.load();
        }
    }

    /** Runs the server alone until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Backend stand-in listening on https://127.0.0.1:" + Integer.getInteger("backend.port", 443));
        new CountDownLatch(1).await();
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("backend.keystore.password", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("backend.keystore", "target/backend.p12")))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getRawPath();
            String[] segments = path.split("/");
            String name = segments.length == 0 ? "" : decode(segments[segments.length - 1]);
            String folder = segments.length < 2 ? "" : segments[segments.length - 2];
            int code;
            if (folder.equals("images")) {
                byte[] bytes;
                synchronized (BackendServer.class) {
                    bytes = state.image(name);
                }
                code = bytes == null ? 404 : 200;
                if (bytes == null) bytes = "not found".getBytes(StandardCharsets.UTF_8);
                String type = BackendState.imageType(bytes);
                send(exchange, code, type == null ? "text/plain; charset=utf-8" : type, bytes);
            } else if (folder.equals("pages") && name.endsWith(".html")) {
                String html;
                synchronized (BackendServer.class) {
                    html = state.page(name.substring(0, name.length() - ".html".length()));
                }
                code = html == null ? 404 : 200;
                send(exchange, code, "text/html; charset=utf-8", (html == null ? "not found" : html).getBytes(StandardCharsets.UTF_8));
            } else {
                Map<String, String> params = new HashMap<>();
                parseForm(exchange.getRequestURI().getRawQuery(), params);
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                    parseForm(new String(body, StandardCharsets.UTF_8), params);
                }
                JsonObject answer;
                synchronized (BackendServer.class) {
                    answer = state.call(name, params);
                }
                code = answer == null ? 404 : 200;
                if (answer == null) answer = BackendState.fail("Unknown endpoint " + name);
                send(exchange, code, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (Boolean.getBoolean("backend.log")) {
                System.out.println("backend: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + code);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "application/json; charset=utf-8",
                    BackendState.fail("Server error").toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }
}
