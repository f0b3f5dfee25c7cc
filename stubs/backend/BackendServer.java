// Stand-in for the app's backend server, which can't be had here: a small in-memory HTTP
// server (JDK com.sun.net.httpserver + Gson) seeded from /backend/seed.json at each start.
// Each area's endpoints live in its own class (SessionApi, StudyApi, ...), which registers them
// through route(); an area's own seed tables, if any, come from /backend/<area>.json.
// Seeded logins (_username = ID card or mobile): 110105199003074536 / 123456, 13912345678 / abc12345.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {
    public static final int OK = 10001, FAIL = 10002, LOGGED_OUT = 10003, NOT_FOUND = 10404, PAGE_SIZE = 10;
    static final String[] USER_FIELDS = {"id", "idcard", "truename", "nickname", "about", "mobile",
            "largeAvatar", "smallAvatar", "mediumAvatar", "signature", "email"};
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** Thrown by handlers; answered as {"code":code,"msg":msg,"data":null}. */
    public static class ApiError extends RuntimeException {
        public final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A handler result with a message other than "success". */
    public static class Reply {
        final String msg;
        final Object data;

        public Reply(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    /** Returns the envelope's data (any Gson-serializable value, or a Reply). */
    public interface Handler {
        Object handle(Req r);
    }

    public static class FilePart {
        public final String filename;
        public final byte[] bytes;

        FilePart(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    /** A parsed request: query, form, multipart text and JSON body fields all land in params. */
    public static class Req {
        public final String method, path, endpoint;
        public final Headers headers;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, FilePart> files = new LinkedHashMap<>();
        public JsonObject json;

        Req(String method, String path, String endpoint, Headers headers) {
            this.method = method;
            this.path = path;
            this.endpoint = endpoint;
            this.headers = headers;
        }

        public String param(String name) {
            return params.get(name);
        }

        /** The param, or a 10002 error if it is missing or empty. */
        public String need(String name) {
            String v = params.get(name);
            if (v == null || v.isEmpty()) throw new ApiError(FAIL, "缺少参数：" + name);
            return v;
        }

        public String header(String name) {
            return headers.getFirst(name);
        }
    }

    private final JsonObject db;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    /** ID cards (upper case) the pay-status check answers true for; only setPaid changes it. */
    private final Set<String> paidIdcards = new HashSet<>();
    private HttpServer server;
    private ExecutorService pool;

    private BackendServer(JsonObject db) {
        this.db = db;
        routes.put("user/login", this::login);
        routes.put("me/getUser", this::getUser);
        routes.put("me/courses", r -> mine("userCourses", user(r)));
        routes.put("course/getTaskResults", this::taskResults);
        routes.put("me/papers", this::papers);
        routes.put("material/textbooks", r -> mine("userBooks", user(r)));
        routes.put("queryPayStatusByCertino", this::payStatus);
        routes.put("group/userGroups", r -> mine("groupMembers", user(r)));
        routes.put("device/getLatestUpgrade", this::latestUpgrade);
        routes.put("", this::latestUpgrade); // "/": the version checkers GET their bare request URL
        seed("session", "study", "exercises", "books", "mine", "records", "circle", "points");
        new SessionApi(this);
        new StudyApi(this);
        new ExerciseApi(this);
        new BookApi(this);
        new MineApi(this);
        new RecordApi(this);
        new CircleApi(this);
        new PointApi(this);
    }

    /** Adds the tables of each area's /backend/<area>.json, where there is one, to the seed. */
    private void seed(String... areas) {
        for (String area : areas) {
            java.io.InputStream in = BackendServer.class.getResourceAsStream("/backend/" + area + ".json");
            if (in == null) continue;
            try (Reader r = new InputStreamReader(in, UTF_8)) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(r).getAsJsonObject().entrySet())
                    if (db.has(e.getKey()) && db.get(e.getKey()).isJsonArray() && e.getValue().isJsonArray())
                        db.getAsJsonArray(e.getKey()).addAll(e.getValue().getAsJsonArray()); // a table two areas seed
                    else db.add(e.getKey(), e.getValue());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** Serves an endpoint (the path after /app_v1/ or /api/); returns the handler it had before, if any. */
    Handler route(String endpoint, Handler h) {
        return routes.put(endpoint, h);
    }

    /** The handler now serving an endpoint, or null: an area may pass the requests it does not own on to it. */
    Handler handler(String endpoint) {
        return routes.get(endpoint);
    }

    /** A new token for the user, as a login hands it out. */
    String issueToken(JsonObject u) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, u);
        return token;
    }

    public static BackendServer start(int port) {
        try (Reader in = new InputStreamReader(Objects.requireNonNull(
                BackendServer.class.getResourceAsStream("/backend/seed.json"), "no /backend/seed.json"), UTF_8)) {
            BackendServer s = new BackendServer(JsonParser.parseReader(in).getAsJsonObject());
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            });
            s.server.setExecutor(s.pool);
            s.server.createContext("/", s::serve);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /**
     * Test-only billing switch: the pay-status check (queryPayStatusByCertino) answers false for
     * every ID card until a test calls this. No endpoint, setting or seed value reaches it.
     */
    public synchronized void setPaid(String idcard, boolean paid) {
        String key = idcard.toUpperCase(Locale.ROOT);
        if (paid) paidIdcards.add(key);
        else paidIdcards.remove(key);
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in on " + s.baseUrl());
        Thread.currentThread().join();
    }

    // ---- endpoints ----

    Object login(Req r) {
        String name = r.need("_username"), pw = r.need("_password");
        for (JsonElement e : table("users")) {
            JsonObject u = e.getAsJsonObject();
            if ((name.equalsIgnoreCase(str(u, "idcard")) || name.equals(str(u, "mobile")))
                    && pw.equals(str(u, "password"))) {
                return new Reply("登录成功", Map.of("token", issueToken(u)));
            }
        }
        throw new ApiError(FAIL, "账号或密码错误");
    }

    Object getUser(Req r) {
        JsonObject u = user(r), out = new JsonObject();
        for (String k : USER_FIELDS) out.addProperty(k, str(u, k));
        return Map.of("user", out);
    }

    // Per-user seed tables (rows carry userId): userCourses, taskResults, paperCourses, userBooks, groupMembers.

    /** The user's video/lesson records (optionally of one type), latest updatedTime first. */
    Object taskResults(Req r) {
        String type = r.param("type");
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : mine("taskResults", user(r)))
            if (type == null || type.isEmpty() || type.equals(str(e.getAsJsonObject(), "type"))) out.add(e);
        out.sort(Comparator.comparingLong((JsonElement e) -> num(e.getAsJsonObject(), "updatedTime")).reversed());
        return out;
    }

    /** The user's exercise subjects, PAGE_SIZE a page from page=1; a short page is the last. */
    Object papers(Req r) {
        JsonArray all = mine("paperCourses", user(r));
        int page = r.param("page") == null ? 1 : (int) Math.min(num(r.params, "page"), Integer.MAX_VALUE);
        if (page < 1) throw new ApiError(FAIL, "页码错误");
        List<JsonElement> out = new ArrayList<>();
        for (long i = (page - 1L) * PAGE_SIZE; i < all.size() && out.size() < PAGE_SIZE; i++) out.add(all.get((int) i));
        return out;
    }

    /** Body {"certino": ID card}: only the token owner's own card may be asked about. */
    Object payStatus(Req r) {
        String card = r.need("certino");
        if (!card.equalsIgnoreCase(str(user(r), "idcard"))) throw new ApiError(FAIL, "身份证号与当前账号不符");
        return paidIdcards.contains(card.toUpperCase(Locale.ROOT));
    }

    /** The highest-version_code row of appUpgrades (the app compares it with its own version). */
    Object latestUpgrade(Req r) {
        if (r.param("version") != null) num(r.params, "version");
        JsonObject best = null;
        for (JsonElement e : table("appUpgrades"))
            if (best == null || num(e.getAsJsonObject(), "version_code") > num(best, "version_code")) best = e.getAsJsonObject();
        return best == null ? null : best.deepCopy();
    }

    // ---- helpers ----

    /** Keeps a file to be served at /files/<path> (the app maps "public://<path>" there); returns that name. */
    synchronized String putFile(String path, byte[] bytes) {
        routes.put("files/" + path, r -> bytes);
        return "public://" + path;
    }

    /** Copies of the rows of a seed table whose userId is the user's id. */
    JsonArray mine(String table, JsonObject u) {
        JsonArray out = new JsonArray();
        for (JsonElement e : table(table))
            if (str(u, "id").equals(str(e.getAsJsonObject(), "userId"))) out.add(e.deepCopy());
        return out;
    }

    /** The user owning the request's token (param, else header); 10003 if none. */
    JsonObject user(Req r) {
        String t = r.param("token");
        if (t == null || t.isEmpty()) t = r.header("token");
        JsonObject u = t == null ? null : tokens.get(t);
        if (u == null) throw new ApiError(LOGGED_OUT, "登录已失效，请重新登录");
        return u;
    }

    /** A top-level seed array such as "users", created empty if absent. */
    JsonArray table(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    static String str(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    /** A whole-number field of a row, or a 10002 error naming it. */
    static long num(JsonObject o, String key) {
        return num(Map.of(key, str(o, key)), key);
    }

    static long num(Map<String, String> m, String key) {
        try {
            return Long.parseLong(Objects.toString(m.get(key), "").trim());
        } catch (NumberFormatException e) {
            throw new ApiError(FAIL, "参数格式错误：" + key);
        }
    }

    static String endpoint(String path) {
        int i = path.indexOf("/app_v1/");
        if (i >= 0) return path.substring(i + 8);
        i = path.indexOf("/api/");
        return i >= 0 ? path.substring(i + 5) : path.replaceFirst("^/+", "");
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        JsonObject env = new JsonObject();
        try {
            Req r = parse(ex, path);
            Handler h = routes.get(r.endpoint);
            if (h == null) h = routes.get(r.endpoint.replaceFirst("[^/]*$", "*")); // a folder's files: "files/video/*"
            if (h == null) throw new ApiError(NOT_FOUND, "接口不存在");
            Object res;
            synchronized (this) {
                res = h.handle(r);
            }
            if (res instanceof byte[]) { // a hosted file's own bytes, sent without an envelope
                send(ex, "application/octet-stream", (byte[]) res);
                return;
            }
            Reply rep = res instanceof Reply ? (Reply) res : new Reply("success", res);
            env.addProperty("code", OK);
            env.addProperty("msg", rep.msg);
            env.add("data", GSON.toJsonTree(rep.data));
        } catch (ApiError e) {
            env.addProperty("code", e.code);
            env.addProperty("msg", e.getMessage());
            env.add("data", JsonNull.INSTANCE);
        } catch (RuntimeException e) {
            e.printStackTrace();
            env.addProperty("code", FAIL);
            env.addProperty("msg", "服务器错误：" + e.getMessage());
            env.add("data", JsonNull.INSTANCE);
        }
        System.out.println(ex.getRequestMethod() + " " + path + " -> " + env.get("code"));
        send(ex, "application/json;charset=utf-8", GSON.toJson(env).getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Req parse(HttpExchange ex, String path) throws IOException {
        Req r = new Req(ex.getRequestMethod(), path, endpoint(path), ex.getRequestHeaders());
        form(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = ex.getRequestBody().readAllBytes();
        if (body.length == 0) return r;
        String type = Objects.toString(r.header("Content-Type"), "");
        String text = new String(body, UTF_8);
        if (type.toLowerCase().contains("multipart/")) {
            multipart(body, type, r);
        } else if (type.toLowerCase().contains("json") || text.trim().startsWith("{")) {
            try {
                r.json = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new ApiError(FAIL, "请求格式错误");
            }
            for (Map.Entry<String, JsonElement> e : r.json.entrySet()) {
                if (!e.getValue().isJsonNull()) r.params.put(e.getKey(), str(r.json, e.getKey()));
            }
        } else {
            form(text, r.params);
        }
        return r;
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            into.put(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8));
        }
    }

    /** Splits the body as Latin-1 (byte-preserving); text fields are then read as UTF-8. */
    private static void multipart(byte[] body, String type, Req r) {
        String boundary = type.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = new String(part.substring(0, h).getBytes(ISO_8859_1), UTF_8);
            String content = part.substring(h + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attr(head, "name"), file = attr(head, "filename");
            byte[] bytes = content.getBytes(ISO_8859_1);
            if (name == null) continue;
            if (file != null) r.files.put(name, new FilePart(file, bytes));
            else r.params.put(name, new String(bytes, UTF_8));
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
