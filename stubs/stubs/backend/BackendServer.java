// Stand-in for the app's backend (svcap/agmbrv/...) and the speed-test server, on 127.0.0.1:
// agreement list, feedback (kept in feedback.json), version config by configKey, the agreement
// pages and update package they link, the speed-test payload and ping, and the picture-translation
// API (token; "translation" that cannot translate and returns the uploaded picture as the
// translated one, an error for an empty picture or an unknown token). Data: data.json in the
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
            } else if (path.equals("/oauth/2.0/token")) {
                // Any request gets a new token here, without the grant type and client credentials
                // an OAuth client-credentials token endpoint checks; translate accepts only tokens
                // recorded in TOKENS.
                JsonObject token = new JsonObject();
                token.addProperty("access_token", "24." + java.util.UUID.randomUUID());
                token.addProperty("expires_in", 2592000);
                TOKENS.add(token.get("access_token").getAsString());
                json(ex, token);
            } else if (path.equals("/file/2.0/mt/pictrans/v1")) {
                json(ex, translate(ex));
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

    private static final java.util.Set<String> TOKENS = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** The multipart fields from, to and image; answers in the form SLApiResult reads (code 0 = success). */
    private static JsonObject translate(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getQuery();
        if (query == null || !TOKENS.contains(query.replaceFirst("^access_token=", ""))) {
            return result(110, "Access token invalid or no longer valid", null);
        }
        java.util.Map<String, byte[]> parts = multipart(ex);
        byte[] image = parts.get("image");
        if (image == null || image.length == 0) return result(1, "no text recognised in the picture", null);
        JsonObject d = new JsonObject();
        d.addProperty("from", new String(parts.getOrDefault("from", new byte[0]), StandardCharsets.UTF_8));
        d.addProperty("to", new String(parts.getOrDefault("to", new byte[0]), StandardCharsets.UTF_8));
        d.add("content", new JsonArray());
        d.addProperty("sumSrc", "");
        d.addProperty("sumDst", "");
        d.addProperty("pasteImg", java.util.Base64.getEncoder().encodeToString(image));
        return result(0, "success", d);
    }

    private static java.util.Map<String, byte[]> multipart(HttpExchange ex) throws IOException {
        java.util.Map<String, byte[]> parts = new java.util.HashMap<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = ex.getRequestBody().readAllBytes();
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) return parts;
        byte[] delimiter = ("--" + type.substring(b + 9)).getBytes(StandardCharsets.ISO_8859_1);
        for (int at = indexOf(body, delimiter, 0), next; at >= 0; at = next) {
            next = indexOf(body, delimiter, at + delimiter.length);
            int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(body, at, head - at, StandardCharsets.UTF_8);
            int n = headers.indexOf("name=\"");
            if (n >= 0) parts.put(headers.substring(n + 6, headers.indexOf('"', n + 6)), java.util.Arrays.copyOfRange(body, head + 4, next - 2));
        }
        return parts;
    }

    private static int indexOf(byte[] in, byte[] what, int from) {
        outer:
        for (int i = from; i <= in.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (in[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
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
