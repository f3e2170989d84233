/*
 * Local stand-in for the app's own HTTP server (the http://*.example/ hosts), used by tests and
 * manual runs. The JVM's http.proxyHost/http.proxyPort point every app request here, so request
 * lines carry absolute URLs. Answers come from the JSON and image files in stubs/server/data;
 * the frame and sticker lists leave out the ids the app says it already saved.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppServer {

    private static final String JSON = "application/json; charset=utf-8";

    private final Path dataDir;
    private final Gson gson = new Gson();
    private HttpServer server;
    private ExecutorService executor;

    public AppServer(Path dataDir) {
        this.dataDir = dataDir;
    }

    /** Binds 127.0.0.1 on a free port, starts serving and returns the port. */
    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    /** Starts a server on the default data folder and routes the JVM's http traffic to it. */
    public static AppServer startAndProxy() throws IOException {
        AppServer appServer = new AppServer(defaultDataDir());
        int port = appServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return appServer;
    }

    public static void main(String[] args) throws IOException {
        AppServer appServer = new AppServer(defaultDataDir());
        System.out.println(appServer.start());
    }

    private static Path defaultDataDir() {
        String base = System.getProperty("project.basedir");
        return (base != null ? Paths.get(base) : Paths.get("")).resolve("stubs/server/data");
    }

    private void handle(HttpExchange exchange) {
        try {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
            String path = uri.getPath() != null ? uri.getPath() : "/";
            String method = exchange.getRequestMethod();
            byte[] body = readAll(exchange.getRequestBody());

            if (method.equals("POST") && path.endsWith("/appServices/getQuckcodeAds.php")) {
                String pkg = formField(new String(body, StandardCharsets.UTF_8), "pkgname");
                if (pkg == null || pkg.isEmpty()) {
                    send(exchange, 400, "text/plain", "missing pkgname".getBytes(StandardCharsets.UTF_8));
                } else {
                    sendFile(exchange, dataDir.resolve("home_ads.json"), JSON);
                }
            } else if (method.equals("GET") && path.endsWith("/appServices/getAppsHub.php")) {
                sendFile(exchange, dataDir.resolve("apps_hub.json"), JSON);
            } else if (method.equals("GET") && path.endsWith("/appServices/getVersion.php")) {
                sendFile(exchange, dataDir.resolve("version.json"), JSON);
            } else if (method.equals("POST") && path.startsWith("/api/public/") && path.endsWith("/Frames")) {
                JsonObject frames = readJson("frames.json");
                Set<Long> saved = idList(body, "Frames");
                frames.add("Frames", withoutIds(frames.getAsJsonArray("Frames"), saved));
                send(exchange, 200, JSON, gson.toJson(frames).getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("POST") && path.startsWith("/api/public/") && path.endsWith("/NormalSticker")) {
                JsonObject stickers = readJson("stickers.json");
                Set<Long> saved = idList(body, "NormalStickers");
                JsonArray categories = new JsonArray();
                for (JsonElement element : stickers.getAsJsonArray("NormalSticker")) {
                    JsonObject category = element.getAsJsonObject();
                    JsonArray images = withoutIds(category.getAsJsonArray("Images"), saved);
                    if (images.size() > 0) {
                        category.add("Images", images);
                        categories.add(category);
                    }
                }
                stickers.add("NormalSticker", categories);
                send(exchange, 200, JSON, gson.toJson(stickers).getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("GET")) {
                String name = path.substring(path.lastIndexOf('/') + 1);
                Path file = dataDir.resolve("images").resolve(name);
                if (!name.isEmpty() && !name.startsWith(".") && Files.isRegularFile(file)) {
                    sendFile(exchange, file, name.endsWith(".png") ? "image/png" : "application/octet-stream");
                } else {
                    send(exchange, 404, "text/plain", ("not found: " + host + path).getBytes(StandardCharsets.UTF_8));
                }
            } else {
                send(exchange, 404, "text/plain", ("no route: " + method + " " + host + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            System.err.println("AppServer: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " failed: " + e);
            try {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (IOException | RuntimeException ignored) {
                // The response was already started; closing the exchange ends it.
            }
        } finally {
            exchange.close();
        }
    }

    private JsonObject readJson(String name) throws IOException {
        String text = new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8);
        return new JsonParser().parse(text).getAsJsonObject();
    }

    /** The ids listed under key in a JSON request body; empty when the body or the list is missing. */
    private static Set<Long> idList(byte[] body, String key) {
        Set<Long> ids = new HashSet<>();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return ids;
        }
        JsonElement root = new JsonParser().parse(text);
        if (root.isJsonObject() && root.getAsJsonObject().has(key) && root.getAsJsonObject().get(key).isJsonArray()) {
            for (JsonElement id : root.getAsJsonObject().getAsJsonArray(key)) {
                ids.add(id.getAsLong());
            }
        }
        return ids;
    }

    /** A copy of items without the entries whose "id" is in ids. */
    private static JsonArray withoutIds(JsonArray items, Set<Long> ids) {
        JsonArray kept = new JsonArray();
        for (JsonElement item : items) {
            if (!ids.contains(item.getAsJsonObject().get("id").getAsLong())) {
                kept.add(item);
            }
        }
        return kept;
    }

    private static String formField(String body, String name) {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            if (key.equals(name)) {
                return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (in) {
            return in.readAllBytes();
        }
    }

    private static void sendFile(HttpExchange exchange, Path file, String contentType) throws IOException {
        send(exchange, 200, contentType, Files.readAllBytes(file));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
