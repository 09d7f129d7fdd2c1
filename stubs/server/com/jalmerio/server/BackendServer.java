// Stand-in of the app's own backend server (it cannot be had here): the HTTP server, its routing and its reply envelope.
package com.jalmerio.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in of the app's own backend server, which cannot be had here. It answers the app's calls
 * on this machine, in the envelope the client parses ({"errorCode":0,"errorMsg":"…","data":…}),
 * and computes every reply from its {@link Store}, which is seeded from seed.json.
 */
public class BackendServer {

    /** Answers one call with a whole reply, usually {@link #ok} or {@link #fail}, with raw bytes (a stored file) or with a String (an HTML page). */
    public interface Handler {
        Object handle(Call call);
    }

    /** Thrown by a handler to refuse a call with a non-zero errorCode and a message. */
    public static class Refusal extends RuntimeException {
        final int code;

        public Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A file part of a multipart request. */
    public static class Upload {
        public final String filename;
        public final byte[] data;

        Upload(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    /** One request: its method, its query or form parameters and its uploaded files. */
    public class Call {
        public final String method;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, List<Upload>> files = new HashMap<>();

        Call(String method) {
            this.method = method;
        }

        public boolean isPost() {
            return "POST".equals(method);
        }

        /** The parameter, or "" when it was not sent. */
        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The user named by the "uid" parameter; refuses the call when there is none. */
        public JSONObject user() {
            JSONObject user = store.find("users", "id", param("uid"));
            if (user == null) {
                throw new Refusal(1, "请先登录");
            }
            return user;
        }
    }

    public final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer http;

    public BackendServer(Store store) {
        this.store = store;
        AccountApi.register(this);
        ContentApi.register(this);
    }

    public void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    public static JSONObject ok(String message, Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("errorCode", 0);
        reply.put("errorMsg", message);
        reply.put("data", data);
        return reply;
    }

    public static JSONObject fail(int code, String message) {
        JSONObject reply = new JSONObject(true);
        reply.put("errorCode", code);
        reply.put("errorMsg", message);
        return reply;
    }

    /** The base URL of this server as clients reach it, for links in replies. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Object reply;
        try {
            Call call = read(exchange);
            Handler handler = routes.get(exchange.getRequestURI().getPath().replaceFirst("^/+", ""));
            if (handler == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            synchronized (store) {
                reply = handler.handle(call);
            }
        } catch (Refusal refusal) {
            reply = fail(refusal.code, refusal.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = fail(500, "服务器错误");
        }
        // Links in the seed start with {base}, this server's address.
        byte[] body = reply instanceof byte[] ? (byte[]) reply : (reply instanceof String ? (String) reply : JSON.toJSONString(reply)).replace("{base}", baseUrl()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "application/octet-stream" : reply instanceof String ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Call read(HttpExchange exchange) throws IOException {
        Call call = new Call(exchange.getRequestMethod());
        decodeForm(exchange.getRequestURI().getRawQuery(), call.params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (type != null && type.startsWith("multipart/form-data")) {
            decodeMultipart(body, type.substring(type.indexOf("boundary=") + 9), call);
        } else {
            decodeForm(new String(body, StandardCharsets.UTF_8), call.params);
        }
        return call;
    }

    private static void decodeForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static final Pattern DISPOSITION = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?");

    private static void decodeMultipart(byte[] body, String boundary, Call call) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            Matcher matcher = DISPOSITION.matcher(part.substring(0, split));
            if (!matcher.find()) {
                continue;
            }
            String content = part.substring(split + 4, part.length() - 2);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (matcher.group(2) != null) {
                call.files.computeIfAbsent(matcher.group(1), k -> new ArrayList<>()).add(new Upload(matcher.group(2), bytes));
            } else {
                call.params.put(matcher.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** Runs the stand-in alone, at the port of the app's base-URL setting. */
    public static void main(String[] args) throws IOException {
        String config = new String(Files.readAllBytes(Paths.get("src/main/res/values/config.xml")), StandardCharsets.UTF_8);
        Matcher url = Pattern.compile("name=\"base_url\"[^>]*>http://[^:/]+:(\\d+)").matcher(config);
        if (!url.find()) {
            throw new IllegalStateException("base_url not found in src/main/res/values/config.xml");
        }
        new BackendServer(Store.seeded()).start(Integer.parseInt(url.group(1)));
        System.out.println("Backend stand-in listening on port " + url.group(1));
    }
}
