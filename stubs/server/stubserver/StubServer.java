// Stands in for the driving school's backend (employee-app-api, franchise-api, echeng-appmanager, passport), which can't be had.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import static stubserver.Store.*;

/**
 * The replacement server: binds 127.0.0.1 on two free ports, one for the app's {@code port}
 * (bases /employee-app-api, /franchise-api, /echeng-appmanager) and one for its {@code loginPort}
 * (/passport/api/pc/account). Every call but login, splash ads, version check, pages and files
 * needs the token that login hands out, as header or parameter {@code accessToken}.
 */
public class StubServer {
    static final String E = "/employee-app-api", F = "/franchise-api", M = "/echeng-appmanager", P = "/passport/api/pc/account";
    /** A handler gets the request and gives the reply's data; a {@link Fail} gives success false. */
    interface Api {
        Object call(Req r) throws Exception;
    }

    private final Map<String, Api> routes = new HashMap<>();
    private final Map<String, Api> open = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    private final String data = System.getProperty("stubserver.data", "stubs/server/data.json");
    private HttpServer api, login;
    Store db;

    public void start() throws IOException {
        api = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        login = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        db = new Store(data, "http://127.0.0.1:" + getPort());
        CommonApi.register(this);
        EnrolApi.register(this);
        CoachApi.register(this);
        MarketingApi.register(this);
        PrincipalApi.register(this);
        WorkApi.register(this);
        Pages.register(this);
        for (HttpServer h : new HttpServer[]{api, login}) {
            h.createContext("/", x -> serve(x, h == login));
            h.start();
        }
    }

    public int getPort() {
        return api.getAddress().getPort();
    }

    public int getLoginPort() {
        return login.getAddress().getPort();
    }

    public void stop() {
        api.stop(0);
        login.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer();
        s.start();
        System.out.println("port " + s.getPort() + " loginPort " + s.getLoginPort());
    }

    /** The push client id that an account's last registration sent, "" when none. */
    public synchronized String clientId(String account) {
        return s(db.find("employees", "account", account), "clientId");
    }

    /** A file beside data.json, in its folder files/. */
    byte[] file(String name) throws IOException {
        java.nio.file.Path f = java.nio.file.Paths.get(data).resolveSibling("files").resolve(java.nio.file.Paths.get(name).getFileName());
        if (!java.nio.file.Files.isRegularFile(f)) throw new NotFound();
        return java.nio.file.Files.readAllBytes(f);
    }

    /** A call that needs the token. */
    void on(String path, Api a) {
        routes.put(path, a);
    }

    /** A call that needs no token. */
    void open(String path, Api a) {
        open.put(path, a);
    }

    /** A new token for an employee. */
    String token(JsonObject employee) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, s(employee, "id"));
        return t;
    }

    private void serve(HttpExchange x, boolean loginPort) throws IOException {
        String path = x.getRequestURI().getPath();
        int status = 200;
        Object reply;
        try {
            String folder = path.substring(0, path.lastIndexOf('/') + 1);
            boolean free = open.containsKey(path) || !routes.containsKey(path) && open.containsKey(folder);
            Api a = path.startsWith(P) != loginPort ? null : free ? open.getOrDefault(path, open.get(folder)) : routes.get(path);
            if (a == null) throw new NotFound();
            Req r = new Req(x);
            r.path = path;
            String t = x.getRequestHeaders().getFirst("accessToken");
            if (t == null || t.isEmpty()) t = r.str("accessToken");
            Object data;
            synchronized (this) {
                r.user = tokens.containsKey(t) ? db.byId("employees", tokens.get(t)) : null;
                if (r.user == null && !free) {
                    status = 401;
                    throw new Fail("登录失效，请重新登录");
                }
                data = a.call(r);
            }
            if (data instanceof Raw) {
                send(x, 200, ((Raw) data).type, ((Raw) data).body);
                return;
            }
            reply = obj("code", 200, "success", true, "message", "操作成功", "data", data);
        } catch (Fail f) {
            reply = obj("code", status == 401 ? 401 : 400, "success", false, "message", f.getMessage());
        } catch (NotFound e) {
            status = 404;
            reply = obj("code", 404, "success", false, "message", "接口不存在：" + path);
        } catch (Exception e) {
            status = 500;
            reply = obj("code", 500, "success", false, "message", "服务器内部错误：" + e);
        }
        send(x, status, "application/json;charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }

    static final class NotFound extends RuntimeException {
    }

    /** A reply that is not JSON: a page or a file. */
    static final class Raw {
        final String type;
        final byte[] body;

        Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    /** A request: its parameters from the query, a form or multipart body, or the top level of a JSON body. */
    static final class Req {
        final JsonObject p = new JsonObject();
        JsonObject user;
        String path;

        Req(HttpExchange x) throws IOException {
            form(x.getRequestURI().getRawQuery());
            String body = new String(readAll(x.getRequestBody()), StandardCharsets.UTF_8);
            String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
            if (type.contains("multipart/form-data")) {
                String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
                for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                    int split = part.indexOf("\r\n\r\n");
                    java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                    if (split > 0 && m.find()) p.addProperty(m.group(1), part.substring(split + 4).replaceAll("\r\n$", ""));
                }
            } else if (body.trim().startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : new JsonParser().parse(body).getAsJsonObject().entrySet()) p.add(e.getKey(), e.getValue());
            } else {
                form(body);
            }
        }

        private void form(String text) throws IOException {
            if (text == null || text.isEmpty()) return;
            for (String pair : text.split("&")) {
                int i = pair.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                p.addProperty(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }

        String str(String k) {
            return s(p, k);
        }

        long num(String k) {
            return n(p, k);
        }

        boolean has(String k) {
            return !str(k).isEmpty();
        }

        List<String> list(String k) {
            return strs(p, k);
        }

        JsonObject body(String k) {
            return o(p, k);
        }

        String uid() {
            return s(user, "id");
        }

        /** One page of rows by begin/length (top level or in "page"); no page gives every row. */
        JsonObject page(List<JsonObject> rows) {
            JsonObject pg = o(p, "page");
            long begin = pg.has("begin") ? n(pg, "begin") : num("begin");
            long length = pg.has("length") ? n(pg, "length") : num("length");
            List<JsonObject> part = rows.stream().skip(begin).limit(length > 0 ? length : Long.MAX_VALUE).collect(Collectors.toList());
            return obj("totalRows", rows.size(), "begin", begin, "length", length, "dataList", arr(part));
        }

        /** One page of rows, each shown through a view. */
        JsonObject page(List<JsonObject> rows, Function<JsonObject, JsonObject> view) {
            JsonObject pg = page(rows);
            pg.add("dataList", arr(objs(pg, "dataList").stream().map(view).collect(Collectors.toList())));
            return pg;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int k; (k = in.read(buf)) > 0; ) out.write(buf, 0, k);
        return out.toByteArray();
    }
}
