/*
 * Stand-in for the app's backend server (http://<host>:81/api/...; document files on :82), which cannot be had.
 * Every placeholder host the app names is pointed at 127.0.0.1 by stubs/hosts (-Djdk.net.hosts.file=stubs/hosts).
 * State lives in memory, seeded from stubs/stubserver/seed.json (path relative to the working directory).
 * Envelope {error_code, error_msg, data}: 0 = ok, 1007 = unknown or logged-out token, others = refused input.
 * The request "sign" is not checked. Payment is a billing stand-in: nothing here marks an order paid
 * (a test may set "is_pay" to 1 on state.order(id) itself).
 */
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import java.util.stream.*;
import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    static final String BASE = "http://api.example:81/";
    static final Gson G = new Gson();
    static final Map<String, String> ROLES = Map.of("person", "用户", "lawyer", "律师", "psychologist", "心理咨询师");
    static final Set<String> COMMON = Set.of("timestamp", "origin", "version", "token", "sign", "type", "end_time");
    static final String[] AREA = {"province_code", "province_name", "city_code", "city_name", "district_code", "district_name"};
    static final DateTimeFormatter TF = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
    private static StubServer instance;

    /** The in-memory state; tests read and change it directly. */
    public final State state;
    private final Random rnd = new Random();

    public static class State {
        /** Last SMS code sent to each phone number (the SMS stand-in). */
        public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
        /** Every table (users, orders, legal_orders, one_key_orders, comments, ...) as seeded and changed since. */
        public final JsonObject db;
        final Map<String, Integer> tokens = new ConcurrentHashMap<>();
        final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

        State(JsonObject db) { this.db = db; }

        public JsonArray table(String name) {
            if (!db.has(name)) db.add(name, new JsonArray());
            return db.getAsJsonArray(name);
        }

        /** A payment order (consultation or document download) by order_id; set its "is_pay" to 1 to mark it paid. */
        public JsonObject order(int orderId) {
            return rows(table("orders")).filter(x -> n(x, "order_id") == orderId).findFirst().orElse(null);
        }
    }

    static class Refuse extends RuntimeException {
        final int code;
        Refuse(int code, String msg) { super(msg, null, false, false); this.code = code; }
    }

    static Refuse no(int code, String msg) { return new Refuse(code, msg); }

    public static synchronized StubServer start() {
        try {
            if (instance == null) instance = new StubServer();
            return instance;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in backend listening on 127.0.0.1:81 (document files on :82)");
        Thread.currentThread().join();
    }

    private StubServer() throws IOException, InterruptedException {
        state = new State(JsonParser.parseString(Files.readString(Path.of("stubs/stubserver/seed.json"))).getAsJsonObject());
        for (JsonObject d : (Iterable<JsonObject>) rows(t("documents"))::iterator) {
            String name = "doc-" + n(d, "id") + ".doc";
            d.addProperty("url", "http://api.example:82/uploads/" + name);
            state.uploads.put(name, (s(d, "title") + "\n\n" + s(d, "document_summary")).getBytes(UTF_8));
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 81), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; }));
        Thread starter = new Thread(http::start); // the dispatcher thread inherits daemon, so the server never holds the JVM open
        starter.setDaemon(true);
        starter.start();
        starter.join();
        ServerSocket files = new ServerSocket(82, 50, InetAddress.getByName("127.0.0.1"));
        Thread filer = new Thread(() -> serveFiles(files), "stub-files");
        filer.setDaemon(true);
        filer.start();
    }

    /**
     * Document files on port 82, answered by hand as a file server does. The JDK server above spells its length header
     * "Content-length", and Aria (the app's downloader) looks up exactly "Content-Length" and "Content-Range". Byte ranges
     * are served too: on a plain 200 Aria's no-resume mode can delete a file before its last buffered write lands.
     */
    private void serveFiles(ServerSocket files) {
        while (true) {
            try (Socket c = files.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), ISO_8859_1));
                String path = in.readLine().split(" ")[1], range = null;
                for (String h = in.readLine(); !h.isEmpty(); h = in.readLine())
                    if (h.toLowerCase().startsWith("range: bytes=")) range = h.substring(13).trim();
                byte[] f = state.uploads.getOrDefault(path.substring(path.lastIndexOf('/') + 1), new byte[0]);
                int from = range == null ? 0 : num(range.split("-")[0]), to = range == null || range.endsWith("-") ? f.length - 1 : num(range.split("-")[1]);
                String status = f.length == 0 ? "404 Not Found" : range == null ? "200 OK" : "206 Partial Content\r\nContent-Range: bytes " + from + "-" + to + "/" + f.length;
                byte[] body = f.length == 0 ? f : Arrays.copyOfRange(f, from, to + 1);
                c.getOutputStream().write(("HTTP/1.1 " + status + "\r\nContent-Type: application/octet-stream\r\nContent-Length: " + body.length
                        + "\r\nConnection: close\r\n\r\n").getBytes(ISO_8859_1));
                c.getOutputStream().write(body);
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath(), type = "application/json; charset=utf-8";
        Object res;
        try {
            R r = new R(ex);
            synchronized (state) { res = route(path, r); }
        } catch (RuntimeException e) {
            e.printStackTrace();
            res = o("error_code", 500, "error_msg", "服务器错误", "data", new JsonObject());
        }
        byte[] out;
        if (res instanceof byte[]) {
            out = (byte[]) res;
            type = path.endsWith(".png") ? "image/png" : path.matches(".*\\.jpe?g") ? "image/jpeg" : "application/octet-stream";
        } else if (res instanceof String) {
            out = ((String) res).getBytes(UTF_8);
            type = "text/html; charset=utf-8";
        } else out = res == null ? "not found".getBytes(UTF_8) : res.toString().getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", res == null ? "text/plain" : type);
        ex.sendResponseHeaders(res == null ? 404 : 200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private Object route(String path, R r) {
        if (path.startsWith("/api/index/")) {
            JsonObject pg = obj("pages").getAsJsonObject(path.substring(11));
            return pg == null ? null : html(s(pg, "title"), s(pg, "content"));
        }
        if (path.startsWith("/article/")) {
            JsonObject a = byId("articles", "id", num(path.substring(9)));
            return a == null ? null : html(s(a, "title"), "<h3>" + s(a, "title") + "</h3><p>" + s(a, "author") + " " + s(a, "created_at") + "</p>" + s(a, "content"));
        }
        if (path.startsWith("/uploads/")) {
            byte[] f = state.uploads.get(path.substring(9));
            return f != null ? f : path.endsWith(".png") ? PNG : null;
        }
        if (!path.startsWith("/api/")) return null;
        try {
            JsonElement data = api(path.substring(5), r);
            return data == null ? null : o("error_code", 0, "error_msg", "success", "data", data);
        } catch (Refuse e) {
            return o("error_code", e.code, "error_msg", e.getMessage(), "data", new JsonObject());
        }
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + title + "</title></head><body>" + body + "</body></html>";
    }

    /** Query string plus form or multipart body. */
    static class R {
        final Map<String, String> p = new HashMap<>(), fileNames = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        R(HttpExchange ex) throws IOException {
            form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("multipart/")) multipart(body, ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            else form(new String(body, UTF_8));
        }

        void form(String q) {
            if (q == null || q.isEmpty()) return;
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                p.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
            }
        }

        static String dec(String s) {
            try { return URLDecoder.decode(s, UTF_8); } catch (IllegalArgumentException e) { return s; }
        }

        void multipart(byte[] body, String boundary) {
            Pattern name = Pattern.compile("(?<![a-z])name=\"([^\"]*)\""), file = Pattern.compile("filename=\"([^\"]*)\"");
            for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) continue;
                String head = part.substring(0, h), v = part.substring(h + 4);
                if (v.endsWith("\r\n")) v = v.substring(0, v.length() - 2);
                Matcher n = name.matcher(head), f = file.matcher(head);
                if (!n.find()) continue;
                if (f.find()) { files.put(n.group(1), v.getBytes(ISO_8859_1)); fileNames.put(n.group(1), f.group(1)); }
                else p.put(n.group(1), new String(v.getBytes(ISO_8859_1), UTF_8));
            }
        }

        String s(String k) { return p.getOrDefault(k, "").trim(); }
        int i(String k) { return (int) d(k); }
        double d(String k) { try { return Double.parseDouble(s(k)); } catch (NumberFormatException e) { return 0; } }
        String need(String k, String msg) { if (s(k).isEmpty()) throw no(1006, msg); return s(k); }
    }

    // ---------------------------------------------------------------- endpoints

    private JsonElement api(String p, R r) {
        JsonObject conf = obj("conf"), pay = obj("pay_setting");
        switch (p) {
        // ----- account
        case "user/getVerCode": {
            String a = r.s("account");
            if (!a.matches("1\\d{10}")) throw no(1010, "请输入正确的手机号");
            String code = String.format("%06d", rnd.nextInt(1_000_000));
            state.smsCodes.put(a, code);
            System.out.println("[SMS stand-in] 验证码 " + code + " -> " + a);
            return o();
        }
        case "user/register": {
            String a = r.s("account"), role = r.s("role_symbol");
            if (!a.matches("1\\d{10}")) throw no(1010, "请输入正确的手机号");
            if (user(a) != null) throw no(1004, "该手机号已注册");
            checkCode(r);
            checkPassword(r);
            if (!ROLES.containsKey(role)) throw no(1006, "请选择注册身份");
            JsonObject u = add("users", "account", a, "password", r.s("password"), "name", r.need("name", "请填写真实姓名"),
                    "role_symbol", role, "role_name", ROLES.get(role), "sex", r.i("sex"), "birthday", r.s("birthday"), "avatar", "");
            for (String k : AREA) u.addProperty(k, r.s(k));
            if (!role.equals("person")) u.add("counselor", o("level", ROLES.get(role), "city", r.s("city_name"), "good_direction", "", "introduction", "",
                    "quali_cert", "", "ser_start_time", "", "ser_end_time", "", "work_duration", 0, "ser_num", 0, "score", 0, "visit_num", 0,
                    "is_online", 0, "is_busy", 0, "auth_status", 0));
            state.smsCodes.remove(a);
            return o("user_info", account(u, null));
        }
        case "user/login": {
            JsonObject u = user(r.s("account"));
            if (u == null) throw no(1001, "账号不存在");
            if (!s(u, "password").equals(r.s("password"))) throw no(1002, "密码错误");
            String token = UUID.randomUUID().toString().replace("-", "");
            state.tokens.put(token, n(u, "id"));
            return o("user_info", account(u, token));
        }
        case "user/passwordReset": {
            JsonObject u = user(r.s("account"));
            if (u == null) throw no(1001, "账号不存在");
            checkCode(r);
            checkPassword(r);
            u.addProperty("password", r.s("password"));
            state.smsCodes.remove(r.s("account"));
            return o();
        }
        case "user/getToken": {
            JsonObject u = me(r);
            u.addProperty("im_token", "im" + n(u, "id") + "-" + Long.toHexString(rnd.nextLong()));
            return o("im_token", s(u, "im_token"));
        }
        case "user/logout":
            if (state.tokens.remove(r.s("token")) == null) throw no(1007, "登录信息已过期");
            return o();
        case "user/accountCancel": {
            JsonObject u = me(r);
            t("users").remove(u);
            state.tokens.values().removeIf(id -> id == n(u, "id"));
            return o();
        }
        case "user/getUserInfo": {
            JsonObject u = me(r);
            return o("user_info", account(u, r.s("token")), "counselor_info", u.has("counselor") ? u.get("counselor") : new JsonObject());
        }
        case "user/getUserBaseInfo": {
            JsonObject u = byId("users", "id", r.i("user_id"));
            if (u == null) throw no(1008, "用户不存在");
            return o("user_info", account(u, null));
        }
        case "user/editUserInfo": {
            JsonObject u = me(r);
            u.addProperty("name", r.need("name", "名字不能为空"));
            if (r.i("sex") > 0) u.addProperty("sex", r.i("sex"));
            for (String k : AREA) if (r.p.containsKey(k)) u.addProperty(k, r.s(k));
            if (r.p.containsKey("birthday")) u.addProperty("birthday", r.s("birthday"));
            return o("user_info", account(u, null));
        }
        case "user/avatarUpload": {
            JsonObject u = me(r);
            u.addProperty("avatar", store(r));
            return o("avatar", s(u, "avatar"));
        }
        case "user/uploadPicture":
            me(r);
            return o("url", store(r));
        case "user/counselorAuth": {
            JsonObject c = counselorOf(me(r));
            r.need("quali_cert", "请上传资格证");
            for (String k : new String[]{"good_direction", "city", "introduction", "quali_cert", "ser_start_time", "ser_end_time"}) c.addProperty(k, r.s(k));
            c.addProperty("work_duration", r.i("work_duration"));
            c.addProperty("auth_status", 1);
            return o();
        }
        case "user/onlineSet": {
            JsonObject c = counselorOf(me(r));
            int type = r.i("type");
            if (type != 1 && type != 2) throw no(1006, "参数错误");
            if (type == 1 && n(c, "auth_status") != 2) throw no(1011, "认证通过后才能上线");
            c.addProperty("is_online", type == 1 ? 1 : 0);
            return o("is_online", n(c, "is_online"));
        }
        case "user/setMyCaseType":
            me(r).addProperty("case_set", r.s("case_set"));
            return o();
        case "user/reportUser": {
            JsonObject u = me(r);
            add("reports", "user_id", r.i("user_id"), "reporter_id", n(u, "id"), "report_content", r.need("report_content", "请选择举报原因"));
            return o();
        }
        case "user/getCollectionRecordList": {
            JsonObject u = me(r);
            Set<Integer> ids = ids(s(u, "collections"));
            return page(r, rows(t("articles")).filter(a -> ids.contains(n(a, "id"))).map(a -> article(a, u)));
        }
        case "user/articleCollection": {
            JsonObject u = me(r);
            if (byId("articles", "id", r.i("id")) == null) throw no(1008, "内容不存在");
            Set<Integer> ids = new TreeSet<>(ids(s(u, "collections")));
            if (r.i("is_collection") == 1) ids.add(r.i("id")); else ids.remove(r.i("id"));
            u.addProperty("collections", ids.stream().map(String::valueOf).collect(Collectors.joining(",")));
            return o("is_collection", ids.contains(r.i("id")) ? 1 : 0);
        }
        case "user/getDownloadRecordList": {
            int id = n(me(r), "id");
            return page(r, rows(t("orders")).filter(x -> n(x, "user_id") == id && n(x, "document_id") > 0 && n(x, "is_pay") == 1)
                    .sorted(desc("order_id")).map(x -> { JsonObject c = x.deepCopy(); c.addProperty("id", n(x, "order_id")); return c; }));
        }
        // ----- system
        case "system/getMobileAppConf": return o("conf", conf);
        case "system/aboutUs": return o("about_us", o("content", s(obj("pages").getAsJsonObject("aboutUs"), "content")));
        case "system/getSharePic": return o("share_pic_url", s(conf, "share_pic_url"));
        case "system/submitAppComment": {
            JsonObject u = me(r);
            add("app_comments", "user_id", n(u, "id"), "content", r.need("content", "您还没有填写意见"));
            return o();
        }
        case "system/getCustomer":
            return o("customer_info", rows(t("users")).filter(u -> s(u, "role_symbol").equals("customer"))
                    .map(u -> o("id", n(u, "id"), "name", s(u, "name"))).findFirst().orElse(null));
        // ----- home
        case "home/home": {
            JsonObject u = optMe(r);
            return o("bannerList", banners("home"), "legalBannerList", banners("legal"), "counselorList", arr(counselors("1").map(this::flat)),
                    "recommendList", arr(rows(t("articles")).sorted(desc("read_num")).map(a -> article(a, u))),
                    "newsList", arr(rows(t("articles")).filter(a -> n(a, "content_type") == 2).map(a -> article(a, u))));
        }
        case "home/getAnswerPageBannerList": return o("list", banners("answer"));
        case "home/getCounselorList": return page(r, counselors(r.s("type")).map(this::flat));
        case "home/counselorStatus": return o("counselorStatus", status(me(r), counselor(r.i("counselor_id"))));
        case "home/recordReadNum": {
            JsonObject x = r.i("type") == 2 ? counselor(r.i("id")).getAsJsonObject("counselor") : byId("articles", "id", r.i("id"));
            if (x == null) throw no(1008, "内容不存在");
            String k = r.i("type") == 2 ? "visit_num" : "read_num";
            x.addProperty(k, n(x, k) + 1);
            return o(k, n(x, k));
        }
        case "home/getPaySetting": return pay;
        case "home/getDocCategoryList":
            return o("list", arr(rows(t("categories")).filter(c -> match(r, "type", c, "type")).map(c -> {
                JsonObject x = c.deepCopy();
                if (r.i("level") < 2) x.remove("childList");
                return x;
            })));
        case "home/lawDocumentList":
            return page(r, rows(t("documents")).filter(x -> match(r, "type", x, "type") && match(r, "first_category_id", x, "first_category_id")
                    && match(r, "sec_category_id", x, "sec_category_id") && s(x, "title").contains(r.s("title"))));
        case "home/lawPopularList": {
            if (r.i("type") == 1) return page(r, rows(t("pictures")));
            JsonObject u = optMe(r);
            return page(r, rows(t("articles")).filter(a -> match(r, "content_type", a, "content_type") && match(r, "channel_type", a, "channel_type")
                    && s(a, "title").contains(r.s("title"))).map(a -> article(a, u)));
        }
        case "home/getAssisHotlineList": return page(r, rows(t("hotlines")));
        case "home/questionAnswerList": return page(r, rows(t("qa")).filter(x -> s(x, "question").contains(r.s("question"))));
        case "home/getCaseTypeList": {
            JsonObject u = optMe(r);
            Set<Integer> sel = ids(u == null ? "" : s(u, "case_set"));
            return o("list", arr(rows(t("case_types")).map(c -> {
                JsonObject x = c.deepCopy();
                x.addProperty("is_selected", sel.contains(n(c, "case_id")) ? 1 : 0);
                return x;
            })));
        }
        case "home/oneKeyMatch": {
            JsonObject u = me(r);
            int serType = r.i("ser_type");
            if (serType != 1 && serType != 2) throw no(1006, "请选择咨询方式");
            rows(t("one_key_orders")).filter(x -> n(x, "user_id") == n(u, "id") && n(x, "status") == 0).forEach(x -> x.addProperty("status", 2));
            Set<Integer> cs = ids(r.s("case_set"));
            String names = rows(t("case_types")).filter(c -> cs.contains(n(c, "case_id"))).map(c -> s(c, "case_name")).collect(Collectors.joining("、"));
            JsonObject x = add("one_key_orders", "user_id", n(u, "id"), "name", s(u, "name"), "area_name", s(u, "province_name") + s(u, "city_name"),
                    "case_ids", r.s("case_set"), "case_set", names.isEmpty() ? "不限" : names, "ser_type", serType, "status", 0, "counselor_id", 0,
                    "created_ms", System.currentTimeMillis());
            return o("timeout", n(conf, "match_timeout"), "order_id", n(x, "id"));
        }
        case "home/getOneKeyAnswerList": {
            Set<Integer> mine = ids(s(me(r), "case_set"));
            return o("list", arr(rows(t("one_key_orders")).filter(x -> n(x, "status") == 0 && !overdue(x)
                    && (mine.isEmpty() || ids(s(x, "case_ids")).isEmpty() || !Collections.disjoint(mine, ids(s(x, "case_ids")))))
                    .sorted(desc("id")).map(x -> pick(x, "id", "user_id", "name", "area_name", "case_set", "created_at"))));
        }
        case "home/rushAnswer": {
            JsonObject u = me(r), x = byId("one_key_orders", "id", r.i("id"));
            counselorOf(u);
            if (x == null) throw no(1008, "订单不存在");
            if (n(x, "status") == 2) throw no(4018, "用户已取消");
            if (n(x, "status") == 1 && n(x, "counselor_id") != n(u, "id")) throw no(4016, "已被其他律师接听");
            if (n(x, "status") == 0 && overdue(x)) throw no(4017, "订单已过期");
            x.addProperty("status", 1);
            x.addProperty("counselor_id", n(u, "id"));
            return o("timeout", n(conf, "answer_timeout"), "order_id", n(x, "id"), "user_id", n(x, "user_id"));
        }
        case "home/oneTouchCall":
            me(r);
            return o("counselor_info", counselors("1").filter(c -> n(c(c), "is_online") == 1 && n(c(c), "is_busy") == 0).map(this::flat).findFirst().orElse(null));
        case "home/getMsgUserIdList": {
            int id = n(me(r), "id");
            return o("list", arr(Stream.concat(rows(t("orders")).filter(x -> n(x, "document_id") == 0 && n(x, "is_pay") == 1), rows(t("one_key_orders")).filter(x -> n(x, "status") == 1))
                    .filter(x -> n(x, "user_id") == id || n(x, "counselor_id") == id)
                    .map(x -> n(x, "user_id") == id ? n(x, "counselor_id") : n(x, "user_id")).distinct().map(i -> o("user_id", i))));
        }
        // ----- orders and payment (billing stand-in: answers unpaid unless a test set is_pay)
        case "order/createOrder": {
            JsonObject u = me(r), c = counselor(r.i("counselor_id")), st = status(u, c), x = new JsonObject();
            if (n(st, "is_in_server") == 1) x = state.order(n(st, "order_id"));
            else if (n(st, "is_valid") == 1) x = newOrder(u, n(c, "id"), 0, d(pay, "consult_price"));
            return o("orderInfo", x, "counselorStatus", st);
        }
        case "order/createDownloadDocOrder": {
            JsonObject u = me(r), doc = byId("documents", "id", r.i("document_id"));
            if (doc == null) throw no(1008, "文书不存在");
            if (d(doc, "price") <= 0) throw no(4013, "该文书可免费下载");
            JsonObject x = newOrder(u, 0, n(doc, "id"), d(doc, "price"));
            for (String k : new String[]{"title", "type", "first_category", "sec_category"}) x.add(k, doc.get(k));
            return o("order_info", x);
        }
        case "order/pay":
        case "order/downloadDocOrderPay": {
            JsonObject x = myOrder(me(r), r.i("order_id"));
            String m = r.s("pay_method"), payNo = s(x, "pay_no");
            if (!m.equals("alipay") && !m.equals("wechat")) throw no(4012, "请选择支付方式");
            if (n(x, "is_pay") == 1) throw no(4011, "订单已支付");
            if (n(refresh(x), "is_expired") == 1) throw no(4010, "订单已超时");
            x.addProperty("pay_method", m);
            x.addProperty("pay_url", BASE + "pay/" + payNo + "?pay_method=" + m);
            // The Alipay order string carries no sign or sign_type, and the WeChat sign below is
            // random hex, so the real Alipay and WeChat Pay SDKs, which only accept orders signed
            // with the merchant key, would refuse both.
            String info = m.equals("alipay")
                    ? "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + payNo + "&total_amount=" + fmt(d(x, "amount")) + "&subject=" + (n(x, "document_id") > 0 ? "文书下载" : "法律咨询")
                    : o("appid", "stand-in", "partnerid", "stand-in", "prepayid", "wx" + payNo, "package", "Sign=WXPay",
                        "noncestr", Long.toHexString(rnd.nextLong()), "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", Long.toHexString(rnd.nextLong())).toString();
            return o("order_info", o("order_id", n(x, "order_id"), "pay_no", payNo, "pay_method", m, "amount", d(x, "amount"), "pay_url", s(x, "pay_url"), "pay_info", info));
        }
        case "order/queryPayment": return o("order_info", refresh(myOrder(me(r), r.i("order_id"))));
        case "order/queryDownloadOrderStatus": {
            int id = n(me(r), "id"), doc = r.i("document_id");
            boolean paid = rows(t("orders")).anyMatch(x -> n(x, "user_id") == id && n(x, "document_id") == doc && n(x, "is_pay") == 1);
            return o("download_order_status", o("document_id", doc, "is_pay", paid ? 1 : 0));
        }
        case "order/comment": {
            JsonObject u = me(r), c = counselor(r.i("counselor_id"));
            double score = r.d("score");
            if (score < 1 || score > 5) throw no(1006, "请为本次服务评分");
            add("comments", "user_id", n(u, "id"), "counselor_id", n(c, "id"), "score", score, "type", r.i("type"), "content", r.s("content"));
            c(c).addProperty("score", Math.round(rows(t("comments")).filter(x -> n(x, "counselor_id") == n(c, "id")).mapToDouble(x -> d(x, "score")).average().orElse(score)));
            return o();
        }
        // ----- entrusted (legal) orders: status 0 pool, 1 taken, 2 paid, 3 done
        case "legal/submitEntrustedOrder": {
            JsonObject u = me(r), ext = new JsonObject();
            int type = r.i("type");
            if (type < 1 || type > 4) throw no(1006, "委托类型错误");
            r.need("end_time", "请选择截止日期");
            r.p.forEach((k, v) -> { if (!COMMON.contains(k)) ext.addProperty(k.equals("first_category") ? "category" : k, v); });
            if (type == 2 && !r.s("sec_category").isEmpty() && !r.s("sec_category").equals("不限")) ext.addProperty("category", r.s("sec_category"));
            JsonObject x = add("legal_orders", "type", type, "user_id", n(u, "id"), "lawyer_id", 0, "status", 0,
                    "entry_time", System.currentTimeMillis(), "end_time", r.s("end_time"), "ext_data", ext);
            if (type == 2) { // the contract to review, a file of the chosen type served as document files are
                String name = "contract-" + n(x, "id") + ".doc";
                state.uploads.put(name, (s(ext, "category") + "\n\n" + s(ext, "entrusted_content")).getBytes(UTF_8));
                ext.addProperty("contract_url", "http://api.example:82/uploads/" + name);
            }
            return o("id", n(x, "id"));
        }
        case "legal/getLegalOrderList": {
            int id = n(me(r), "id"), st = r.i("status");
            return page(r, rows(t("legal_orders")).filter(x -> n(x, "status") == st && (st == 0 || n(x, "lawyer_id") == id) && match(r, "type", x, "type"))
                    .sorted(desc("entry_time")));
        }
        case "legal/orderDetail": {
            me(r);
            return o("order_detail", legalOrder(r.i("id")));
        }
        case "legal/legalOrderOperation": {
            JsonObject u = me(r), x = legalOrder(r.i("id"));
            counselorOf(u);
            int op = r.i("type"), st = n(x, "status");
            boolean mine = n(x, "lawyer_id") == n(u, "id");
            int to = op == 1 && st == 0 ? 1 : !mine ? -1 : op == 0 && st == 1 ? 0 : op == 2 && st == 1 ? 2 : op == 3 && st == 2 ? 3 : -1;
            if (to < 0) throw no(4020, st != 0 && !mine ? "该订单已被其他律师接单" : "订单状态已变更，请刷新");
            x.addProperty("status", to);
            x.addProperty("lawyer_id", to == 0 ? 0 : n(u, "id"));
            return o("status", to);
        }
        case "legal/getWaitingOrderNum": {
            me(r);
            double since = r.d("entry_time");
            return o("waiting_order_num", rows(t("legal_orders")).filter(x -> n(x, "status") == 0 && d(x, "entry_time") > since).count());
        }
        case "legal/questionList": return obj("preservation");
        // ----- calculators
        case "legal/getCityList": return o("list", arr(rows(t("cities")).map(c -> pick(c, "name", "code"))));
        case "legal/getTaxableIncome":
        case "legal/getIncomeTaxCalculation": {
            JsonObject city = rows(t("cities")).filter(x -> n(x, "code") == r.i("city_code")).findFirst().orElseThrow(() -> no(1006, "请选择城市"));
            double in = r.d("before_tax_income"), ins = 0;
            if (in <= 0) throw no(1006, "请输入税前收入");
            JsonObject res = new JsonObject();
            for (String k : new String[]{"yanglao", "yiliao", "shiye", "gongjijin"}) {
                double v = round2(in * d(city, k));
                ins += v;
                res.addProperty(k, fmt(v));
                res.addProperty(k + "_rate", fmt(d(city, k) * 100) + "%");
            }
            double taxable = Math.max(0, round2(in - ins - 5000));
            if (p.endsWith("getTaxableIncome")) return o("taxable_income", taxable);
            double base = r.p.containsKey("taxable_income") ? r.d("taxable_income") : taxable;
            double tax = round2(band(base, new double[]{0, 3000, 12000, 25000, 35000, 55000, 80000}, new double[]{.03, .1, .2, .25, .3, .35, .45}));
            res.addProperty("taxable_income", fmt(base));
            res.addProperty("personal_tax", fmt(tax));
            res.addProperty("after_tax_income", fmt(in - ins - tax));
            return res;
        }
        case "legal/legalCosts": return legalCosts(r);
        case "legal/liquidatedDamages": {
            double amount = r.d("target_amount"), rate = r.d("agreed_interest_rate");
            int type = r.i("interest_rate_type");
            if (amount <= 0) throw no(1006, "请输入标的金额");
            if (type < 1 || type > 3) throw no(1006, "请选择利率类型");
            if (rate <= 0) throw no(1006, "请输入利率数值");
            long days;
            try {
                days = ChronoUnit.DAYS.between(LocalDate.parse(r.s("start_date").substring(0, 10)), LocalDate.parse(r.s("end_date").substring(0, 10)));
            } catch (RuntimeException e) {
                throw no(1006, "请选择起算日和截止日");
            }
            if (days < 0) throw no(1006, "截止日不能早于起算日");
            double v = amount * rate / 100 / (type == 1 ? 1 : type == 2 ? 30 : 360) * days; // rate in %, 月 = 30 日, 年 = 360 日
            return o("agreed", o("expected_liquidated_damages", Math.round(v), "expected_days", days));
        }
        // ----- counselor data
        case "data/serviceStatistics": {
            JsonObject u = me(r), c = counselorOf(u);
            int id = n(u, "id");
            long rank = 1 + rows(t("users")).filter(x -> x.has("counselor") && s(x, "role_symbol").equals(s(u, "role_symbol")) && served(x) > served(u)).count();
            return o("statistics", o("amount", round2(rows(t("orders")).filter(x -> n(x, "counselor_id") == id && n(x, "is_pay") == 1).mapToDouble(x -> d(x, "amount")).sum()),
                    "ser_num", served(u), "visit_num", n(c, "visit_num"), "ranking", rank));
        }
        case "data/serviceList": {
            int id = n(me(r), "id");
            return page(r, rows(t("orders")).filter(x -> n(x, "document_id") == 0 && n(x, "is_pay") == 1 && (n(x, "user_id") == id || n(x, "counselor_id") == id))
                    .sorted(desc("order_id")).map(this::serviceRecord));
        }
        default: return null;
        }
    }

    // ---------------------------------------------------------------- domain helpers

    JsonObject user(String account) { return rows(t("users")).filter(u -> s(u, "account").equals(account)).findFirst().orElse(null); }

    JsonObject me(R r) {
        Integer id = state.tokens.get(r.s("token"));
        JsonObject u = id == null ? null : byId("users", "id", id);
        if (u == null) throw no(1007, "登录信息已过期，请重新登录");
        return u;
    }

    JsonObject optMe(R r) { try { return me(r); } catch (Refuse e) { return null; } }

    static JsonObject c(JsonObject u) { return u.getAsJsonObject("counselor"); }

    JsonObject counselorOf(JsonObject u) {
        if (!u.has("counselor")) throw no(1009, "仅律师或心理咨询师可以使用此功能");
        return c(u);
    }

    JsonObject counselor(int id) {
        JsonObject u = byId("users", "id", id);
        if (u == null || !u.has("counselor")) throw no(1008, "咨询师不存在");
        return u;
    }

    void checkCode(R r) {
        String code = state.smsCodes.get(r.s("account"));
        if (code == null || !code.equals(r.s("ver_code"))) throw no(1003, "验证码错误");
    }

    static void checkPassword(R r) {
        String pw = r.s("password");
        if (pw.length() < 8 || pw.length() > 16) throw no(1005, "密码长度为8-16位");
        if (!pw.equals(r.s("password_confirm"))) throw no(1005, "两次输入的密码不一致");
    }

    /** The user as AccountInfo: no password or private fields. */
    static JsonObject account(JsonObject u, String token) {
        JsonObject a = u.deepCopy();
        for (String k : new String[]{"password", "counselor", "collections", "case_set", "im_token"}) a.remove(k);
        Stream.concat(Stream.of("avatar", "birthday"), Arrays.stream(AREA)).filter(k -> !a.has(k)).forEach(k -> a.addProperty(k, ""));
        if (token != null) a.addProperty("token", token);
        return a;
    }

    /** A counselor as UserLawyerAdviceBean: account fields plus counselor info. */
    JsonObject flat(JsonObject u) {
        JsonObject a = account(u, null);
        c(u).entrySet().forEach(e -> a.add(e.getKey(), e.getValue()));
        return a;
    }

    /** Certified counselors of a type (1 lawyer, 2 psychologist, else all), online and best rated first. */
    Stream<JsonObject> counselors(String type) {
        String role = type.equals("1") ? "lawyer" : type.equals("2") ? "psychologist" : null;
        return rows(t("users")).filter(u -> u.has("counselor") && n(c(u), "auth_status") == 2 && (role == null || role.equals(s(u, "role_symbol"))))
                .sorted(Comparator.comparingInt((JsonObject u) -> -n(c(u), "is_online")).thenComparingInt(u -> -n(c(u), "score")));
    }

    int served(JsonObject u) {
        return n(c(u), "ser_num") + (int) rows(t("orders")).filter(x -> n(x, "counselor_id") == n(u, "id") && n(x, "is_pay") == 1).count();
    }

    JsonObject status(JsonObject u, JsonObject c) {
        JsonObject run = rows(t("orders")).filter(x -> n(x, "user_id") == n(u, "id") && n(x, "counselor_id") == n(c, "id") && n(x, "document_id") == 0)
                .map(this::refresh).filter(x -> n(x, "is_pay") == 1 && d(x, "ser_end_ms") > System.currentTimeMillis()).findFirst().orElse(null);
        if (run != null) return o("is_in_server", 1, "is_valid", 1, "invalid_msg", "", "ser_end_time", s(run, "ser_end_time"), "order_id", n(run, "order_id"));
        JsonObject k = c(c);
        String why = n(k, "auth_status") != 2 ? "该咨询师尚未通过认证" : n(k, "is_online") == 0 ? "该咨询师当前不在线"
                : n(k, "is_busy") == 1 ? "该咨询师正在服务中，请稍后再试" : "";
        return o("is_in_server", 0, "is_valid", why.isEmpty() ? 1 : 0, "invalid_msg", why);
    }

    JsonObject newOrder(JsonObject u, int counselorId, int documentId, double amount) {
        int id = nextId("orders", "order_id");
        long now = System.currentTimeMillis(), exp = now + n(obj("pay_setting"), "order_expire_minutes") * 60_000L;
        JsonObject x = o("order_id", id, "pay_no", "LA" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + id,
                "user_id", n(u, "id"), "counselor_id", counselorId, "document_id", documentId, "amount", amount, "pay_method", "", "pay_url", "",
                "is_pay", 0, "is_expired", 0, "created_at", at(now), "expired_time", at(exp), "expire_ms", exp, "ser_start_time", "", "ser_end_time", "");
        t("orders").add(x);
        return x;
    }

    JsonObject myOrder(JsonObject u, int id) {
        JsonObject x = state.order(id);
        if (x == null || n(x, "user_id") != n(u, "id")) throw no(1008, "订单不存在");
        return x;
    }

    /** Recomputes is_expired; a paid consultation gets its service window when first seen paid. */
    JsonObject refresh(JsonObject x) {
        long now = System.currentTimeMillis();
        if (n(x, "is_pay") == 1 && n(x, "document_id") == 0 && s(x, "ser_start_time").isEmpty()) {
            long end = now + n(obj("pay_setting"), "consult_minutes") * 60_000L;
            x.addProperty("ser_start_time", at(now));
            x.addProperty("ser_end_time", at(end));
            x.addProperty("ser_end_ms", end);
        }
        x.addProperty("is_expired", n(x, "is_pay") == 0 && now > d(x, "expire_ms") ? 1 : 0);
        return x;
    }

    JsonObject serviceRecord(JsonObject x) {
        refresh(x);
        JsonObject rec = o("id", n(x, "order_id"), "user_id", n(x, "user_id"), "counselor_id", s(x, "counselor_id"), "pay_method", s(x, "pay_method"),
                "ser_start_time", s(x, "ser_start_time"), "ser_end_time", s(x, "ser_end_time"), "amount", fmt(d(x, "amount")), "is_pay", n(x, "is_pay"),
                "score", rows(t("comments")).filter(m -> n(m, "user_id") == n(x, "user_id") && n(m, "counselor_id") == n(x, "counselor_id"))
                        .reduce((a, b) -> b).map(m -> n(m, "score")).orElse(0));
        for (String side : new String[]{"user", "counselor"}) {
            JsonObject u = byId("users", "id", n(x, side + "_id"));
            for (String k : new String[]{"name", "account", "role_symbol", "role_name"}) rec.addProperty(side + "_" + k, u == null ? "" : s(u, k));
        }
        return rec;
    }

    JsonObject legalOrder(int id) {
        JsonObject x = byId("legal_orders", "id", id);
        if (x == null) throw no(1008, "订单不存在");
        return x;
    }

    boolean overdue(JsonObject oneKey) { return System.currentTimeMillis() - d(oneKey, "created_ms") > n(obj("conf"), "match_timeout") * 1000L; }

    JsonObject article(JsonObject a, JsonObject u) {
        JsonObject x = a.deepCopy();
        x.remove("content");
        x.addProperty("jump_url", BASE + "article/" + n(a, "id"));
        x.addProperty("is_collection", u != null && ids(s(u, "collections")).contains(n(a, "id")) ? 1 : 0);
        return x;
    }

    JsonArray banners(String position) {
        return arr(rows(t("banners")).filter(b -> s(b, "position").equals(position)).map(b -> pick(b, "id", "title", "url", "jump_url")));
    }

    String store(R r) {
        byte[] f = r.files.get("file");
        if (f == null || f.length == 0) throw no(1006, "请选择要上传的图片");
        String fn = r.fileNames.get("file").replaceAll("[^A-Za-z0-9._-]", "");
        String name = System.currentTimeMillis() + "-" + state.uploads.size() + (fn.contains(".") ? fn.substring(fn.lastIndexOf('.')) : ".jpg");
        state.uploads.put(name, f);
        return BASE + "uploads/" + name;
    }

    /** Litigation fees per the national schedule (诉讼费用交纳办法): acceptance, execution, preservation, and fixed application fees. */
    JsonObject legalCosts(R r) {
        JsonObject type = rows(t("categories")).filter(c -> n(c, "type") == 2 && n(c, "id") == r.i("case_type")).findFirst().orElseThrow(() -> no(1006, "请选择案件类型"));
        boolean estate = r.i("estate") == 1;
        double x = estate ? r.d("estate_money") : 0;
        if (estate && x <= 0) throw no(1006, "请输入争议金额");
        String accept;
        switch (s(type, "category")) {
            case "离婚案件": accept = range(50, 300, band(x, new double[]{200000}, new double[]{.005})); break;
            case "人格权案件": accept = range(100, 500, band(x, new double[]{50000, 100000}, new double[]{.01, .005})); break;
            case "知识产权案件": accept = estate ? fmt(property(x)) : range(500, 1000, 0); break;
            case "劳动争议案件": accept = "10"; break;
            case "行政案件": accept = "50"; break;
            case "商标、专利、海事行政案件": accept = "100"; break;
            case "普通非财产案件": case "管辖权异议不成立案件": accept = range(50, 100, 0); break;
            default: accept = fmt(property(x));
        }
        String execute = estate ? fmt(50 + band(x, new double[]{1e4, 5e5, 5e6, 1e7}, new double[]{.015, .01, .005, .001})) : "50~500";
        double keep = Math.min(5000, 30 + band(x, new double[]{1000, 1e5}, new double[]{.01, .005}));
        return o("accept_price", accept, "execute_price", execute, "keep_price", fmt(keep),
                "sqzf_input", fmt(estate ? property(x) / 3 : 0) + "元", "sqgs_input", "100元", "sqqz_input", "50~400元");
    }

    static double property(double x) {
        return 50 + band(x, new double[]{1e4, 1e5, 2e5, 5e5, 1e6, 2e6, 5e6, 1e7, 2e7}, new double[]{.025, .02, .015, .01, .009, .008, .007, .006, .005});
    }

    /** Progressive sum: the part of x above bounds[i] (up to bounds[i+1]) at rates[i]. */
    static double band(double x, double[] bounds, double[] rates) {
        double f = 0;
        for (int i = 0; i < bounds.length; i++) {
            double hi = i + 1 < bounds.length ? bounds[i + 1] : Double.MAX_VALUE;
            if (x > bounds[i]) f += (Math.min(x, hi) - bounds[i]) * rates[i];
        }
        return f;
    }

    static String range(double lo, double hi, double extra) { return fmt(lo + extra) + "~" + fmt(hi + extra); }

    // ---------------------------------------------------------------- JSON helpers

    JsonArray t(String name) { return state.table(name); }

    JsonObject obj(String name) { return state.db.getAsJsonObject(name); }

    JsonObject byId(String table, String key, int id) { return rows(t(table)).filter(x -> n(x, key) == id).findFirst().orElse(null); }

    JsonObject add(String table, Object... kv) {
        JsonObject x = o(kv);
        x.addProperty("id", nextId(table, "id"));
        x.addProperty("created_at", now());
        t(table).add(x);
        return x;
    }

    int nextId(String table, String key) { return rows(t(table)).mapToInt(x -> n(x, key)).max().orElse(0) + 1; }

    static Stream<JsonObject> rows(JsonArray a) { return StreamSupport.stream(a.spliterator(), false).map(JsonElement::getAsJsonObject); }

    static JsonArray arr(Stream<JsonObject> s) {
        JsonArray a = new JsonArray();
        s.forEach(a::add);
        return a;
    }

    static JsonObject page(R r, Stream<JsonObject> s) {
        int size = r.i("page_size") > 0 ? r.i("page_size") : 10, page = Math.max(1, r.i("page"));
        return o("list", arr(s.skip((long) (page - 1) * size).limit(size)));
    }

    /** A filter param matches when absent, 0, or equal to the field. */
    static boolean match(R r, String param, JsonObject x, String field) {
        String v = r.s(param);
        return v.isEmpty() || v.equals("0") || num(v) == n(x, field);
    }

    static Comparator<JsonObject> desc(String k) { return Comparator.comparingDouble((JsonObject x) -> -d(x, k)); }

    static JsonObject pick(JsonObject x, String... keys) {
        JsonObject a = new JsonObject();
        for (String k : keys) if (x.has(k)) a.add(k, x.get(k));
        return a;
    }

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2)
            if (kv[i + 1] != null) j.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : G.toJsonTree(kv[i + 1]));
        return j;
    }

    static String s(JsonObject j, String k) {
        JsonElement e = j.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static double d(JsonObject j, String k) {
        String v = s(j, k);
        if (v.equals("true")) return 1;
        try { return Double.parseDouble(v); } catch (NumberFormatException e) { return 0; }
    }

    static int n(JsonObject j, String k) { return (int) d(j, k); }

    static int num(String v) { try { return (int) Double.parseDouble(v); } catch (NumberFormatException e) { return -1; } }

    static Set<Integer> ids(String csv) {
        return Arrays.stream(csv.split(",")).map(String::trim).filter(v -> !v.isEmpty()).map(StubServer::num).collect(Collectors.toSet());
    }

    static double round2(double v) { return Math.round(v * 100) / 100.0; }

    static String fmt(double v) { return new java.math.BigDecimal(String.valueOf(round2(v))).stripTrailingZeros().toPlainString(); }

    static String now() { return LocalDateTime.now().format(TF); }

    static String at(long ms) { return LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), ZoneId.systemDefault()).format(TF); }
}
