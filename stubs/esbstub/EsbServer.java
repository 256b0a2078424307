/*
 * Stand-in for the ESB server (test and demo replacement, not the real server).
 * One endpoint on 127.0.0.1: a POST of the form fields "requestCode" and
 * "requestData" (JSON text), answered with {"code","info","data"}. The session is
 * the cookie JSESSIONID set at login (a "token" header or form field also works). Each module
 * registers its request codes as small handlers on the shared Store.
 */
package esbstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;

public class EsbServer {

    /** Answers one request code: returns the "data" of a code-200 answer, or throws Fail. */
    public interface Handler {
        JsonElement handle(Call call) throws Fail;
    }

    /** An error answer; 999999 makes the app show {@code info} as it is. */
    public static class Fail extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        public Fail(int code, String info) {
            super(info);
            this.code = code;
        }

        public Fail(String info) {
            this(999999, info);
        }
    }

    /** One request: its code, its requestData, the logged-in account (null without a session). */
    public final class Call {
        public final String code;
        public final JsonObject data;
        public final JsonObject user;
        public final Store store = EsbServer.this.store;
        private final HttpExchange exchange;
        private final String token;

        Call(String code, JsonObject data, JsonObject user, HttpExchange exchange, String token) {
            this.code = code;
            this.data = data;
            this.user = user;
            this.exchange = exchange;
            this.token = token;
        }

        public String str(String key) {
            return Store.str(data, key);
        }

        /** Starts a session for the account and sets its cookie; returns the session id. */
        public String startSession(String accountId) {
            String id = UUID.randomUUID().toString().replace("-", "");
            sessions.put(id, accountId);
            exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + id + "; Path=/");
            return id;
        }

        public void endSession() {
            if (token != null) {
                sessions.remove(token);
            }
            exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=; Path=/; Max-Age=0");
        }

        /** Marks a document the user creates with its author (empId, empName). */
        public JsonObject stamp(JsonObject doc) {
            if (user != null && Store.str(doc, "empId").isEmpty()) {
                doc.addProperty("empId", Store.str(user, "pkId"));
                doc.addProperty("empName", Store.str(user, "name"));
            }
            return doc;
        }
    }

    static final String COOKIE = "JSESSIONID";

    private final Store store = new Store();
    private final Map<String, Handler> handlers = new HashMap<String, Handler>();
    private final Set<String> openCodes = new HashSet<String>();
    private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    private final Map<String, HttpHandler> contexts = new HashMap<String, HttpHandler>();
    private HttpServer http;
    private ExecutorService executor;

    public EsbServer() {
        AccountModule.install(this);
        HomeModule.install(this);
        BaseDataModule.install(this);
        PartyModule.install(this);
        GoodsModule.install(this);
        UploadModule.install(this);
        PurchaseModule.install(this);
        StockModule.install(this);
        StaffModule.install(this);
        SaleModule.install(this);
        FairModule.install(this);
        ReportModule.install(this);
    }

    /** Registers a path of its own (file upload, files served back) beside the ESB endpoint. */
    public void context(String path, HttpHandler handler) {
        contexts.put(path, handler);
    }

    /** Registers a code that needs a logged-in session (401 without one). */
    public void on(String code, Handler handler) {
        handlers.put(code, handler);
    }

    /** Registers a code that is answered without a session (login, registration). */
    public void onOpen(String code, Handler handler) {
        handlers.put(code, handler);
        openCodes.add(code);
    }

    /**
     * Registers the plain codes of one kind (null skips a code): a list of the documents whose
     * given fields hold the keyword, a detail by pkId, a save that inserts or merges and answers the
     * stored document, and a delete by pkId.
     */
    public void crud(final String kind, String list, String detail, String save, String delete, final String... fields) {
        if (list != null) {
            on(list, call -> Store.page(Store.match(call.store.all(kind), call.str("keyword"), fields), call.data));
        }
        if (detail != null) {
            on(detail, call -> found(call.store.get(kind, call.str("pkId"))));
        }
        if (save != null) {
            on(save, call -> call.store.save(kind, call.stamp(call.data)));
        }
        if (delete != null) {
            on(delete, call -> {
                if (!call.store.delete(kind, call.str("pkId"))) {
                    throw new Fail("记录不存在");
                }
                return null;
            });
        }
    }

    /** The document, or a "not found" failure. */
    public static JsonObject found(JsonObject doc) throws Fail {
        if (doc == null) {
            throw new Fail("记录不存在");
        }
        return doc;
    }

    public Store getStore() {
        return store;
    }

    /** Starts on 127.0.0.1 (port 0 = a free port) and returns the ESB address. */
    public synchronized String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        for (Map.Entry<String, HttpHandler> e : contexts.entrySet()) {
            http.createContext(e.getKey(), e.getValue());
        }
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.start();
        return getUrl();
    }

    /** The ESB address the app posts to; any path on this host is answered the same way. */
    public String getUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/esb/esb.json";
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        if ("GET".equals(exchange.getRequestMethod()) && exchange.getRequestURI().getRawQuery() == null) {
            AccountModule.page(exchange); // a web page the app opens (Config's web addresses)
            return;
        }
        JsonObject reply;
        try {
            Map<String, String> fields = fields(exchange);
            String code = fields.get("requestCode") == null ? "" : fields.get("requestCode").trim();
            JsonObject data = parseObject(fields.get("requestData"));
            String token = token(exchange, fields);
            JsonObject user = null;
            if (token != null && sessions.containsKey(token)) {
                user = AccountModule.user(store, sessions.get(token));
            }
            Handler handler = handlers.get(code);
            if (handler == null) {
                reply = envelope(999999, "服务暂不支持该请求（" + code + "）", null);
            } else if (user == null && !openCodes.contains(code)) {
                reply = envelope(401, "请重新登录", null);
            } else {
                try {
                    JsonElement result = handler.handle(new Call(code, data, user, exchange, token));
                    reply = envelope(200, "ok", result == null ? new JsonObject() : result);
                } catch (Fail fail) {
                    reply = envelope(fail.code, fail.getMessage(), null);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = envelope(500, "服务器内部错误", null);
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static JsonObject envelope(int code, String info, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("info", info);
        reply.add("data", data == null ? new JsonObject() : data);
        return reply;
    }

    private static JsonObject parseObject(String text) {
        try {
            JsonElement e = text == null || text.trim().isEmpty() ? null : JsonParser.parseString(text);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private String token(HttpExchange exchange, Map<String, String> fields) {
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String cookie : cookies.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(COOKIE) && sessions.containsKey(pair[1])) {
                    return pair[1];
                }
            }
        }
        String header = exchange.getRequestHeaders().getFirst("token");
        return header != null ? header : fields.get("token");
    }

    /** The form fields of the query string and of a url-encoded or multipart body. */
    private static Map<String, String> fields(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<String, String>();
        decodeForm(exchange.getRequestURI().getRawQuery(), fields);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        if (type != null && type.startsWith("multipart/form-data") && type.contains("boundary=")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : body.split("--" + boundary)) {
                int split = part.indexOf("\r\n\r\n");
                int name = part.indexOf("name=\"");
                if (split > 0 && name > 0 && name < split) {
                    String key = part.substring(name + 6, part.indexOf('"', name + 6));
                    String value = part.substring(split + 4);
                    fields.put(key, value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
                }
            }
        } else {
            decodeForm(body, fields);
        }
        return fields;
    }

    private static void decodeForm(String form, Map<String, String> fields) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Standalone: {@code java esbstub.EsbServer [port]} prints the ESB address and serves until killed. */
    public static void main(String[] args) throws IOException {
        EsbServer server = new EsbServer();
        String url = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(url);
        System.out.println("esb.upload.url=" + UploadModule.uploadUrl(server));
        System.out.println("login: " + AccountModule.SEED_USER + " / " + AccountModule.SEED_PASSWORD);
    }
}
