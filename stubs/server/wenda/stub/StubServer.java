// Stands in for the app's REST server (com.zalvotro.wenda.http.Services, BASE_URL + "v1.7/..."), its
// update file (update/UpdateManager: /app/android/version.txt) and its apk, the introduction page and the image
// host: JDK HttpServer on 127.0.0.1, in memory (rules and data in Store). SMS and e-mail go to log().
package wenda.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import static wenda.stub.Store.m;
import static wenda.stub.Store.obj;

public class StubServer implements HttpHandler {
    private interface Handler {
        Object run(Call c) throws Exception;
    }

    private static class Route {
        String method;
        String[] pattern;
        Handler handler;
    }

    /** A body other than JSON: bytes with their content type. */
    private static class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private class Call {
        String[] p;
        JsonObject b = new JsonObject();
        byte[] raw;
        boolean json;
        Map<String, String> q = new HashMap<>();
        String token;

        String me() {
            String uid = token == null ? null : store.tokens.get(token);
            if (uid == null || !store.users.containsKey(uid))
                throw new Store.Err(401, "photon.token.timeout", "登录已过期,请重新登录");
            return uid;
        }

        String s(String k) {
            return Store.s(b, k);
        }

        int qi(String k, int d) {
            try {
                return q.containsKey(k) ? Integer.parseInt(q.get(k)) : d;
            } catch (NumberFormatException e) {
                throw new Store.Err(400, "Request.BadValue", "参数不正确: " + k);
            }
        }

        int limit() {
            return qi("limit", 20);
        }
    }

    private final Store store = new Store();
    private final List<Route> routes = new ArrayList<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer server;
    private ExecutorService pool;

    public static StubServer start() {
        StubServer s = new StubServer();
        try {
            s.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        s.pool = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "wenda-stub");
                t.setDaemon(true);
                return t;
            }
        });
        s.server.setExecutor(s.pool);
        s.server.createContext("/", s);
        s.store.base = "http://127.0.0.1:" + s.server.getAddress().getPort() + "/";
        s.store.apkUrl = s.store.base + "app/android/wenda-12.apk";
        s.server.start();
        return s;
    }

    public String baseUrl() {
        return store.base;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public List<String> log() {
        synchronized (store.log) {
            return new ArrayList<>(store.log);
        }
    }

    public String lastAuthCode(String phone) {
        synchronized (store) {
            Object[] c = store.codes.get(phone);
            return c == null ? null : (String) c[0];
        }
    }

    public void creditPhotons(String username, int amount) {
        synchronized (store) {
            named(username).photon += amount;
        }
    }

    /** Test hook: an account as registration makes it, without the SMS round. */
    public void addUser(String username, String mobile, String password) {
        synchronized (store) {
            String salt = store.hex(16);
            store.codes.put(mobile, new Object[]{"000000", Store.now() + 600, false});
            store.nonces.put(salt, new Object[]{mobile, Store.now() + 600});
            JsonObject b = new JsonObject();
            b.addProperty("username", username);
            b.addProperty("mobile", mobile);
            b.addProperty("authcode", "000000");
            b.addProperty("pass_salt", salt);
            b.addProperty("pass_hash", Store.hmac(password, salt));
            store.createUser(b);
        }
    }

    public void setRank(String username, int rank) {
        synchronized (store) {
            named(username).rank = rank;
        }
    }

    /** Test hook: a one-photo answer by username to question qid; returns its id. */
    public String addAnswer(String username, String qid) {
        synchronized (store) {
            JsonObject b = new JsonObject();
            b.add("image", gson.toJsonTree(store.img(store.defaultAvatar)));
            return (String) store.addAnswer(named(username).id, qid, b).get("_id");
        }
    }

    /** Test hook: a question by username (one module, the default image), answered by answerers; returns its id. */
    public String addQuestion(String username, String desc, String... answerers) {
        synchronized (store) {
            JsonObject b = new JsonObject();
            b.add("image", gson.toJsonTree(store.img(store.defaultAvatar)));
            b.add("tags", gson.toJsonTree(new String[]{Store.JUNIOR[0]}));
            b.addProperty("desc", desc);
            String qid = (String) store.addQuestion(named(username).id, b).get("_id");
            for (String a : answerers) addAnswer(a, qid);
            return qid;
        }
    }

    public void setLatestVersion(int code, String apkUrl, String desc) {
        synchronized (store) {
            store.version = code;
            store.apkUrl = apkUrl;
            store.versionDesc = desc;
        }
    }

    /** Test hook: one API call ("GET", "user/<id>", body or null) as username; returns the reply's JSON. */
    public JsonElement as(String username, String method, String path, String json) {
        String token = store.hex(16);
        synchronized (store) {
            store.tokens.put(token, named(username).id);
        }
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(store.base + "v1.7/" + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("X-GLZ-SESSIONID", token);
            if (json != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
            }
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            return new JsonParser().parse(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Test hook: moves a question's last change hours into the past. */
    public void backdate(String questionId, double hours) {
        synchronized (store) {
            store.question(questionId).mtime -= hours * 3600;
        }
    }

    public String idOf(String username) {
        synchronized (store) {
            return named(username).id;
        }
    }

    public static void main(String[] args) {
        System.out.println("Wenda stub server: " + start().baseUrl());
    }

    private Store.User named(String username) {
        for (Store.User u : store.users.values()) if (u.username.equals(username)) return u;
        throw new IllegalArgumentException("no user " + username);
    }

    private StubServer() {
        final Store st = store;
        on("PUT", "pass_salt", c -> st.passSalt(c.s("login_name")));
        on("PUT", "session", c -> st.login(c.b));
        on("DELETE", "session", c -> {
            c.me();
            st.tokens.remove(c.token);
            return m();
        });
        on("PUT", "user_device", c -> st.registerDevice(c.me(), c.s("device_id")));
        on("PUT", "user", c -> st.createUser(c.b));
        on("POST", "user", c -> {
            if (obj(c.b, "reset_pass") == null) throw new Store.Err(400, "User.BadUpdate", "没有要修改的内容");
            return st.resetPass(obj(c.b, "reset_pass"));
        });
        on("PUT", "mobile_authcode", c -> st.sendCode(c.s("mobile")));
        on("GET", "users/exist", c -> {
            String name = c.q.get("login_name");
            boolean found = false;
            for (Store.User u : st.users.values()) found |= u.username.equals(name) || u.mobile.equals(name);
            return m("result", found);
        });
        on("GET", "user/*", c -> st.userInfo(st.user(c.p[0]), c.me()));
        on("POST", "user/*", c -> st.updateUser(c.me(), c.p[0], c.b));
        on("GET", "user/*/user_counter", c -> st.counter(c.me(), c.p[0]));
        on("PUT", "user_journal", c -> {
            String me = c.me();
            if ("question".equals(c.s("key")) && "visit".equals(c.s("subkey")))
                st.user(me).visits.put(st.question(c.s("value")).id, Store.now());
            return m();
        });
        on("PUT", "connections", c -> st.follow(c.me(), c.b, true));
        on("POST", "connections/unfollow", c -> st.follow(c.me(), c.b, false));
        on("GET", "user/*/followers", c -> st.users(st.user(c.p[0]).followers, c.me(), c.q.get("after"), c.limit()));
        on("GET", "user/*/followings", c -> st.users(st.user(c.p[0]).followings, c.me(), c.q.get("after"), c.limit()));
        on("GET", "config", c -> {
            List<Object> tags = new ArrayList<>();
            for (String t : Store.JUNIOR) tags.add(m("name", t, "edu", 3));
            for (String t : Store.SENIOR) tags.add(m("name", t, "edu", 4));
            return m("tags", tags);
        });
        on("GET", "math/questions", c -> st.questions(c.me(), c.q.get("sort"), c.q.get("tags"),
                c.q.get("reward_status"), c.q.get("ver"), c.q.get("after"), c.limit()));
        on("GET", "math/questions/editor_choice", c -> st.questions(c.me(), "ans_typeset", null, null, null,
                c.q.get("after"), c.limit()));
        on("PUT", "math/question", c -> st.addQuestion(c.me(), c.b));
        on("GET", "math/question/*", c -> st.question(st.question(c.p[0]), c.me()));
        on("DELETE", "math/question/*", c -> st.deleteQuestion(c.me(), c.p[0]));
        on("POST", "math/question/*", c -> st.refresh(c.me(), c.p[0], c.b));
        on("POST", "math/question/*/favor", c -> st.favor(c.me(), c.p[0], true));
        on("DELETE", "math/question/*/favor", c -> st.favor(c.me(), c.p[0], false));
        on("POST", "math/question/*/solve_later", c -> st.solveLater(c.me(), c.p[0], true));
        on("DELETE", "math/question/*/solve_later", c -> st.solveLater(c.me(), c.p[0], false));
        on("GET", "math/question/*/answers", c -> st.answers(c.me(), c.p[0]));
        on("GET", "math/question/*/comments", c -> st.comments(c.me(), c.p[0], null, c.q.get("after"), c.limit()));
        on("PUT", "math/question/*/answer", c -> st.addAnswer(c.me(), c.p[0], c.b));
        on("POST", "math/question/*/email_doc", c -> st.emailDoc(c.me(), c.p[0], c.b));
        on("GET", "math/answer/*", c -> st.answer(st.answer(c.p[0]), c.me()));
        on("GET", "math/answer/*/comments", c -> st.comments(c.me(), null, c.p[0], c.q.get("after"), c.limit()));
        on("DELETE", "math/answer/*", c -> st.deleteAnswer(c.me(), c.p[0]));
        on("POST", "math/answer/*", c -> st.answerAction(c.me(), c.p[0], c.b));
        on("POST", "math/answer/*/accept", c -> st.accept(c.me(), c.p[0]));
        on("POST", "math/answer/*/like", c -> st.like(c.me(), c.p[0], true));
        on("DELETE", "math/answer/*/like", c -> st.like(c.me(), c.p[0], false));
        on("PUT", "math/comment", c -> st.addComment(c.me(), c.b));
        on("DELETE", "math/comment/*", c -> st.deleteComment(c.me(), c.p[0]));
        for (final String kind : new String[]{"questions", "answered_questions", "favorites", "downloaded_questions", "solve_laters"})
            on("GET", "math/user/*/" + kind, c -> st.userList(c.me(), c.p[0], kind, c.q.get("tags"),
                    c.q.get("reward_status"), c.q.get("after"), c.limit()));
        on("GET", "recommend/user/*/questions/to_solve", c -> st.userList(c.me(), c.p[0], "to_solve",
                c.q.get("tags"), c.q.get("reward_status"), c.q.get("after"), c.limit()));
        on("GET", "charts/most_liked_users", c -> st.todayRank(c.me()));
        on("GET", "recommend/worth_follow", c -> st.worthFollow(c.me()));
        on("GET", "math/wenda/search", c -> st.search(c.me(), c.q.get("q"), false, c.q.get("after"), c.limit()));
        on("GET", "users/search", c -> st.search(c.me(), c.q.get("q"), true, c.q.get("after"), c.limit()));
        on("GET", "user/*/notifications", c -> st.notifications(c.me(), c.p[0],
                c.qi("type", 0),
                c.q.get("subtype"), c.q.get("tags"), c.q.get("reward_status"), c.q.get("after"), c.limit()));
        on("GET", "user/*/notifications/stats", c -> st.stats(c.me(), c.p[0]));
        on("POST", "user/*/notifications/read", c -> st.markRead(c.me(), c.p[0], c.b));
        on("PUT", "media/image", c -> st.img(upload(c)));
        on("PUT", "report", c -> st.report(c.me(), c.b));
        on("PUT", "feedback", c -> st.feedback(c.me(), c.b));
        on("POST", "feedback", c -> st.feedback(c.me(), c.b));
        on("GET", "product/*", c -> st.productInfo(c.me(), c.p[0]));
        on("PUT", "order", c -> st.order(c.me(), c.b));
        on("GET", "introduction", c -> new Raw("text/html; charset=utf-8", introduction().getBytes(StandardCharsets.UTF_8)));
    }

    private void on(String method, String pattern, Handler h) {
        Route r = new Route();
        r.method = method;
        r.pattern = pattern.split("/");
        r.handler = h;
        routes.add(r);
    }

    private Store.Img upload(Call c) {
        c.me();
        if (!c.json) return store.image(c.raw, c.q.get("type"), 0, 0);
        String data = null;
        for (String k : new String[]{"data", "image", "file", "content"}) if (data == null) data = c.s(k);
        if (data == null) throw new Store.Err(400, "Image.NoImage", "请选择图片");
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(data.substring(data.indexOf(',') + 1));
        } catch (IllegalArgumentException e) {
            throw new Store.Err(400, "Image.BadImage", "图片格式不正确");
        }
        return store.image(bytes, c.s("type"), Store.i(c.b, "width", 0), Store.i(c.b, "height", 0));
    }

    private String introduction() {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>问答帮助</title></head><body>");
        sb.append("<h2 id=\"degree\"><a name=\"degree\"></a>等级说明</h2><ol>");
        for (int r = 1; r <= Store.RANK_NAMES.length; r++)
            sb.append("<li>").append(r).append("级 ").append(Store.RANK_NAMES[r - 1])
                    .append(r >= Store.CERTIFY_RANK ? ": 可以认证他人的解答" : "").append("</li>");
        sb.append("</ol><h2 id=\"invitation\"><a name=\"invitation\"></a>邀请码</h2><p>每个账号有")
                .append(Store.INVITES).append("个邀请名额,把邀请码分享给好友即可。</p></body></html>");
        return sb.toString();
    }

    public void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object out;
        try {
            out = dispatch(ex);
        } catch (Store.Err e) {
            status = e.status;
            out = m("error_id", e.id, "message", e.getMessage(), "fmt_str", e.getMessage(), "kwargs", m());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = m("error_id", "Server.Error", "message", "服务器出错了,请稍后重试.", "fmt_str", "", "kwargs", m());
        }
        Raw raw = out instanceof Raw ? (Raw) out
                : new Raw("application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(status, raw.bytes.length == 0 ? -1 : raw.bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(raw.bytes);
        os.close();
    }

    private Object dispatch(HttpExchange ex) throws Exception {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getRawPath();
        byte[] body = readAll(ex.getRequestBody());
        if (method.equals("GET") && path.equals("/app/android/version.txt")) {
            synchronized (store) {
                String text = store.version + " " + store.apkUrl + "\n" + store.versionDesc;
                return new Raw("text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
            }
        }
        synchronized (store) {
            // The advertised package: an empty zip archive (an apk is a zip).
            if (method.equals("GET") && path.equals(java.net.URI.create(store.apkUrl).getRawPath()))
                return new Raw("application/vnd.android.package-archive", java.util.Arrays.copyOf(new byte[]{'P', 'K', 5, 6}, 22));
        }
        if (method.equals("GET") && path.startsWith("/media/")) {
            String name = path.substring(7);
            Store.Img img;
            synchronized (store) {
                img = store.images.get(name.contains(".") ? name.substring(0, name.indexOf('.')) : name);
            }
            if (img == null) throw new Store.Err(404, "Image.NotExist", "图片不存在");
            return new Raw(img.ext.equals("png") ? "image/png" : "image/jpeg", img.bytes);
        }
        if (!path.startsWith("/v1.7/")) throw new Store.Err(404, "Request.NotFound", "接口不存在");
        String[] segs = path.substring(6).split("/");
        for (int i = 0; i < segs.length; i++) segs[i] = URLDecoder.decode(segs[i], "UTF-8");
        for (Route r : routes) {
            if (!r.method.equals(method) || r.pattern.length != segs.length) continue;
            List<String> wild = new ArrayList<>();
            boolean ok = true;
            for (int i = 0; i < segs.length && ok; i++) {
                if (r.pattern[i].equals("*")) wild.add(segs[i]);
                else ok = r.pattern[i].equals(segs[i]);
            }
            if (!ok) continue;
            Call c = new Call();
            c.p = wild.toArray(new String[0]);
            c.raw = body;
            c.token = ex.getRequestHeaders().getFirst("X-GLZ-SESSIONID");
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            c.json = type != null ? type.contains("json") : body.length == 0 || body[0] == '{';
            if (c.json && body.length > 0) {
                JsonElement e;
                try {
                    e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
                } catch (RuntimeException bad) {
                    e = null;
                }
                if (e == null || !e.isJsonObject()) throw new Store.Err(400, "Request.BadBody", "请求格式不正确");
                c.b = e.getAsJsonObject();
            }
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) for (String kv : query.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) c.q.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            }
            synchronized (store) {
                return r.handler.run(c);
            }
        }
        throw new Store.Err(404, "Request.NotFound", "接口不存在");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
