/*
 * Stand-in for the app's server. The app posts a flat JSON object to URL_HOST + path and reads
 * code, message and the lists its screens name. This server answers each path from the data files
 * in stubs/data (merged, lists of the same name joined, and kept in memory as the server's state)
 * and from the request. It binds to 127.0.0.1 only. Start it with: java ... stubs.server.StubServer [port] [data folder] (see README).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class StubServer {

    /** Answers one path: the request body in, the response body out. */
    public interface Api {
        JsonObject answer(JsonObject request);
    }

    private final Map<String, Api> apis = new HashMap<>();
    private final File dataDir;
    private HttpServer http;
    /** The merged data files: what the server knows, changed by the requests that record things. */
    public JsonObject data;

    public StubServer(File dataDir) {
        this.dataDir = dataDir;
        reset();
        HomeApis.register(this);
        BuyApis.register(this);
        RentalApis.register(this);
        MyykApis.register(this);
    }

    /** Reloads the data files, forgetting what earlier requests recorded. */
    public synchronized void reset() {
        JsonObject merged = new JsonObject();
        File[] files = dataDir.listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null) {
            throw new IllegalStateException("no data folder: " + dataDir.getAbsolutePath());
        }
        Arrays.sort(files);
        for (File file : files) {
            try {
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                for (Map.Entry<String, JsonElement> entry : new JsonParser().parse(text).getAsJsonObject().entrySet()) {
                    // A list that several files hold is joined.
                    if (merged.has(entry.getKey()) && entry.getValue().isJsonArray()) {
                        merged.getAsJsonArray(entry.getKey()).addAll(entry.getValue().getAsJsonArray());
                    } else {
                        merged.add(entry.getKey(), entry.getValue());
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        data = merged;
    }

    public void on(String path, Api api) {
        apis.put(path, api);
    }

    /** Starts serving on 127.0.0.1 (port 0 takes a free one) and returns the port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject response;
        int status = 200;
        Api api = apis.get(exchange.getRequestURI().getPath());
        if (api == null) {
            status = 404;
            response = fail(404, "unknown path " + exchange.getRequestURI().getPath());
        } else {
            String body = read(exchange.getRequestBody()).trim();
            JsonObject request = body.isEmpty() ? new JsonObject() : new JsonParser().parse(body).getAsJsonObject();
            synchronized (this) {
                response = api.answer(request);
            }
        }
        byte[] bytes = response.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The list that the data files hold under key. */
    public JsonArray list(String key) {
        return data.getAsJsonArray(key);
    }

    /** The customer (stubs/data/home.json) that the request's customerId and phoneNo name, or null. */
    public JsonObject customer(JsonObject request) {
        JsonObject customer = find(list("customers"), "customerId", param(request, "customerId"));
        return customer != null && customer.get("phoneNo").getAsString().equals(param(request, "phoneNo")) ? customer : null;
    }

    /** The records of the list whose key holds the value, in the list's order. */
    public static JsonArray select(JsonArray list, String key, String value) {
        JsonArray selected = new JsonArray();
        for (JsonElement item : list) {
            if (item.getAsJsonObject().has(key) && item.getAsJsonObject().get(key).getAsString().equals(value)) {
                selected.add(item);
            }
        }
        return selected;
    }

    /** The first record of the list whose key holds the value, or null. */
    public static JsonObject find(JsonArray list, String key, String value) {
        JsonArray selected = select(list, key, value);
        return selected.size() == 0 ? null : selected.get(0).getAsJsonObject();
    }

    /** The request's value for key, or "" when it was not sent. */
    public static String param(JsonObject request, String key) {
        return request.has(key) && !request.get(key).isJsonNull() ? request.get(key).getAsString() : "";
    }

    public static JsonObject ok() {
        JsonObject response = new JsonObject();
        response.addProperty("code", 1000);
        response.addProperty("message", "success");
        return response;
    }

    public static JsonObject fail(int code, String message) {
        JsonObject response = new JsonObject();
        response.addProperty("code", code);
        response.addProperty("message", message);
        return response;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = new StubServer(new File(args.length > 1 ? args[1] : "stubs/data"));
        System.out.println("stand-in server on http://127.0.0.1:" + server.start(port));
    }
}
