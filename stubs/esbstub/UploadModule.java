/*
 * Stand-in for the ESB server (test and demo replacement, not the real server) and for the picture
 * store the app uploads to: 010020 hands out an upload token {token, key, baseurl};
 * the app's upload SDK, pointed at {@link #uploadUrl} (system property "esb.upload.url"),
 * posts the file there as a multipart form (token, key, file); the file is kept and served back at
 * baseurl + key.
 */
package esbstub;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UploadModule {

    static final String UPLOAD = "/upload";
    static final String FILES = "/files/";

    /** Issued tokens and the key each one may write. */
    private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
    /** Kept files by key. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    private final EsbServer server;

    private UploadModule(EsbServer server) {
        this.server = server;
    }

    static void install(EsbServer server) {
        UploadModule module = new UploadModule(server);
        server.on("010020", module::token);
        server.context(UPLOAD, module::upload);
        server.context(FILES, module::download);
    }

    /** The address the upload SDK sends files to (for the system property "esb.upload.url"). */
    public static String uploadUrl(EsbServer server) {
        return root(server) + UPLOAD;
    }

    private static String root(EsbServer server) {
        URI esb = URI.create(server.getUrl());
        return esb.getScheme() + "://" + esb.getAuthority();
    }

    private JsonObject token(EsbServer.Call call) {
        String type = call.str("documentType").isEmpty() ? "00" : call.str("documentType");
        String key = type + "/" + call.store.newId() + ".jpg";
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", "eshangle:" + key);
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        Base64.Encoder base64 = Base64.getUrlEncoder();
        String token = "esbstub:" + base64.encodeToString(call.store.newId().getBytes(StandardCharsets.UTF_8)) + ":"
                + base64.encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        tokens.put(token, key);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.addProperty("key", key);
        data.addProperty("baseurl", root(server) + FILES);
        return data;
    }

    /** The multipart upload: the file goes under the key its token was issued for. */
    private void upload(HttpExchange exchange) throws IOException {
        Map<String, String> form = multipart(exchange);
        String key = tokens.get(form.getOrDefault("token", ""));
        JsonObject reply = new JsonObject();
        int status = 200;
        if (key == null || !key.equals(form.get("key")) || !form.containsKey("file")) {
            status = 401;
            reply.addProperty("error", "bad token");
        } else {
            files.put(key, form.get("file").getBytes(StandardCharsets.ISO_8859_1));
            reply.addProperty("key", key);
            reply.addProperty("hash", Integer.toHexString(form.get("file").hashCode()));
        }
        exchange.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
        send(exchange, status, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void download(HttpExchange exchange) throws IOException {
        byte[] file = files.get(exchange.getRequestURI().getPath().substring(FILES.length()));
        if (file == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "image/jpeg", file);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** The parts of a multipart form by name, each as bytes held in an ISO-8859-1 string. */
    private static Map<String, String> multipart(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        if (!type.contains("boundary=")) {
            return form;
        }
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1).split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (split > 0 && name > 0 && name < split) {
                String value = part.substring(split + 4);
                form.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                        value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
            }
        }
        return form;
    }
}
