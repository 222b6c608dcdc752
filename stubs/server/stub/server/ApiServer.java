// Part of the backend replacement (stubs/server): the HTTP server, its routing and the wire rules.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;

/**
 * Stand-in for the app's backend: a small HTTP server on 127.0.0.1 answering the app's API from
 * the state kept in {@link Store}.
 *
 * <p>Wire rules, the same for every endpoint:
 * <ul>
 * <li>Every endpoint lives directly under {@link #root()}, e.g. {@code <root>user/v1/signup},
 * {@code <root>oauth/token}; web pages under {@code <root>mobile/...}, images under
 * {@code <root>img/<name>.png}. A trailing slash on a path does not matter.</li>
 * <li>Requests carry a JSON body (POST) or form fields (POST form-urlencoded) or nothing (GET).</li>
 * <li>Success: status 200 and {@code {"result": ...}}, which is what the app's listeners read.
 * Only {@code oauth/token} answers with the bare token object, as OAuth servers do.</li>
 * <li>Failure: a 4xx/5xx status and {@code {"message": "<中文 text the app shows>"}}; the
 * message is always under the key {@code message}. Bad input → 400; missing, unknown or expired
 * token → 401; unknown path → 404.</li>
 * <li>Auth: client calls send {@code Authorization: Basic base64(client_id:secret)}, user calls
 * {@code Authorization: bearer <access_token>} (from {@code oauth/token} or sign-up).</li>
 * </ul>
 *
 * <p>Endpoint groups: every class {@code stub.server.XxxApi} (public or not) with a
 * {@code static void register(ApiServer s)} is found on the class path and registered at start;
 * it calls {@link #post}, {@link #get} or {@link #any} with a path pattern ({@code {name}} matches
 * one path segment, a last segment {@code *} matches the rest) and a {@link Handler}.
 *
 * <p>Settings (system properties, read when used): {@code pjb.server.clientId} (default
 * "pjb_android"), {@code pjb.server.clientSecret} ("pjb_secret"), {@code pjb.server.tokenSeconds}
 * (7200), {@code pjb.server.smsInterval} (60), {@code pjb.server.latestVersion} (a version to
 * offer besides the seed's releases), {@code pjb.server.quiet} (true: no request log).
 */
public final class ApiServer {

    /** One endpoint's code. */
    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    /** What goes back: status, content type and bytes. */
    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** Thrown by handlers (see {@link #fail}) to answer with an error status and message. */
    public static final class ApiError extends RuntimeException {
        public final int status;
        public final JsonObject body;

        public ApiError(int status, JsonObject body) {
            super(body.toString());
            this.status = status;
            this.body = body;
        }
    }

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;
        final int literals;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = split(pattern);
            this.handler = handler;
            int n = 0;
            for (String p : parts) {
                if (!p.startsWith("{") && !p.equals("*")) n++;
            }
            this.literals = n;
        }

        /** Path parameters when the path matches, else null. */
        Map<String, String> match(String[] path) {
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                String p = parts[i];
                if (p.equals("*") && i == parts.length - 1) {
                    params.put("*", String.join("/", java.util.Arrays.copyOfRange(path, Math.min(i, path.length), path.length)));
                    return params;
                }
                if (i >= path.length) return null;
                if (p.startsWith("{") && p.endsWith("}")) {
                    params.put(p.substring(1, p.length() - 1), path[i]);
                } else if (!p.equals(path[i])) {
                    return null;
                }
            }
            return parts.length == path.length ? params : null;
        }
    }

    private final Store store = new Store();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;
    private ExecutorService pool;

    private ApiServer() {
    }

    /** Starts a server with fresh seed state on 127.0.0.1; port 0 picks a free port. */
    public static ApiServer start(int port) throws IOException {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        ApiServer s = new ApiServer();
        for (Method register : findGroups()) {
            try {
                register.invoke(null, s);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot register " + register.getDeclaringClass().getName(), e);
            }
        }
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::exchange);
        s.http.start();
        log("listening on " + s.root() + " (" + s.routes.size() + " routes)");
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:<port>/": the value for the app's {@code pjb.server} setting. */
    public String root() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public Store store() {
        return store;
    }

    /** The newest SMS code sent to this phone (any purpose), or null: what the user would read. */
    public String lastSmsCode(String phone) {
        return store.lastSmsCode(phone);
    }

    /** Starts on -Dport, else the first argument, else 8686, and runs until killed. */
    public static void main(String[] args) throws Exception {
        String port = System.getProperty("port", args.length > 0 ? args[0] : "8686");
        ApiServer s = start(Integer.parseInt(port.trim()));
        log("backend replacement running; point the app at -Dpjb.server=" + s.root());
        Thread.currentThread().join();
    }

    // ---- registration ------------------------------------------------------------------------

    public void get(String pattern, Handler h) {
        add("GET", pattern, h);
    }

    public void post(String pattern, Handler h) {
        add("POST", pattern, h);
    }

    /** Any method: for calls the app may send as GET or POST (a null JSON body goes out as GET). */
    public void any(String pattern, Handler h) {
        add("*", pattern, h);
    }

    private synchronized void add(String method, String pattern, Handler h) {
        Route r = new Route(method, pattern, h);
        for (Route o : routes) {
            if (o.method.equals(method) && String.join("/", o.parts).equals(String.join("/", r.parts))) {
                throw new IllegalStateException("route registered twice: " + method + " " + pattern);
            }
        }
        routes.add(r);
    }

    /** Every class stub.server.*Api with a static register(ApiServer), sorted by name. */
    private static List<Method> findGroups() throws IOException {
        List<String> names = new ArrayList<>();
        String dir = ApiServer.class.getPackage().getName().replace('.', '/');
        Enumeration<URL> urls = ApiServer.class.getClassLoader().getResources(dir);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("file".equals(url.getProtocol())) {
                String[] files = new File(URLDecoder.decode(url.getPath(), StandardCharsets.UTF_8)).list();
                if (files != null) Collections.addAll(names, files);
            } else if ("jar".equals(url.getProtocol())) {
                Enumeration<JarEntry> entries = ((JarURLConnection) url.openConnection()).getJarFile().entries();
                while (entries.hasMoreElements()) {
                    String n = entries.nextElement().getName();
                    if (n.startsWith(dir + "/")) names.add(n.substring(dir.length() + 1));
                }
            }
        }
        Collections.sort(names);
        List<Method> out = new ArrayList<>();
        for (String n : names) {
            if (!n.matches("[A-Za-z0-9_]+Api\\.class")) continue;
            try {
                Class<?> c = Class.forName(ApiServer.class.getPackage().getName() + "." + n.substring(0, n.length() - 6));
                Method m = c.getDeclaredMethod("register", ApiServer.class);
                if (Modifier.isStatic(m.getModifiers()) && !out.contains(m)) {
                    m.setAccessible(true);
                    out.add(m);
                }
            } catch (ClassNotFoundException | NoSuchMethodException e) {
                // not an endpoint group
            }
        }
        if (out.isEmpty()) throw new IllegalStateException("no endpoint groups (*Api classes) found under " + dir);
        return out;
    }

    // ---- answers -----------------------------------------------------------------------------

    /** 200 with {"result": result}; result may be a JsonElement, a map, a list, a String or a number. */
    public static Reply ok(Object result) {
        JsonObject o = new JsonObject();
        o.add("result", GSON.toJsonTree(result));
        return json(200, o);
    }

    public static Reply json(int status, JsonElement body) {
        return new Reply(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** An error answer: {"message": message}. */
    public static Reply error(int status, String message) {
        return json(status, errorBody(message));
    }

    /** For {@code throw fail(400, "...")} deep inside a handler. */
    public static ApiError fail(int status, String message) {
        return new ApiError(status, errorBody(message));
    }

    private static JsonObject errorBody(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        return o;
    }

    public static Reply html(String title, String bodyHtml) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + bodyHtml
                + "</body></html>";
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** HTML-escapes text. */
    public static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A JSON object from key/value pairs: obj("a", 1, "b", "x"). Null values are left out. */
    public static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) o.add((String) keyValues[i], GSON.toJsonTree(keyValues[i + 1]));
        }
        return o;
    }

    /** Money as the app shows it: "1234.50". */
    public static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** A setting: system property "pjb.server." + name, or the default. */
    public static String setting(String name, String def) {
        return System.getProperty("pjb.server." + name, def);
    }

    /** An absolute URL: paths are put under the root, full URLs are kept. */
    public String url(String pathOrUrl) {
        return pathOrUrl.startsWith("http") ? pathOrUrl : root() + pathOrUrl;
    }

    // ---- the request -------------------------------------------------------------------------

    /** One request as a handler sees it. */
    public static final class Call {
        public final ApiServer server;
        public final Store store;
        public final String method;
        /** Without the leading and trailing slash, e.g. "user/v1/signup". */
        public final String path;
        private final Headers headers;
        private final Map<String, String> params;
        private final Map<String, String> query;
        private final Map<String, String> form;
        private final JsonObject body;
        /** The body as sent (e.g. a multipart upload, which is not parsed into body or form). */
        public byte[] raw = new byte[0];

        Call(ApiServer server, String method, String path, Headers headers, Map<String, String> params,
             Map<String, String> query, Map<String, String> form, JsonObject body) {
            this.server = server;
            this.store = server.store;
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.params = params;
            this.query = query;
            this.form = form;
            this.body = body;
        }

        /** The JSON body (empty when there was none). */
        public JsonObject body() {
            return body;
        }

        public String header(String name) {
            return headers.getFirst(name);
        }

        /** A path parameter of the route pattern, e.g. "page" for {@code fund/v1/investFinance/{page}}. */
        public String path(String name) {
            return params.get(name);
        }

        /** A value from the JSON body, else the form, else the query string; null when absent. */
        public String str(String key) {
            JsonElement e = body.get(key);
            if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            if (form.containsKey(key)) return form.get(key);
            return query.get(key);
        }

        public String str(String key, String def) {
            String v = str(key);
            return v == null ? def : v;
        }

        /** A trimmed, non-empty value, or a 400 with the given message. */
        public String need(String key, String message) {
            String v = str(key);
            if (v == null || v.trim().isEmpty()) throw fail(400, message);
            return v.trim();
        }

        /** An integer value; absent or empty gives def; not a number gives 400 "参数格式错误". */
        public int integer(String key, int def) {
            String v = str(key);
            if (v == null || v.trim().isEmpty()) return def;
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw fail(400, "参数格式错误");
            }
        }

        /** The signed-in user of a bearer token; 401 without a valid one. */
        public Store.User user() {
            String auth = header("Authorization");
            if (auth == null || !auth.regionMatches(true, 0, "bearer ", 0, 7) || auth.substring(7).trim().isEmpty()) {
                throw fail(401, "请先登录");
            }
            Store.User u = store.userForToken(auth.substring(7).trim());
            if (u == null) throw fail(401, "登录已过期，请重新登录");
            return u;
        }

        /** The signed-in user when a valid bearer token came, else null. */
        public Store.User optionalUser() {
            String auth = header("Authorization");
            if (auth == null || !auth.regionMatches(true, 0, "bearer ", 0, 7)) return null;
            return store.userForToken(auth.substring(7).trim());
        }

        /** True when the Basic header, or else the form's client_id/client_secret, name the app. */
        public boolean clientAuthenticated() {
            String auth = header("Authorization");
            String id = form.get("client_id");
            String secret = form.get("client_secret");
            if (auth != null && auth.regionMatches(true, 0, "basic ", 0, 6)) {
                try {
                    String pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
                    int colon = pair.indexOf(':');
                    if (colon >= 0) {
                        id = pair.substring(0, colon);
                        secret = pair.substring(colon + 1);
                    }
                } catch (IllegalArgumentException e) {
                    return false;
                }
            }
            return setting("clientId", "pjb_android").equals(id) && setting("clientSecret", "pjb_secret").equals(secret);
        }

        /** Calls open to the app before sign-in: the app's Basic client header or a valid user token. */
        public void requireClient() {
            if (!clientAuthenticated() && optionalUser() == null) throw fail(401, "客户端认证失败");
        }
    }

    // ---- plumbing ----------------------------------------------------------------------------

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        String method = ex.getRequestMethod().toUpperCase();
        String path = trimSlashes(ex.getRequestURI().getRawPath());
        // A request for another host, come through the JVM's proxy setting pointed here (the upload
        // SDK's storage host): it has an absolute URI and is routed as "<host>/<path>".
        String host = ex.getRequestURI().getHost();
        if (host != null && !host.equals("127.0.0.1") && !host.equals("localhost")) path = host + (path.isEmpty() ? "" : "/" + path);
        try {
            path = URLDecoder.decode(path, StandardCharsets.UTF_8);
            byte[] raw = ex.getRequestBody().readAllBytes();
            String text = new String(raw, StandardCharsets.UTF_8);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            Map<String, String> form = type.contains("x-www-form-urlencoded") ? parseForm(text) : new HashMap<>();
            JsonObject body = new JsonObject();
            if (!type.contains("x-www-form-urlencoded") && !type.contains("multipart/") && !text.trim().isEmpty()) {
                try {
                    JsonElement e = JsonParser.parseString(text);
                    if (e.isJsonObject()) body = e.getAsJsonObject();
                } catch (RuntimeException e) {
                    throw fail(400, "请求格式错误");
                }
            }
            reply = dispatch(method, path, ex.getRequestHeaders(), query, form, body, raw);
        } catch (ApiError e) {
            reply = json(e.status, e.body);
        } catch (Exception e) {
            e.printStackTrace();
            reply = error(500, "服务器繁忙，请稍后再试");
        }
        if (!Boolean.parseBoolean(setting("quiet", "false"))) log(method + " /" + path + " -> " + reply.status);
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply dispatch(String method, String path, Headers headers, Map<String, String> query,
                           Map<String, String> form, JsonObject body, byte[] raw) throws Exception {
        String[] parts = split(path);
        Route best = null;
        Map<String, String> bestParams = null;
        boolean pathKnown = false;
        synchronized (this) {
            for (Route r : routes) {
                Map<String, String> params = r.match(parts);
                if (params == null) continue;
                pathKnown = true;
                if (!r.method.equals("*") && !r.method.equals(method)) continue;
                if (best == null || r.literals > best.literals) {
                    best = r;
                    bestParams = params;
                }
            }
        }
        if (best == null) {
            return pathKnown ? error(405, "请求方式错误") : error(404, "接口不存在：" + path);
        }
        Call call = new Call(this, method, path, headers, bestParams, query, form, body);
        call.raw = raw;
        synchronized (store) {
            return best.handler.handle(call);
        }
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static String trimSlashes(String p) {
        int a = 0, b = p.length();
        while (a < b && p.charAt(a) == '/') a++;
        while (b > a && p.charAt(b - 1) == '/') b--;
        return p.substring(a, b);
    }

    private static String[] split(String path) {
        String t = trimSlashes(path);
        return t.isEmpty() ? new String[0] : t.split("/+");
    }

    static void log(String s) {
        System.out.println("[server] " + s);
    }
}
