// Stands in for the data and rules of the app's REST server (com.zalvotro.wenda.http.Services):
// accounts, sessions, questions, answers, comments, notifications, photons. Served by StubServer.
package wenda.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

class Store {
    static final int DOC_PRICE = 10, INVITES = 5, CERTIFY_RANK = 8;
    static final String[] RANK_NAMES = {"新人", "薄弱", "凡庸", "贯通", "精深", "聪智", "宗师", "圣手", "大神"};
    static final String[] JUNIOR = {"有理数", "整式与分式", "方程与不等式", "函数", "三角形", "四边形", "圆", "统计与概率"};
    static final String[] SENIOR = {"集合与逻辑", "函数与导数", "三角函数", "数列", "不等式", "立体几何", "解析几何", "概率统计"};

    static class Err extends RuntimeException {
        final int status;
        final String id;

        Err(int status, String id, String message) {
            super(message);
            this.status = status;
            this.id = id;
        }
    }

    static class User {
        String id, counterId, username, mobile, email = "", province = "", city = "", district = "", school = "",
                bio = "", salt0 = "", hash = "", invite;
        Img avatar;
        int rank = 1, photon, atMe = 1;
        boolean autoRemove;
        double ctime;
        final Map<String, Boolean> push = new LinkedHashMap<>();
        List<String> tags = new ArrayList<>();
        final List<String> followers = new ArrayList<>(), followings = new ArrayList<>();
        final Set<String> loginDays = new HashSet<>();
        final Map<String, Double> visits = new HashMap<>();
    }

    static class Img {
        String id, ext;
        byte[] bytes;
        int w, h;
    }

    static class Question {
        String id, author, desc, source, productId, lastAnsId, lastTsId;
        Img image;
        List<String> tags = new ArrayList<>();
        int reward, rewardStatus;
        double ctime, mtime, lastAnsTime, lastTsTime;
        boolean deleted;
        final Set<String> favoredBy = new HashSet<>();
    }

    static class Answer {
        String id, author, qid, desc, certifiedBy;
        List<Img> images = new ArrayList<>();
        double ctime, mtime, certTime;
        boolean accepted, deleted;
        int rewarded;
        final Map<String, double[]> likes = new LinkedHashMap<>(); // uid -> {time}
        final List<Object[]> supplements = new ArrayList<>(); // {Img, ctime}
    }

    static class Comment {
        String id, author, desc, qid, aid;
        double ctime;
        boolean deleted;
        final List<Map<String, Object>> entities = new ArrayList<>();
    }

    static class Notice {
        String id, uid, source, content, user, author, qid, aid, likeAuthor, cid;
        int type, subtype;
        boolean read;
        double ctime;
    }

    /** favourite, solve-later, answered-question or download record of a user for a question. */
    static class Rec {
        String id, uid, qid, ref;
        double ctime, mtime;
    }

    static class Order {
        String id, uid, productId;
        int subtotal, total;
        double ctime;
    }

    String base = "";
    final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    int version = 12;
    String apkUrl, versionDesc = "当前已是最新版本";
    private long seq;
    private final SecureRandom rnd = new SecureRandom();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String[]> devices = new HashMap<>(); // device_id -> {_id, uid, secret}
    final Map<String, Object[]> nonces = new HashMap<>(); // nonce -> {login_name, expiry}
    final Map<String, Object[]> codes = new HashMap<>(); // mobile -> {code, expiry, used}
    final Map<String, Img> images = new HashMap<>();
    final Map<String, Question> questions = new LinkedHashMap<>();
    final Map<String, Answer> answers = new LinkedHashMap<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final List<Notice> notices = new ArrayList<>();
    final List<Rec> favs = new ArrayList<>(), laters = new ArrayList<>(), answered = new ArrayList<>(),
            downloads = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Map<String, Object>> reports = new ArrayList<>(), feedback = new ArrayList<>();
    final Img defaultAvatar;

    Store() {
        try {
            BufferedImage b = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = b.createGraphics();
            g.setColor(new Color(0x4a90d9));
            g.fillRect(0, 0, 96, 96);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(b, "png", out);
            defaultAvatar = image(out.toByteArray(), "png", 0, 0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    void log(String line) {
        log.add(line);
        System.out.println("[wenda-stub] " + line);
    }

    static double now() {
        return System.currentTimeMillis() / 1000.0;
    }

    String id() {
        return String.format("%08x%016x", System.currentTimeMillis() / 1000, ++seq);
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        return hex(b);
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    /** Lowercase hex HMAC-SHA1 of text keyed by key, as the app's MathUtil.HmacSHA1Encrypt(text, key). */
    static String hmac(String text, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return hex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new Err(400, "Session.BadHash", "登录信息有误,请重试");
        }
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String day(double t) {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date((long) (t * 1000)));
    }

    static List<String> csv(String s) {
        List<String> out = new ArrayList<>();
        if (s != null) for (String p : s.split(",")) if (!p.trim().isEmpty()) out.add(p.trim());
        return out;
    }

    boolean isTag(String name) {
        for (String t : JUNIOR) if (t.equals(name)) return true;
        for (String t : SENIOR) if (t.equals(name)) return true;
        return false;
    }

    User user(String uid) {
        User u = users.get(uid);
        if (u == null) throw new Err(404, "User.NotExist", "用户不存在");
        return u;
    }

    User byLogin(String name) {
        for (User u : users.values())
            if (name.equals(u.mobile) || name.equals(u.username) || name.equals(u.id)) return u;
        return null;
    }

    Question question(String id) {
        Question q = questions.get(id);
        if (q == null) throw new Err(404, "Question.NotExist", "题目不存在或已删除");
        return q;
    }

    Question liveQuestion(String id) {
        Question q = question(id);
        if (q.deleted) throw new Err(404, "Question.Deleted", "题目已被删除");
        return q;
    }

    Answer answer(String id) {
        Answer a = answers.get(id);
        if (a == null || a.deleted) throw new Err(404, "Answer.NotExist", "解答已被删除");
        return a;
    }

    List<Answer> answersOf(String qid) {
        List<Answer> out = new ArrayList<>();
        for (Answer a : answers.values()) if (!a.deleted && a.qid.equals(qid)) out.add(a);
        return out;
    }

    int commentCount(String qid, String aid) {
        int n = 0;
        for (Comment c : comments.values())
            if (!c.deleted && (qid != null ? qid.equals(c.qid) : aid.equals(c.aid))) n++;
        return n;
    }

    Rec rec(List<Rec> list, String uid, String qid) {
        for (Rec r : list) if (r.uid.equals(uid) && r.qid.equals(qid)) return r;
        return null;
    }

    Rec addRec(List<Rec> list, String uid, String qid, String ref) {
        Rec r = rec(list, uid, qid);
        if (r == null) {
            r = new Rec();
            r.id = id();
            r.uid = uid;
            r.qid = qid;
            r.ctime = now();
            list.add(r);
        }
        r.mtime = now();
        r.ref = ref;
        return r;
    }

    Notice notify(String to, int type, int subtype, String from, String source, String qid, String aid, String cid) {
        if (to == null || to.equals(from)) return null;
        Notice n = new Notice();
        n.id = id();
        n.uid = to;
        n.type = type;
        n.subtype = subtype;
        n.author = from;
        n.source = source;
        n.qid = qid;
        n.aid = aid;
        n.cid = cid;
        n.ctime = now();
        notices.add(n);
        return n;
    }

    /** One page of an already ordered list: starts after the item whose cursor is after, cursors are item ids. */
    static Map<String, Object> page(List<?> items, List<String> ids, List<Object> views, String after, int limit) {
        int start = after == null ? 0 : ids.indexOf(after) + 1;
        int end = Math.min(items.size(), start + Math.max(1, Math.min(limit <= 0 ? 20 : limit, 100)));
        List<Object> res = new ArrayList<>(views.subList(Math.min(start, end), end));
        return m("results", res, "before", res.isEmpty() ? after : ids.get(start),
                "after", res.isEmpty() ? after : ids.get(end - 1));
    }

    // ---------- views ----------

    Map<String, Object> img(Img i) {
        return m("_id", i.id, "url", base + "media/" + i.id + "." + i.ext, "width", i.w, "height", i.h);
    }

    Map<String, Object> simple(User u, String me) {
        return m("_id", u.id, "username", u.username, "rank", u.rank, "avatar", img(u.avatar), "bio", u.bio,
                "following", me != null && u.followers.contains(me));
    }

    int[] activity(String uid) {
        int act = 0, accepted = 0, liked = 0;
        for (Question q : questions.values()) if (!q.deleted && q.author.equals(uid)) act += 2;
        for (Answer a : answers.values())
            if (!a.deleted && a.author.equals(uid)) {
                act += 3;
                if (a.accepted) accepted++;
                liked += a.likes.size();
            }
        for (Comment c : comments.values()) if (!c.deleted && c.author.equals(uid)) act++;
        return new int[]{act, Math.min(9, 1 + act / 20), accepted, liked};
    }

    Map<String, Object> userInfo(User u, String me) {
        boolean self = u.id.equals(me);
        int[] a = activity(u.id);
        Map<String, Object> push = new LinkedHashMap<String, Object>(u.push);
        push.put("interesting_tags", u.tags);
        return m("_id", u.id, "username", u.username, "mobile", self ? u.mobile : "", "email", self ? u.email : "",
                "province", u.province, "city", u.city, "district", u.district, "school", u.school, "bio", u.bio,
                "avatar", img(u.avatar), "rank", u.rank, "activity", a[0], "activity_level", a[1],
                "accepted_ans_count", a[2], "ans_like_count", a[3], "follower_count", u.followers.size(),
                "following_count", u.followings.size(), "following", self ? null : u.followers.contains(me),
                "followed", self ? null : u.followings.contains(me), "invitation_code", self ? u.invite : "",
                "invitation_code_left", self ? INVITES : 0, "ctime", u.ctime, "push_config", push,
                "privacy_config", m("at_me", u.atMe), "preference", m("auto_remove_from_solve_later", u.autoRemove),
                "interested_tags", u.tags);
    }

    float hot(Question q) {
        int likes = 0;
        List<Answer> as = answersOf(q.id);
        for (Answer a : as) likes += a.likes.size() + commentCount(null, a.id);
        return likes + 2 * as.size() + q.favoredBy.size() + commentCount(q.id, null);
    }

    Map<String, Object> question(Question q, String me) {
        List<Answer> as = answersOf(q.id);
        int rewarded = 0, gain = 0;
        for (Answer a : as) {
            rewarded += a.rewarded;
            if (a.author.equals(me)) gain += a.rewarded;
        }
        User u = users.get(me);
        return m("_id", q.id, "image", img(q.image), "author", simple(users.get(q.author), me), "tags", q.tags,
                "desc", q.desc, "source", q.source, "reward", q.reward, "reward_status", q.rewardStatus, "status", 0,
                "ans_count", as.size(), "comment_count", commentCount(q.id, null),
                "favored", q.favoredBy.contains(me), "favored_count", q.favoredBy.size(), "ctime", q.ctime,
                "mtime", q.mtime, "deleted", q.deleted, "reason", q.deleted ? "作者已删除" : null,
                "last_typeset_ans_time", q.lastTsTime, "last_typeset_ans_id", q.lastTsId,
                "last_ans_time", q.lastAnsTime, "last_ans_id", q.lastAnsId,
                "last_visit_time", u != null && u.visits.containsKey(q.id) ? u.visits.get(q.id) : 0.0,
                "in_solve_later", rec(laters, String.valueOf(me), q.id) != null,
                "product_id", as.isEmpty() ? "" : q.productId, "rewarded", rewarded, "gain", gain, "hot", hot(q));
    }

    Map<String, Object> answer(Answer a, String me) {
        List<Object> imgs = new ArrayList<>();
        for (Img i : a.images) imgs.add(img(i));
        List<Object> sups = new ArrayList<>();
        for (Object[] s : a.supplements) sups.add(m("image", img((Img) s[0]), "ctime", s[1]));
        return m("_id", a.id, "author", simple(users.get(a.author), me), "question_id", a.qid, "desc", a.desc,
                "ctime", a.ctime, "mtime", a.mtime, "liked", a.likes.containsKey(me), "like_count", a.likes.size(),
                "comment_count", commentCount(null, a.id), "accepted", a.accepted, "rewarded", a.rewarded,
                "images", imgs, "certified", a.certifiedBy != null,
                "certified_by_user", a.certifiedBy == null ? null : simple(users.get(a.certifiedBy), me),
                "certified_time", a.certTime, "supplements", sups);
    }

    Map<String, Object> comment(Comment c, String me) {
        return m("_id", c.id, "author", simple(users.get(c.author), me), "desc", c.desc, "ctime", c.ctime,
                "mtime", c.ctime, "entities", c.entities);
    }

    Map<String, Object> notice(Notice n, String me) {
        Map<String, Object> data = m("content", n.content,
                "user", n.user == null ? null : simple(users.get(n.user), me),
                "author", n.author == null ? null : simple(users.get(n.author), me),
                "question", n.qid == null ? null : question(questions.get(n.qid), me),
                "answer", n.aid == null ? null : answer(answers.get(n.aid), me),
                "like", n.likeAuthor == null ? null : m("_id", n.aid, "author", simple(users.get(n.likeAuthor), me)),
                "comment", n.cid == null ? null : comment(comments.get(n.cid), me));
        return m("_id", n.id, "type", n.type, "subtype", n.subtype, "read", n.read, "status", 0,
                "source_id", n.source, "ctime", n.ctime, "mtime", n.ctime, "data", data);
    }

    // ---------- accounts and sessions ----------

    Map<String, Object> passSalt(String name) {
        if (empty(name)) throw new Err(400, "User.BadLoginName", "用户名或密码未填");
        String salt = hex(16);
        double exp = now() + 600;
        nonces.values().removeIf(n -> (Double) n[1] < now());
        nonces.put(salt, new Object[]{name, exp});
        User u = byLogin(name);
        return m("login_name", name, "pass_salt", salt, "pass_salt0", u == null ? "" : u.salt0,
                "valid_to_time", String.valueOf((long) exp));
    }

    void takeNonce(String nonce, String name) {
        Object[] n = nonce == null ? null : nonces.remove(nonce);
        if (n == null || !n[0].equals(name) || (Double) n[1] < now())
            throw new Err(400, "Session.BadPassSalt", "登录信息已过期,请重试");
    }

    Map<String, Object> login(JsonObject b) {
        String name = s(b, "login_name"), nonce = s(b, "pass_nounce"), h2 = s(b, "pass_hash2");
        String uid;
        if (i(b, "type", 1) == 2) {
            String[] d = name == null ? null : devices.get(name);
            if (d == null) throw new Err(403, "Session.DeviceNotRegister", "设备未注册,请登录");
            takeNonce(nonce, name);
            if (!hmac(d[2], nonce).equals(h2)) throw new Err(403, "Session.BadSecret", "设备验证失败,请重新登录");
            uid = d[1];
        } else {
            User u = name == null ? null : byLogin(name);
            if (u == null) throw new Err(404, "User.NotExist", "用户未注册,请先去注册.");
            takeNonce(nonce, name);
            if (!hmac(u.hash, nonce).equals(h2)) throw new Err(403, "User.BadPassword", "用户名或密码错误");
            uid = u.id;
        }
        users.get(uid).loginDays.add(day(now()));
        String token = hex(16);
        tokens.put(token, uid);
        return m("uid", uid, "token", token);
    }

    Map<String, Object> registerDevice(String me, String deviceId) {
        if (empty(deviceId)) throw new Err(400, "Device.BadDeviceId", "设备信息有误");
        String[] d = {id(), me, hex(20)};
        devices.put(deviceId, d);
        return m("_id", d[0], "uid", me, "device_id", deviceId, "secret", d[2]);
    }

    void checkMobile(String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) throw new Err(400, "User.BadMobile", "手机格式不正确,请重新输入");
    }

    void checkName(String name, User self) {
        if (name == null || name.length() < 2 || name.length() > 16 || !name.matches("[^\\s@!]+") || name.matches("\\d+"))
            throw new Err(400, "User.BadUserName", "用户名为2到16个字符,不能全是数字,不能含空格、@和!");
        User other = byLogin(name);
        if (other != null && other != self) throw new Err(409, "User.UserNameAlreadyUsed", "有人和你重名哦,换个试试");
    }

    Object[] checkCode(String mobile, String code) {
        Object[] c = codes.get(mobile);
        if (c == null || (Boolean) c[2] || (Double) c[1] < now() || !c[0].equals(code))
            throw new Err(400, "AuthCode.BadAuthCode", "验证码错误,请重新输入");
        return c;
    }

    Map<String, Object> sendCode(String mobile) {
        checkMobile(mobile);
        String code = String.format("%06d", rnd.nextInt(1000000));
        double exp = now() + 600;
        codes.put(mobile, new Object[]{code, exp, false});
        // In this stub the code goes only to the console and the log list and is not delivered to
        // the phone, so a client under test has to read it from there.
        log("SMS to " + mobile + ": 您的验证码是" + code + ",10分钟内有效");
        return m("mobile", mobile, "email", "", "valid_to_time", String.valueOf((long) exp));
    }

    Map<String, Object> createUser(JsonObject b) {
        String name = s(b, "username"), mobile = s(b, "mobile"), salt = s(b, "pass_salt"), hash = s(b, "pass_hash");
        checkMobile(mobile);
        for (User u : users.values())
            if (mobile.equals(u.mobile)) throw new Err(409, "User.MobileAlreadyUsed", "该手机号已注册,请直接登录");
        checkName(name, null);
        Object[] code = checkCode(mobile, s(b, "authcode"));
        takeNonce(salt, mobile);
        if (empty(hash)) throw new Err(400, "User.BadPassword", "密码不能为空");
        code[2] = true;
        User u = new User();
        u.id = id();
        u.counterId = id();
        u.username = name;
        u.mobile = mobile;
        u.salt0 = salt;
        u.hash = hash;
        u.avatar = defaultAvatar;
        u.invite = hex(3).toUpperCase(Locale.US);
        u.ctime = now();
        for (String k : new String[]{"new_ans", "following_news", "new_follower", "at_me", "recommended_to_solve"})
            u.push.put(k, true);
        users.put(u.id, u);
        return userInfo(u, u.id);
    }

    Map<String, Object> resetPass(JsonObject r) {
        String mobile = s(r, "mobile"), salt = s(r, "new_pass_salt"), hash = s(r, "new_pass_hash");
        User u = mobile == null ? null : byLogin(mobile);
        if (u == null || !mobile.equals(u.mobile)) throw new Err(404, "User.NotExist", "该手机号尚未注册");
        Object[] code = checkCode(mobile, s(r, "authcode"));
        takeNonce(salt, mobile);
        if (empty(hash)) throw new Err(400, "User.BadPassword", "新密码不能为空");
        code[2] = true;
        u.salt0 = salt;
        u.hash = hash;
        return m();
    }

    Map<String, Object> updateUser(String me, String uid, JsonObject b) {
        if (!uid.equals(me)) throw new Err(403, "User.Forbidden", "只能修改自己的资料");
        User u = user(me);
        JsonObject o;
        if ((o = obj(b, "update")) != null) {
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                String k = e.getKey(), v = s(o, k);
                if (k.equals("username")) {
                    checkName(v, u);
                    u.username = v;
                } else if (k.equals("email")) {
                    if (v == null || !v.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+"))
                        throw new Err(400, "User.BadEmail", "邮箱格式不正确");
                    for (User x : users.values())
                        if (x != u && v.equalsIgnoreCase(x.email)) throw new Err(409, "User.EmailAlreadyUsed", "该邮箱已被使用");
                    u.email = v;
                } else if (k.equals("bio")) {
                    if (v != null && v.length() > 60) throw new Err(400, "User.BadBio", "简介不能超过60个字");
                    u.bio = v == null ? "" : v;
                } else if (k.equals("avatar")) {
                    u.avatar = imageOf(obj(o, k));
                } else if (k.equals("interested_tags")) {
                    List<String> tags = new ArrayList<>();
                    if (e.getValue().isJsonArray()) for (JsonElement t : e.getValue().getAsJsonArray())
                        if (isTag(t.getAsString())) tags.add(t.getAsString());
                    u.tags = tags;
                } else if (k.equals("school")) u.school = v == null ? "" : v;
                else if (k.equals("province")) u.province = v == null ? "" : v;
                else if (k.equals("city")) u.city = v == null ? "" : v;
                else if (k.equals("district")) u.district = v == null ? "" : v;
                else throw new Err(400, "User.BadField", "不能修改该项");
            }
        } else if ((o = obj(b, "update_push")) != null) {
            for (Map.Entry<String, JsonElement> e : o.entrySet())
                if (u.push.containsKey(e.getKey())) u.push.put(e.getKey(), e.getValue().getAsBoolean());
        } else if ((o = obj(b, "update_privacy")) != null) {
            u.atMe = i(o, "at_me", u.atMe) == 0 ? 0 : 1;
        } else if ((o = obj(b, "update_preference")) != null) {
            if (o.has("auto_remove_from_solve_later")) u.autoRemove = o.get("auto_remove_from_solve_later").getAsBoolean();
        } else if ((o = obj(b, "update_pass")) != null) {
            takeNonce(s(o, "pass_nounce"), me);
            if (!hmac(u.hash, s(o, "pass_nounce")).equals(s(o, "pass_hash2")))
                throw new Err(403, "User.BadPassword", "原密码错误");
            if (empty(s(o, "new_pass_hash"))) throw new Err(400, "User.BadPassword", "新密码不能为空");
            u.salt0 = s(o, "pass_nounce");
            u.hash = s(o, "new_pass_hash");
        } else throw new Err(400, "User.BadUpdate", "没有要修改的内容");
        return userInfo(u, me);
    }

    Map<String, Object> counter(String me, String uid) {
        if (!uid.equals(me)) throw new Err(403, "User.Forbidden", "只能查看自己的光子");
        User u = user(me);
        int[] a = activity(me);
        return m("_id", u.counterId, "uid", me, "login_days", u.loginDays.size(), "activity", a[0],
                "activity_level", a[1], "photon", u.photon);
    }

    // ---------- follows ----------

    Map<String, Object> follow(String me, JsonObject b, boolean on) {
        if (!me.equals(s(b, "follower"))) throw new Err(403, "Follow.Forbidden", "操作不允许");
        User u = user(me), t = user(String.valueOf(s(b, "followee")));
        if (t == u) throw new Err(400, "Follow.Self", "不能关注自己");
        if (on && !u.followings.contains(t.id)) {
            u.followings.add(t.id);
            t.followers.add(me);
            Notice n = notify(t.id, 2, 9, me, me, null, null, null);
            n.user = me;
            n.content = u.username + " 关注了你";
        } else if (!on) {
            u.followings.remove(t.id);
            t.followers.remove(me);
        }
        return m();
    }

    Map<String, Object> users(List<String> uids, String me, String after, int limit) {
        List<String> ids = new ArrayList<>(uids);
        Collections.reverse(ids);
        List<Object> views = new ArrayList<>();
        for (String id : ids) views.add(simple(users.get(id), me));
        return page(ids, ids, views, after, limit);
    }

    // ---------- questions ----------

    Img imageOf(JsonObject o) {
        Img i = o == null ? null : images.get(s(o, "_id"));
        if (i == null && o != null && s(o, "url") != null)
            for (Img x : images.values()) if (s(o, "url").equals(base + "media/" + x.id + "." + x.ext)) i = x;
        if (i == null) throw new Err(400, "Image.NotExist", "图片不存在,请重新上传");
        return i;
    }

    Img image(byte[] bytes, String type, int w, int h) {
        try {
            BufferedImage b = ImageIO.read(new ByteArrayInputStream(bytes));
            if (b != null) {
                w = b.getWidth();
                h = b.getHeight();
            }
        } catch (Exception ignored) {
        }
        if (bytes.length == 0 || w <= 0 || h <= 0) throw new Err(400, "Image.BadImage", "图片格式不正确");
        Img i = new Img();
        i.id = id();
        i.ext = "png".equalsIgnoreCase(type) || (bytes.length > 1 && bytes[0] == (byte) 0x89 && bytes[1] == 'P') ? "png" : "jpg";
        i.bytes = bytes;
        i.w = w;
        i.h = h;
        images.put(i.id, i);
        return i;
    }

    boolean matches(Question q, String tags, String rewardStatus) {
        List<String> t = csv(tags), r = csv(rewardStatus);
        if (!t.isEmpty() && Collections.disjoint(t, q.tags)) return false;
        return r.isEmpty() || r.contains(String.valueOf(q.rewardStatus));
    }

    Map<String, Object> questions(String me, String sort, String tags, String rs, String ver, String after, int limit) {
        final String s = sort == null ? "time" : sort;
        double snap = now();
        try {
            if (ver != null) snap = Double.parseDouble(ver);
        } catch (NumberFormatException ignored) {
        }
        List<Question> list = new ArrayList<>();
        final Map<String, Double> key = new HashMap<>();
        for (Question q : questions.values()) {
            double k = s.equals("ans_time") ? q.lastAnsTime : s.equals("ans_typeset") ? q.lastTsTime
                    : s.equals("hot") ? hot(q) : s.equals("reward") ? q.reward : q.mtime;
            if (q.deleted || q.ctime > snap || !matches(q, tags, rs) || (!s.equals("time") && !s.equals("hot") && k <= 0))
                continue;
            key.put(q.id, k);
            list.add(q);
        }
        Collections.sort(list, (a, b) -> key.get(a.id).equals(key.get(b.id)) ? Double.compare(b.mtime, a.mtime)
                : Double.compare(key.get(b.id), key.get(a.id)));
        Map<String, Object> p = questionPage(list, me, after, limit);
        p.put("ver", String.format(Locale.US, "%.3f", snap));
        return p;
    }

    Map<String, Object> questionPage(List<Question> list, String me, String after, int limit) {
        List<String> ids = new ArrayList<>();
        List<Object> views = new ArrayList<>();
        for (Question q : list) {
            ids.add(q.id);
            views.add(question(q, me));
        }
        return page(list, ids, views, after, limit);
    }

    Map<String, Object> addQuestion(String me, JsonObject b) {
        User u = user(me);
        int reward = i(b, "reward", 0);
        Img image = imageOf(obj(b, "image"));
        List<String> tags = new ArrayList<>();
        if (b.has("tags") && b.get("tags").isJsonArray())
            for (JsonElement t : b.getAsJsonArray("tags")) if (isTag(t.getAsString()) && !tags.contains(t.getAsString())) tags.add(t.getAsString());
        if (tags.isEmpty() || tags.size() > 2) throw new Err(400, "Question.BadTags", "请选择一到两个模块");
        if (reward < 0) throw new Err(400, "Question.BadReward", "悬赏光子数不正确");
        if (reward > u.photon) throw new Err(403, "Photon.NotEnough", "光子不足,当前只有" + u.photon + "个光子");
        u.photon -= reward;
        Question q = new Question();
        q.id = id();
        q.productId = id();
        q.author = me;
        q.image = image;
        q.desc = s(b, "desc") == null ? "" : s(b, "desc");
        q.source = s(b, "source") == null ? "" : s(b, "source");
        q.tags = tags;
        q.reward = reward;
        q.rewardStatus = reward > 0 ? 1 : 0;
        q.ctime = q.mtime = now();
        questions.put(q.id, q);
        for (String f : u.followers) notify(f, 3, 1, me, q.id, q.id, null, null);
        return question(q, me);
    }

    Map<String, Object> deleteQuestion(String me, String id) {
        Question q = liveQuestion(id);
        if (!q.author.equals(me)) throw new Err(403, "Question.Forbidden", "只能删除自己的题目");
        q.deleted = true;
        return m();
    }

    Map<String, Object> refresh(String me, String id, JsonObject b) {
        Question q = liveQuestion(id);
        if (!q.author.equals(me)) throw new Err(403, "Question.Forbidden", "只能重发自己的题目");
        if (!b.has("refresh")) throw new Err(400, "Question.BadUpdate", "不支持的操作");
        if (!answersOf(id).isEmpty()) throw new Err(400, "Question.HasAnswer", "题目已有解答,无需重发");
        q.mtime = now();
        return m();
    }

    Map<String, Object> favor(String me, String id, boolean on) {
        Question q = on ? liveQuestion(id) : question(id);
        if (on && q.favoredBy.add(me)) {
            addRec(favs, me, id, null);
            notify(q.author, 1, 3, me, id, id, null, null);
        } else if (!on) {
            q.favoredBy.remove(me);
            favs.remove(rec(favs, me, id));
        }
        return m();
    }

    Map<String, Object> solveLater(String me, String id, boolean on) {
        if (on) {
            liveQuestion(id);
            if (rec(laters, me, id) == null) addRec(laters, me, id, null);
        } else laters.remove(rec(laters, me, id));
        return m();
    }

    Map<String, Object> answers(String me, String qid) {
        question(qid);
        List<Object> out = new ArrayList<>();
        for (Answer a : answersOf(qid)) out.add(answer(a, me));
        return m("results", out);
    }

    Map<String, Object> addAnswer(String me, String qid, JsonObject b) {
        Question q = liveQuestion(qid);
        User u = user(me);
        List<Img> imgs = new ArrayList<>();
        if (b.has("images") && b.get("images").isJsonArray()) {
            for (JsonElement e : b.getAsJsonArray("images")) imgs.add(imageOf(e.isJsonObject() ? e.getAsJsonObject() : null));
        } else if (obj(b, "image") != null) imgs.add(imageOf(obj(b, "image")));
        if (imgs.isEmpty()) throw new Err(400, "Answer.NoImage", "没有图片无法发布解答");
        if (imgs.size() > 5) throw new Err(400, "Answer.TooManyImages", "最多只能传五张图片");
        Set<String> earlier = new HashSet<>();
        for (Answer x : answersOf(qid)) earlier.add(x.author);
        Answer a = new Answer();
        a.id = id();
        a.author = me;
        a.qid = qid;
        a.desc = s(b, "desc") == null ? "" : s(b, "desc");
        a.images = imgs;
        a.ctime = a.mtime = now();
        answers.put(a.id, a);
        q.lastAnsTime = a.ctime;
        q.lastAnsId = a.id;
        addRec(answered, me, qid, a.id);
        notify(q.author, 1, 2, me, qid, qid, a.id, null);
        for (String e : earlier) if (!e.equals(q.author)) notify(e, 1, 4, me, qid, qid, a.id, null);
        for (String f : u.followers) notify(f, 3, 2, me, qid, qid, a.id, null);
        if (u.autoRemove) laters.remove(rec(laters, me, qid));
        return answer(a, me);
    }

    Map<String, Object> deleteAnswer(String me, String id) {
        Answer a = answer(id);
        if (!a.author.equals(me)) throw new Err(403, "Answer.Forbidden", "只能删除自己的解答");
        a.deleted = true;
        Question q = question(a.qid);
        q.lastAnsTime = q.lastTsTime = 0;
        q.lastAnsId = q.lastTsId = null;
        Rec mine = rec(answered, me, q.id);
        if (mine != null) mine.ref = null;
        for (Answer x : answersOf(q.id)) {
            if (x.ctime >= q.lastAnsTime) {
                q.lastAnsTime = x.ctime;
                q.lastAnsId = x.id;
            }
            if (x.certifiedBy != null && x.certTime >= q.lastTsTime) {
                q.lastTsTime = x.certTime;
                q.lastTsId = x.id;
            }
            if (mine != null && x.author.equals(me)) mine.ref = x.id;
        }
        if (mine != null && mine.ref == null) answered.remove(mine);
        return m();
    }

    Map<String, Object> accept(String me, String id) {
        Answer a = answer(id);
        Question q = liveQuestion(a.qid);
        if (!q.author.equals(me)) throw new Err(403, "Answer.Forbidden", "只有提问者才能采纳解答");
        if (q.rewardStatus == 2) throw new Err(400, "Question.Accepted", "题目已经采纳,无法取消!");
        if (q.rewardStatus != 1) throw new Err(400, "Question.NoReward", "该题目没有悬赏,无需采纳");
        if (a.author.equals(me)) throw new Err(400, "Answer.Own", "不能采纳自己的解答");
        a.accepted = true;
        a.rewarded = q.reward;
        q.rewardStatus = 2;
        user(a.author).photon += q.reward;
        notify(a.author, 1, 8, me, q.id, q.id, a.id, null);
        return m();
    }

    Map<String, Object> like(String me, String id, boolean on) {
        Answer a = answer(id);
        if (on && a.author.equals(me)) throw new Err(400, "Answer.Own", "不能赞自己的解答");
        if (on && !a.likes.containsKey(me)) {
            a.likes.put(me, new double[]{now()});
            notify(a.author, 1, 5, me, a.qid, a.qid, a.id, null).likeAuthor = me;
        } else if (!on) a.likes.remove(me);
        return m();
    }

    Map<String, Object> answerAction(String me, String id, JsonObject b) {
        Answer a = answer(id);
        if (b.has("certify")) {
            if (user(me).rank < CERTIFY_RANK) throw new Err(403, "Answer.RankTooLow", "等级达到8级才能认证解答");
            if (a.author.equals(me)) throw new Err(400, "Answer.Own", "不能认证自己的解答");
            if (a.certifiedBy != null) throw new Err(400, "Answer.Certified", "该解答已被认证");
            a.certifiedBy = me;
            a.certTime = now();
            Question q = question(a.qid);
            q.lastTsTime = a.certTime;
            q.lastTsId = a.id;
            notify(a.author, 1, 9, me, q.id, q.id, a.id, null);
        } else if (obj(b, "add_supplement") != null) {
            if (!a.author.equals(me)) throw new Err(403, "Answer.Forbidden", "只能补充自己的解答");
            a.supplements.add(new Object[]{imageOf(obj(obj(b, "add_supplement"), "image")), now()});
            a.mtime = now();
        } else throw new Err(400, "Answer.BadUpdate", "不支持的操作");
        return answer(a, me);
    }

    // ---------- comments ----------

    Map<String, Object> comments(String me, String qid, String aid, String after, int limit) {
        if (qid != null) question(qid);
        else answer(aid);
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments.values())
            if (!c.deleted && (qid != null ? qid.equals(c.qid) : aid.equals(c.aid))) list.add(0, c);
        List<String> ids = new ArrayList<>();
        List<Object> views = new ArrayList<>();
        for (Comment c : list) {
            ids.add(c.id);
            views.add(comment(c, me));
        }
        return page(list, ids, views, after, limit);
    }

    Map<String, Object> addComment(String me, JsonObject b) {
        String desc = s(b, "desc") == null ? "" : s(b, "desc").trim();
        if (desc.isEmpty()) throw new Err(400, "Comment.Empty", "评论不能为空");
        if (desc.length() > 140) throw new Err(400, "Comment.TooLong", "评论不能超过140个字");
        Comment c = new Comment();
        String qid = s(b, "question_id"), aid = s(b, "answer_id"), owner;
        if (aid != null) {
            Answer a = answer(aid);
            liveQuestion(a.qid);
            owner = a.author;
            c.aid = aid;
        } else if (qid != null) {
            owner = liveQuestion(qid).author;
            c.qid = qid;
        } else throw new Err(400, "Comment.NoTarget", "评论对象不存在");
        c.id = id();
        c.author = me;
        c.desc = desc;
        c.ctime = now();
        Set<String> mentioned = new HashSet<>();
        for (int p = 0; p < desc.length(); p++) {
            char ch = desc.charAt(p);
            if (ch == '!' && p + 26 <= desc.length() && (desc.charAt(p + 1) == 'q' || desc.charAt(p + 1) == 'a')) {
                String ref = desc.substring(p, p + 26), id = ref.substring(2);
                boolean isQ = ref.charAt(1) == 'q';
                if (isQ ? questions.containsKey(id) && !questions.get(id).deleted : answers.containsKey(id) && !answers.get(id).deleted)
                    c.entities.add(m("ref", ref, "type", isQ ? "question" : "answer", "id", id));
            } else if (ch == '@') {
                User best = null;
                for (User u : users.values())
                    if (desc.startsWith(u.username, p + 1) && (best == null || u.username.length() > best.username.length())) best = u;
                if (best != null) {
                    c.entities.add(m("ref", "@" + best.username, "type", "user", "id", best.id));
                    mentioned.add(best.id);
                }
            }
        }
        comments.put(c.id, c);
        String q = aid != null ? answers.get(aid).qid : qid;
        notify(owner, 1, aid != null ? 7 : 6, me, q, q, aid, c.id);
        notify(owner, 4, aid != null ? 3 : 2, me, q, q, aid, c.id);
        for (String uid : mentioned) {
            User u = users.get(uid);
            if (!uid.equals(owner) && (u.atMe == 1 || u.followings.contains(me))) notify(uid, 4, 1, me, q, q, aid, c.id);
        }
        return comment(c, me);
    }

    Map<String, Object> deleteComment(String me, String id) {
        Comment c = comments.get(id);
        if (c == null || c.deleted) throw new Err(404, "Comment.NotExist", "评论已被删除");
        if (!c.author.equals(me)) throw new Err(403, "Comment.Forbidden", "只能删除自己的评论");
        c.deleted = true;
        return m();
    }

    // ---------- per-user lists ----------

    Map<String, Object> userList(String me, String uid, String kind, String tags, String rs, String after, int limit) {
        user(uid);
        if (!kind.equals("questions") && !kind.equals("answered_questions") && !uid.equals(me))
            throw new Err(403, "User.Forbidden", "只能查看自己的列表");
        if (kind.equals("questions")) {
            List<Question> list = new ArrayList<>();
            for (Question q : questions.values()) if (!q.deleted && q.author.equals(uid) && matches(q, tags, rs)) list.add(0, q);
            return questionPage(list, me, after, limit);
        }
        if (kind.equals("to_solve")) {
            User u = user(me);
            List<Question> list = new ArrayList<>();
            for (Question q : questions.values()) {
                if (q.deleted || q.author.equals(me) || rec(answered, me, q.id) != null || !matches(q, tags, rs)
                        || q.rewardStatus == 2 || (!u.tags.isEmpty() && Collections.disjoint(u.tags, q.tags))) continue;
                list.add(q);
            }
            Collections.sort(list, (a, b) -> Double.compare(b.mtime, a.mtime));
            Map<String, Object> p = questionPage(list, me, after, limit);
            List<Object> wrapped = new ArrayList<>();
            for (Object q : (List<?>) p.get("results")) wrapped.add(m("question", q));
            p.put("results", wrapped);
            return p;
        }
        List<Rec> src = kind.equals("answered_questions") ? answered : kind.equals("favorites") ? favs
                : kind.equals("solve_laters") ? laters : downloads;
        List<Rec> list = new ArrayList<>();
        for (Rec r : src) if (r.uid.equals(uid) && !questions.get(r.qid).deleted && matches(questions.get(r.qid), tags, rs)) list.add(r);
        Collections.sort(list, (a, b) -> Double.compare(b.mtime, a.mtime));
        List<String> ids = new ArrayList<>();
        List<Object> views = new ArrayList<>();
        for (Rec r : list) {
            ids.add(r.id);
            Map<String, Object> q = question(questions.get(r.qid), me);
            if (src == answered) views.add(m("_id", r.id, "uid", r.uid, "question_id", r.qid, "last_ans_id", r.ref, "ctime", r.ctime, "mtime", r.mtime, "question", q));
            else if (src == favs) views.add(m("_id", r.id, "uid", r.uid, "question", q, "type", 1, "value", r.qid, "deleted", false, "ctime", r.ctime));
            else if (src == laters) views.add(m("_id", r.id, "uid", r.uid, "question", q, "ctime", r.ctime, "mtime", r.mtime, "deleted", false));
            else views.add(m("_id", r.id, "order_id", r.ref, "question_id", r.qid, "uid", r.uid, "docx", "wenda-" + r.qid + ".docx", "ctime", r.ctime, "mtime", r.mtime, "question", q));
        }
        return page(list, ids, views, after, limit);
    }

    // ---------- ranking, recommendation, search ----------

    List<Map.Entry<String, Integer>> likeScores(String day) {
        Map<String, Integer> score = new LinkedHashMap<>();
        for (Answer a : answers.values())
            for (double[] t : a.likes.values())
                if (day(t[0]).equals(day)) score.put(a.author, (score.containsKey(a.author) ? score.get(a.author) : 0) + 1);
        List<Map.Entry<String, Integer>> list = new ArrayList<>(score.entrySet());
        Collections.sort(list, (a, b) -> b.getValue() - a.getValue());
        return list;
    }

    Map<String, Object> todayRank(String me) {
        List<Map.Entry<String, Integer>> today = likeScores(day(now())), yesterday = likeScores(day(now() - 86400));
        List<Object> res = new ArrayList<>();
        int score = 0, last = -1;
        for (int r = 0; r < today.size(); r++) {
            Map.Entry<String, Integer> e = today.get(r);
            if (e.getKey().equals(me)) score = e.getValue();
            if (r < 50) res.add(m("rank", r + 1, "score", e.getValue(), "user", simple(users.get(e.getKey()), me)));
        }
        for (int r = 0; r < yesterday.size(); r++) if (yesterday.get(r).getKey().equals(me)) last = r + 1;
        return m("self", m("last_rank", last, "score", score), "results", res);
    }

    Map<String, Object> worthFollow(String me) {
        List<User> list = new ArrayList<>();
        for (User u : users.values()) if (!u.id.equals(me) && !u.followers.contains(me)) list.add(u);
        Collections.sort(list, (a, b) -> a.rank != b.rank ? b.rank - a.rank : b.followers.size() - a.followers.size());
        List<Object> res = new ArrayList<>();
        for (User u : list.subList(0, Math.min(10, list.size()))) res.add(m("user", simple(u, me)));
        return m("results", res);
    }

    Map<String, Object> search(String me, String q, boolean people, String after, int limit) {
        String k = q == null ? "" : q.trim().toLowerCase(Locale.ROOT);
        List<Object> items = new ArrayList<>(), views = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        if (k.isEmpty()) return page(items, ids, views, after, limit);
        if (people) {
            for (User u : users.values())
                if (u.username.toLowerCase(Locale.ROOT).contains(k)) {
                    items.add(u);
                    ids.add(u.id);
                    views.add(simple(u, me));
                }
            return page(items, ids, views, after, limit);
        }
        List<Question> qs = new ArrayList<>(questions.values());
        Collections.reverse(qs);
        for (Question x : qs) {
            StringBuilder text = new StringBuilder(x.desc + "\n" + x.source + "\n" + x.tags);
            for (Answer a : answersOf(x.id)) text.append('\n').append(a.desc);
            if (x.deleted || !text.toString().toLowerCase(Locale.ROOT).contains(k)) continue;
            items.add(x);
            ids.add(x.id);
            views.add(m("type", "question", "obj_id", x.id, "question", question(x, me)));
        }
        return page(items, ids, views, after, limit);
    }

    // ---------- notifications ----------

    Map<String, Object> notifications(String me, String uid, int type, String subtypes, String tags, String rs, String after, int limit) {
        if (!uid.equals(me)) throw new Err(403, "User.Forbidden", "只能查看自己的通知");
        List<String> subs = csv(subtypes);
        List<Notice> list = new ArrayList<>();
        for (Notice n : notices)
            if (n.uid.equals(me) && n.type == type && (subs.isEmpty() || subs.contains(String.valueOf(n.subtype)))
                    && (type != 3 || matches(questions.get(n.qid), tags, rs))) list.add(0, n);
        List<String> ids = new ArrayList<>();
        List<Object> views = new ArrayList<>();
        for (Notice n : list) {
            ids.add(n.id);
            views.add(notice(n, me));
        }
        return page(list, ids, views, after, limit);
    }

    Map<String, Object> stats(String me, String uid) {
        if (!uid.equals(me)) throw new Err(403, "User.Forbidden", "只能查看自己的通知");
        Map<String, int[]> count = new LinkedHashMap<>();
        // Pairs all read report 0: the app replaces each pair's count and never drops one.
        for (Notice n : notices)
            if (n.uid.equals(me)) {
                String k = n.type + "/" + n.subtype;
                if (!count.containsKey(k)) count.put(k, new int[]{n.type, n.subtype, 0});
                if (!n.read) count.get(k)[2]++;
            }
        List<Object> res = new ArrayList<>();
        for (int[] c : count.values()) res.add(m("type", c[0], "subtype", c[1], "total", c[2]));
        return m("results", res);
    }

    Map<String, Object> markRead(String me, String uid, JsonObject b) {
        if (!uid.equals(me)) throw new Err(403, "User.Forbidden", "只能修改自己的通知");
        int type = i(b, "type", 0);
        Set<Integer> subs = new HashSet<>();
        if (b.has("subtype") && b.get("subtype").isJsonArray())
            for (JsonElement e : b.getAsJsonArray("subtype")) subs.add(e.getAsInt());
        String source = s(b, "source_id");
        for (Notice n : notices)
            if (n.uid.equals(me) && n.type == type && (subs.isEmpty() || subs.contains(n.subtype))
                    && (source == null || source.equals(n.source))) n.read = true;
        return m();
    }

    // ---------- reports, feedback, photons ----------

    Map<String, Object> report(String me, JsonObject b) {
        int type = i(b, "type", 0);
        String target = s(b, "target_id"), content = s(b, "content");
        boolean known = target != null && (type == 1 ? questions.containsKey(target) : type == 2 ? answers.containsKey(target)
                : type == 3 && comments.containsKey(target));
        if (!known) throw new Err(404, "Report.NoTarget", "举报的内容不存在");
        if (empty(content)) throw new Err(400, "Report.NoReason", "请选择举报原因");
        Map<String, Object> r = m("_id", id(), "uid", me, "target_id", target, "type", type, "content", content, "ctime", now());
        reports.add(r);
        return r;
    }

    Map<String, Object> feedback(String me, JsonObject b) {
        String content = s(b, "content") == null ? "" : s(b, "content").trim();
        if (content.length() < 15) throw new Err(400, "Feedback.TooShort", "多说几句吧，超过15字才有杀伤力!");
        if (content.length() > 255) throw new Err(400, "Feedback.TooLong", "反馈内容不能超过255个字");
        Map<String, Object> f = m("_id", id(), "uid", me, "content", content, "ctime", now());
        feedback.add(f);
        return f;
    }

    Question product(String productId) {
        for (Question q : questions.values())
            if (!q.deleted && q.productId.equals(productId) && !answersOf(q.id).isEmpty()) return q;
        throw new Err(404, "Product.NotExist", "该题目暂时不能下载");
    }

    boolean bought(String me, String productId) {
        for (Order o : orders.values()) if (o.uid.equals(me) && o.productId.equals(productId)) return true;
        return false;
    }

    Map<String, Object> productInfo(String me, String productId) {
        Question q = product(productId);
        return m("_id", productId, "ctime", q.ctime, "status", 1, "type", 1, "price", DOC_PRICE,
                "total", bought(me, productId) ? 0 : DOC_PRICE);
    }

    Map<String, Object> order(String me, JsonObject b) {
        String pid = String.valueOf(s(b, "product_id"));
        product(pid);
        User u = user(me);
        int total = bought(me, pid) ? 0 : DOC_PRICE;
        if (u.photon < total) throw new Err(403, "Photon.NotEnough", "光子不足,还需" + (total - u.photon) + "个光子");
        u.photon -= total;
        Order o = new Order();
        o.id = id();
        o.uid = me;
        o.productId = pid;
        o.subtotal = DOC_PRICE;
        o.total = total;
        o.ctime = now();
        orders.put(o.id, o);
        return m("_id", o.id, "uid", me, "status", 1, "subtotal", o.subtotal, "total", total, "ctime", o.ctime,
                "mtime", o.ctime, "items", Collections.singletonList(m("product_id", pid, "quantity", 1)));
    }

    Map<String, Object> emailDoc(String me, String qid, JsonObject b) {
        Question q = liveQuestion(qid);
        Order o = orders.get(String.valueOf(s(b, "order_id")));
        if (o == null || !o.uid.equals(me) || !o.productId.equals(q.productId))
            throw new Err(403, "Order.NotPaid", "请先购买该题目的文档");
        User u = user(me);
        if (empty(u.email)) throw new Err(400, "User.NoEmail", "请先绑定邮箱");
        StringBuilder body = new StringBuilder("题目: " + q.desc);
        for (Answer a : answersOf(qid)) body.append(" | 解答(").append(users.get(a.author).username).append("): ").append(a.desc);
        // No mail is sent and no .docx file is built here: the stub only records a log line with
        // the attachment name and the question and answer text, then keeps the download record.
        log("EMAIL to " + u.email + ": 附件 wenda-" + qid + ".docx (" + body + ")");
        addRec(downloads, me, qid, o.id);
        return m();
    }

    // ---------- JSON access ----------

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String k, int d) {
        try {
            String v = s(o, k);
            return v == null ? d : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new Err(400, "Request.BadValue", "参数不正确: " + k);
        }
    }

    static JsonObject obj(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }
}
