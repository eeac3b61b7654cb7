// Stand-in for the app's backend (svcap/agmbrv/...) and the speed-test server, on 127.0.0.1:
// agreement list, feedback (kept in feedback.json), version config by configKey, the agreement
// pages and update package they link, and the speed-test payload and ping. Data: data.json in the
// data folder (seeded from stubs/stubs/backend/data.json). Point the app at it with the system
// property speedleague.server=http://127.0.0.1:PORT.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Executors;

public final class BackendServer {
    private static final String API = "/svcap/agmbrv/";
    private static HttpServer server;
    private static File dataDir;

    private BackendServer() {
    }

    /** Starts on 127.0.0.1 with a fresh data folder; port 0 picks a free port. Returns the port. */
    public static int start(int port) throws IOException {
        return start(port, Files.createTempDirectory("backend").toFile());
    }

    public static synchronized int start(int port, File dir) throws IOException {
        stop();
        dataDir = dir;
        dir.mkdirs();
        File data = new File(dir, "data.json");
        if (!data.exists()) {
            try (InputStream in = BackendServer.class.getResourceAsStream("data.json")) {
                Files.copy(in, data.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", BackendServer::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** The file the received feedback is kept in (a JSON array). */
    public static File feedbackFile() {
        return new File(dataDir, "feedback.json");
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                new File(args.length > 1 ? args[1] : "backend-data"));
        System.out.println("backend stand-in on http://127.0.0.1:" + port + " data " + dataDir.getAbsolutePath());
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String server = "http://" + ex.getRequestHeaders().getFirst("Host");
            JsonObject data = new JsonParser().parse(
                    new String(Files.readAllBytes(new File(dataDir, "data.json").toPath()), StandardCharsets.UTF_8)
                            .replace("{server}", server)).getAsJsonObject();
            if (path.equals(API + "protocol/config/getConfig.json")) {
                json(ex, result(200, "success", data.get("agreements")));
            } else if (path.equals(API + "feedback/add.json")) {
                json(ex, feedback(body(ex)));
            } else if (path.equals(API + "configInfo/list.json")) {
                JsonObject request = body(ex);
                String key = request.has("configKey") ? request.get("configKey").getAsString() : null;
                JsonElement found = null;
                for (JsonElement c : data.getAsJsonArray("configs")) {
                    if (c.getAsJsonObject().get("configKey").getAsString().equals(key)) found = c;
                }
                json(ex, found != null ? result(200, "success", found) : result(404, "no config " + key, null));
            } else if (path.startsWith(API + "pages/") && path.endsWith(".html")) {
                String name = path.substring((API + "pages/").length(), path.length() - 5);
                JsonElement title = data.getAsJsonObject("pages").get(name);
                if (title == null) send(ex, 404, "text/plain", new byte[0]);
                else send(ex, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + title.getAsString()
                        + "</title></head><body><h1>" + title.getAsString() + "</h1><p>" + title.getAsString()
                        + "的内容。</p></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.equals(API + "update/app-update.apk")) {
                send(ex, 200, "application/vnd.android.package-archive", payload(64 * 1024));
            } else if (path.equals("/speedtest/payload.bin")) {
                String q = ex.getRequestURI().getQuery();
                long size = q != null && q.startsWith("size=") ? Long.parseLong(q.substring(5)) : 4L << 20;
                ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
                ex.sendResponseHeaders(200, size);
                byte[] block = payload(64 * 1024);
                try (OutputStream out = ex.getResponseBody()) {
                    for (long left = size; left > 0; left -= block.length) out.write(block, 0, (int) Math.min(left, block.length));
                }
            } else if (path.equals("/speedtest/ping")) {
                ex.sendResponseHeaders(200, -1);
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } finally {
            ex.close();
        }
    }

    private static synchronized JsonObject feedback(JsonObject received) throws IOException {
        File file = feedbackFile();
        JsonArray all = file.exists()
                ? new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonArray()
                : new JsonArray();
        all.add(received);
        Files.write(file.toPath(), all.toString().getBytes(StandardCharsets.UTF_8));
        return result(200, "success", new com.google.gson.JsonPrimitive("反馈成功"));
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        return text.isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
    }

    private static JsonObject result(int code, String message, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("message", message);
        r.add("data", data);
        return r;
    }

    private static byte[] payload(int size) {
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++) b[i] = (byte) (i * 31 + 7);
        return b;
    }

    private static void json(HttpExchange ex, JsonObject r) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", r.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
