// Stand-in for the app's backend (the real staff/order server can't be had here): a small working
// replacement on this machine, built on the JDK's com.sun.net.httpserver and Gson.
package stubserver;

import com.google.gson.JsonArray;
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
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The courier app's server, kept small: staff accounts and orders live in memory, loaded from a
 * seed file (stubs/seed.json), and every call reads or changes that state.
 * <p>
 * POST /&lt;api&gt; (for example /staff/entry/login) takes a JSON body (empty means {}) and the
 * header {@code token}; the reply is always HTTP 200 with
 * {@code {"error":"0","message":"...","data":{...}}}, a refusal having a non-"0" error ("101" for a
 * missing or unknown token). GET serves small files: /pics/* a PNG, /log/&lt;order_id&gt; the
 * order's status log, /help/* a help page, /download/* a package, anything else a few bytes.
 * <p>
 * Orders keep one of five states, from which the codes the app's JudgeWaimaiOrderStatus and
 * JudgeRunOrderStatus read are derived (order_status waimai/errand): open 1/0 with staff_id "0",
 * taken 2/1, picked up 3, done 8, cancelled -1. The lists' status parameter selects 1 open, 2
 * taken, 3 picked up, 4 done, 5 cancelled (2-5 only this courier's).
 */
public class StaffServer {

    static final int PAGE_SIZE = 10;
    static final String OPEN = "open", TAKEN = "taken", PICKED = "picked", DONE = "done",
            CANCELLED = "cancelled";
    static final List<String> LIST_STATES = Arrays.asList(OPEN, TAKEN, PICKED, DONE, CANCELLED);
    static final Charset UTF8 = Charset.forName("UTF-8");
    /** A 1x1 PNG. */
    static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /** One order: the seed's fields as sent to the app, plus the state the server keeps. */
    static class Order {
        String id;
        String from;
        JsonObject fields;
        String state;
        String owner;        // staff id, null while open
        String paidanStaff;  // staff id the open order is assigned to, or null
        long paidanLtime;    // epoch seconds the assignment runs out
        long dateline;       // epoch seconds the order was placed
        List<String> log = new ArrayList<>();
    }

    /** A refused request: its error code and message go back to the caller. */
    static class Refusal extends RuntimeException {
        final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, JsonObject> accounts = new LinkedHashMap<>(); // by staff id
    private final Map<String, String> tokens = new LinkedHashMap<>();       // token -> staff id
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, double[]> positions = new LinkedHashMap<>();  // staff id -> lat, lng
    private final List<String> requests = new ArrayList<>();
    private String version;
    private int nextId;
    /** "http://host:port/" as the current request reached this server; links are built on it. */
    private String base;

    private StaffServer(int port, String seedPath) throws IOException {
        loadSeed(new String(Files.readAllBytes(Paths.get(seedPath)), UTF8));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server with stubs/seed.json on the given port (0 picks a free one). */
    public static StaffServer start(int port) throws IOException {
        return start(port, "stubs/seed.json");
    }

    public static StaffServer start(int port, String seedPath) throws IOException {
        return new StaffServer(port, seedPath);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Usage: StaffServer [port, default 8866] [seed file, default stubs/seed.json] */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8866;
        String seed = args.length > 1 ? args[1] : "stubs/seed.json";
        StaffServer server = start(port, seed);
        System.out.println("Stand-in staff server on http://127.0.0.1:" + server.port() + "/ (seed " + seed + ")");
    }

    /** Every POST so far, as "api body", oldest first. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** Sets the version name staff/entry/version announces. */
    public synchronized void setVersion(String version) {
        this.version = version;
    }

    /**
     * Adds an open order copied from the first unassigned open seed order, with a new id and the
     * current time (later than every other open order), and returns its id.
     */
    public synchronized String addOpenOrder() {
        Order template = null;
        long newest = 0;
        for (Order o : orders.values()) {
            if (OPEN.equals(o.state)) {
                newest = Math.max(newest, o.dateline);
                if (template == null && o.paidanStaff == null) template = o;
            }
        }
        Order o = new Order();
        o.id = String.valueOf(nextId++);
        o.from = template.from;
        o.fields = template.fields.deepCopy();
        o.state = OPEN;
        o.dateline = Math.max(System.currentTimeMillis() / 1000, newest + 1);
        o.log.add(time(o.dateline) + " 下单");
        orders.put(o.id, o);
        return o.id;
    }

    // ---- seed ----

    private void loadSeed(String json) {
        JsonObject seed = new JsonParser().parse(json).getAsJsonObject();
        version = str(seed, "version");
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            accounts.put(str(a, "id"), a);
        }
        JsonObject defaults = seed.getAsJsonObject("defaults");
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            JsonObject s = e.getAsJsonObject();
            Order o = new Order();
            o.id = str(s, "order_id");
            o.from = str(s, "from");
            // Each order lists only what differs from the defaults of its source.
            JsonObject d = defaults.has(o.from) ? defaults.getAsJsonObject(o.from) : defaults.getAsJsonObject("paotui");
            o.fields = d.deepCopy();
            for (Map.Entry<String, JsonElement> f : s.entrySet()) o.fields.add(f.getKey(), f.getValue());
            o.state = take(o.fields, "state");
            o.owner = emptyToNull(take(o.fields, "staff"));
            o.paidanStaff = emptyToNull(take(o.fields, "paidan"));
            String secs = take(o.fields, "paidan_secs");
            o.paidanLtime = now + (secs.isEmpty() ? 0 : Long.parseLong(secs));
            // Times are relative to now, so the history filters work on any date: "ago" minutes
            // back, or "days_ago" days back at "minute" past that day's midnight (never later than now).
            String ago = take(o.fields, "ago"), daysAgo = take(o.fields, "days_ago"), minute = take(o.fields, "minute");
            if (daysAgo.isEmpty()) {
                o.dateline = now - 60 * (ago.isEmpty() ? 0 : Long.parseLong(ago));
            } else {
                long day = startOfDay(-Integer.parseInt(daysAgo));
                o.dateline = Math.min(now, day + 60 * (minute.isEmpty() ? 0 : Long.parseLong(minute)));
            }
            o.log.add(time(o.dateline) + " 下单");
            if (!OPEN.equals(o.state)) o.log.add(time(o.dateline) + " " + label(o));
            orders.put(o.id, o);
            nextId = Math.max(nextId, Integer.parseInt(o.id) + 1);
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            String path = ex.getRequestURI().getPath();
            if ("POST".equals(ex.getRequestMethod())) {
                String body = new String(readAll(ex.getRequestBody()), UTF8);
                JsonObject reply;
                synchronized (this) {
                    base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
                    reply = answer(path.substring(1), body, ex.getRequestHeaders().getFirst("token"));
                }
                send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(UTF8));
            } else {
                serveFile(ex, path);
            }
        } finally {
            ex.close();
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("/pics/")) {
            send(ex, 200, "image/png", PNG);
        } else if (path.startsWith("/log/")) {
            Order o;
            synchronized (this) {
                o = orders.get(path.substring("/log/".length()));
            }
            if (o == null) {
                send(ex, 404, "text/html; charset=utf-8", html("订单日志", "<p>订单不存在</p>"));
                return;
            }
            StringBuilder b = new StringBuilder("<p>订单号 " + o.id + "</p><ul>");
            synchronized (this) {
                for (String line : o.log) b.append("<li>").append(line).append("</li>");
            }
            send(ex, 200, "text/html; charset=utf-8", html("订单日志", b.append("</ul>").toString()));
        } else if (path.startsWith("/help/")) {
            send(ex, 200, "text/html; charset=utf-8", html("帮助",
                    "<p>抢单：在抢单列表点击“抢单”。</p><p>配送：在待处理列表点击“送餐”或“取货”，送达后点击“已送达”。</p>"));
        } else if (path.startsWith("/download/")) {
            send(ex, 200, "application/vnd.android.package-archive", ("stand-in package " + path).getBytes(UTF8));
        } else {
            send(ex, 200, "application/octet-stream", ("stand-in file " + path).getBytes(UTF8));
        }
    }

    private static byte[] html(String title, String body) {
        return ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>").getBytes(UTF8);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- API ----

    private JsonObject answer(String api, String body, String token) {
        requests.add(api + " " + body);
        try {
            JsonObject in = body.trim().isEmpty() ? new JsonObject() : new JsonParser().parse(body).getAsJsonObject();
            return dispatch(api, in, token);
        } catch (Refusal r) {
            return reply(r.code, r.getMessage(), new JsonObject());
        } catch (RuntimeException e) {
            return reply("1", "请求有误: " + e, new JsonObject());
        }
    }

    private JsonObject dispatch(String api, JsonObject in, String token) {
        switch (api) {
            case "staff/entry/login":
                return login(in);
            case "staff/entry/register":
                return register(in);
            case "staff/entry/passwd":
                return passwd(in);
            case "staff/entry/version":
                JsonObject v = new JsonObject();
                v.addProperty("version", version);
                v.addProperty("download", base + "download/staffLtd.apk");
                return ok("", v);
        }
        JsonObject account = token == null ? null : accounts.get(tokens.get(token));
        if (account == null) throw new Refusal("101", "登录已失效，请重新登录");
        String me = str(account, "id");
        switch (api) {
            case "staff/entry/set_register":
                if (!str(in, "register_id").isEmpty()) account.addProperty("register_id", str(in, "register_id"));
                return ok("推送注册成功", new JsonObject());
            case "staff/entry/position":
                return position(me, in);
            case "staff/account/index":
                return ok("", accountView(account));
            case "staff/account/set_status":
                return setField(account, "status", oneOf(in, "status", "0", "1"), "设置成功");
            case "staff/account/sex":
                return setField(account, "sex", oneOf(in, "sex", "1", "2"), "设置成功");
            case "staff/account/logout":
                tokens.remove(token);
                return ok("已退出", new JsonObject());
            case "staff/account/info":
                return setField(account, "name", required(in, "name", "姓名"), "修改成功");
            case "staff/account/intro":
                return setField(account, "intro", required(in, "intro", "简介"), "修改成功");
            case "staff/account/verify": {
                JsonObject verify = new JsonObject();
                verify.addProperty("real_name", required(in, "real_name", "真实姓名"));
                verify.addProperty("id_number", required(in, "id_number", "身份证号"));
                verify.addProperty("verify", "0"); // pending review
                account.add("verify", verify);
                return ok("已提交，等待审核", accountView(account));
            }
            case "staff/account/bank": {
                JsonObject bank = new JsonObject();
                bank.addProperty("account_name", required(in, "account_name", "开户名"));
                bank.addProperty("bank_name", required(in, "bank_name", "开户行"));
                bank.addProperty("bank_card", required(in, "bank_card", "银行卡号"));
                account.add("account_info", bank);
                return ok("设置成功", accountView(account));
            }
            case "staff/paotui/v3/order/index":
            case "staff/paotui/v3/order":
                return list(me, in, Arrays.asList("waimai", "paotui"));
            case "staff/house/order":
                return list(me, in, Collections.singletonList("house"));
            case "staff/weixiu/order":
                return list(me, in, Collections.singletonList("weixiu"));
            case "staff/waimai/order/qiang":
                return grab(me, in, true);
            case "staff/paotui/v3/order/qiang":
                return grab(me, in, false);
            case "staff/waimai/order/pei":
                return step(me, in, true, TAKEN, PICKED, "开始配送");
            case "staff/paotui/v3/order/pei":
            case "staff/paotui/order/startwork":
                return step(me, in, false, TAKEN, PICKED, "已取货");
            case "staff/waimai/order/finshed":
                return step(me, in, true, PICKED, DONE, "已送达");
            case "staff/paotui/v3/order/finished":
            case "staff/paotui/order/finshed":
                return step(me, in, false, PICKED, DONE, "已完成");
            case "staff/waimai/order/cancel":
            case "staff/paotui/v3/order/cancel":
                return cancel(me, in);
            case "staff/waimai/order/detail":
            case "staff/paotui/v3/order/detail":
            case "staff/paotui/order/detail":
                return detail(me, in);
            case "staff/paotui/v3/order/setprice":
            case "staff/paotui/order/setprice":
                return setPrice(me, in);
            case "staff/waimai/order/allroute":
                return allRoute(me, in);
            default:
                throw new Refusal("404", "没有这个接口: " + api);
        }
    }

    private JsonObject login(JsonObject in) {
        String mobile = str(in, "mobile"), passwd = str(in, "passwd");
        if (mobile.isEmpty() || passwd.isEmpty()) throw new Refusal("1", "请输入手机号和密码");
        JsonObject account = byMobile(mobile);
        if (account == null) throw new Refusal("1", "该手机号未注册");
        if (!passwd.equals(str(account, "passwd"))) throw new Refusal("1", "密码错误");
        if (!str(in, "register_id").isEmpty()) account.addProperty("register_id", str(in, "register_id"));
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, str(account, "id"));
        JsonObject data = accountView(account);
        data.addProperty("token", token);
        return ok("登录成功", data);
    }

    private JsonObject register(JsonObject in) {
        String mobile = required(in, "mobile", "手机号");
        String passwd = required(in, "passwd", "密码");
        String name = required(in, "name", "姓名");
        if (byMobile(mobile) != null) throw new Refusal("1", "该手机号已注册");
        JsonObject a = new JsonObject();
        int last = 0;
        for (String key : accounts.keySet()) last = Math.max(last, Integer.parseInt(key));
        String id = String.valueOf(last + 1);
        a.addProperty("id", id);
        a.addProperty("mobile", mobile);
        a.addProperty("passwd", passwd);
        a.addProperty("name", name);
        a.addProperty("sex", "0");
        a.addProperty("face", "");
        JsonObject verify = new JsonObject();
        verify.addProperty("verify", "3"); // not verified
        a.add("verify", verify);
        JsonObject bank = new JsonObject();
        bank.addProperty("account_name", "");
        a.add("account_info", bank);
        JsonObject group = new JsonObject();
        group.addProperty("group_name", "新人组");
        a.add("group", group);
        a.addProperty("intro", "");
        a.addProperty("from", "paotui");
        a.addProperty("status", "0");
        accounts.put(id, a);
        return ok("注册成功", new JsonObject());
    }

    private JsonObject passwd(JsonObject in) {
        String mobile = required(in, "mobile", "手机号");
        String old = required(in, "old_passwd", "原密码");
        String neu = required(in, "new_passwd", "新密码");
        JsonObject account = byMobile(mobile);
        if (account == null) throw new Refusal("1", "该手机号未注册");
        if (!old.equals(str(account, "passwd"))) throw new Refusal("1", "原密码错误");
        account.addProperty("passwd", neu);
        return ok("密码已修改", new JsonObject());
    }

    /** Keeps the position; new_order tells whether open orders newer than dateline (or any) exist. */
    private JsonObject position(String me, JsonObject in) {
        positions.put(me, new double[]{Double.parseDouble(required(in, "lat", "lat")),
                Double.parseDouble(required(in, "lng", "lng"))});
        long since = str(in, "dateline").isEmpty() ? 0 : Long.parseLong(str(in, "dateline"));
        long newest = 0;
        for (Order o : orders.values()) {
            if (visibleOpen(o, me)) newest = Math.max(newest, o.dateline);
        }
        JsonObject data = new JsonObject();
        data.addProperty("new_order", newest > since ? "1" : "0");
        data.addProperty("dateline", String.valueOf(newest));
        return ok("", data);
    }

    private JsonObject list(String me, JsonObject in, List<String> froms) {
        int status = Integer.parseInt(required(in, "status", "status"));
        if (status < 1 || status > 5) throw new Refusal("1", "未知的订单状态: " + status);
        String listState = LIST_STATES.get(status - 1);
        int page = Math.max(1, str(in, "page").isEmpty() ? 1 : Integer.parseInt(str(in, "page")));
        long[] range = timeRange(in);
        String so = str(in, "so");
        List<Order> hits = new ArrayList<>();
        int waitCount = 0;
        for (Order o : orders.values()) {
            if (!froms.contains(o.from)) continue;
            if (TAKEN.equals(o.state) && me.equals(o.owner)) waitCount++;
            boolean inList = OPEN.equals(listState) ? visibleOpen(o, me) : listState.equals(o.state) && me.equals(o.owner);
            if (inList && o.id.contains(so) && o.dateline >= range[0] && o.dateline < range[1]) hits.add(o);
        }
        Collections.sort(hits, new Comparator<Order>() {
            @Override
            public int compare(Order a, Order b) {
                return a.dateline != b.dateline ? Long.compare(b.dateline, a.dateline) : b.id.compareTo(a.id);
            }
        });
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(hits.size(), page * PAGE_SIZE); i++) {
            items.add(view(hits.get(i), me));
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        data.addProperty("total_count", String.valueOf(hits.size()));
        data.addProperty("wait_count", String.valueOf(waitCount));
        return ok("", data);
    }

    /**
     * The history filters as [from, to) epoch seconds: time (a day, "yyyy-M-d"), pay_time week or
     * month (the last 7 or 30 days including today), bg_time/end_time (ms). Several narrow together.
     */
    private static long[] timeRange(JsonObject in) {
        long[] r = {Long.MIN_VALUE, Long.MAX_VALUE};
        if (!str(in, "time").isEmpty()) {
            try {
                Calendar c = Calendar.getInstance();
                c.setTime(new SimpleDateFormat("yyyy-M-d").parse(str(in, "time")));
                narrow(r, c.getTimeInMillis() / 1000, c.getTimeInMillis() / 1000 + 86400);
            } catch (ParseException e) {
                throw new Refusal("1", "日期格式错误: " + str(in, "time"));
            }
        }
        String pay = str(in, "pay_time");
        if ("week".equals(pay)) narrow(r, startOfDay(-6), Long.MAX_VALUE);
        else if ("month".equals(pay)) narrow(r, startOfDay(-29), Long.MAX_VALUE);
        else if (!pay.isEmpty()) throw new Refusal("1", "未知的时间范围: " + pay);
        if (!str(in, "bg_time").isEmpty()) narrow(r, Long.parseLong(str(in, "bg_time")) / 1000, Long.MAX_VALUE);
        if (!str(in, "end_time").isEmpty()) narrow(r, Long.MIN_VALUE, Long.parseLong(str(in, "end_time")) / 1000);
        return r;
    }

    private static void narrow(long[] r, long from, long to) {
        r[0] = Math.max(r[0], from);
        r[1] = Math.min(r[1], to);
    }

    private JsonObject grab(String me, JsonObject in, boolean waimai) {
        Order o = find(in, waimai);
        if (!OPEN.equals(o.state)) throw new Refusal("1", "手慢了，订单已被抢");
        if (o.paidanStaff != null && !me.equals(o.paidanStaff)) throw new Refusal("1", "该订单已指派给其他配送员");
        o.owner = me;
        o.paidanStaff = null;
        o.state = TAKEN;
        o.log.add(time(now()) + " 配送员" + name(me) + "接单");
        return ok("抢单成功", view(o, me));
    }

    /** Moves this courier's order from one state to the next. */
    private JsonObject step(String me, JsonObject in, boolean waimai, String fromState, String toState, String what) {
        Order o = find(in, waimai);
        if (!me.equals(o.owner)) throw new Refusal("1", "这不是您的订单");
        if (!fromState.equals(o.state)) throw new Refusal("1", "订单当前状态为" + label(o) + "，不能执行此操作");
        o.state = toState;
        o.log.add(time(now()) + " " + what);
        return ok(what, view(o, me));
    }

    /**
     * Gives up an open order assigned to this courier (it stays open, for anyone), or cancels this
     * courier's taken order, which needs a reason.
     */
    private JsonObject cancel(String me, JsonObject in) {
        Order o = find(in, null);
        if (OPEN.equals(o.state) && me.equals(o.paidanStaff)) {
            o.paidanStaff = null;
            o.log.add(time(now()) + " 配送员" + name(me) + "放弃指派");
            return ok("弃单成功", view(o, me));
        }
        if (!me.equals(o.owner)) throw new Refusal("1", "这不是您的订单");
        if (!TAKEN.equals(o.state)) throw new Refusal("1", "订单当前状态（" + label(o) + "）不能取消");
        String reason = str(in, "reason").trim();
        if (reason.isEmpty()) throw new Refusal("1", "取消原因不能为空");
        o.state = CANCELLED;
        o.log.add(time(now()) + " 已取消：" + reason);
        return ok("取消成功", view(o, me));
    }

    private JsonObject detail(String me, JsonObject in) {
        Order o = find(in, null);
        if (!visibleOpen(o, me) && !me.equals(o.owner)) throw new Refusal("1", "无权查看该订单");
        return ok("", view(o, me));
    }

    /** Sets the settled goods price of this courier's errand order in progress (shown as yuji_price). */
    private JsonObject setPrice(String me, JsonObject in) {
        Order o = find(in, false);
        if (!me.equals(o.owner)) throw new Refusal("1", "这不是您的订单");
        if (!TAKEN.equals(o.state) && !PICKED.equals(o.state)) throw new Refusal("1", "订单当前状态不能设定总额");
        double price;
        try {
            price = Double.parseDouble(str(in, "jiesuan_price"));
        } catch (NumberFormatException e) {
            price = 0;
        }
        if (!(price > 0)) throw new Refusal("1", "请输入正确的金额");
        String text = String.format(Locale.US, "%.2f", price);
        o.fields.addProperty("yuji_price", text);
        o.log.add(time(now()) + " 设定总额 " + text);
        return ok("设定成功", view(o, me));
    }

    /** This courier's orders under way (taken or picked up), with the asked order if it is open to them. */
    private JsonObject allRoute(String me, JsonObject in) {
        Order asked = str(in, "order_id").isEmpty() ? null : find(in, null);
        JsonArray items = new JsonArray();
        for (Order o : orders.values()) {
            boolean underWay = me.equals(o.owner) && (TAKEN.equals(o.state) || PICKED.equals(o.state));
            if (underWay || (o == asked && visibleOpen(o, me))) items.add(view(o, me));
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        return ok("", data);
    }

    // ---- state helpers ----

    /** The order named by order_id; waimai true/false also requires that source (null: any). */
    private Order find(JsonObject in, Boolean waimai) {
        Order o = orders.get(str(in, "order_id"));
        if (o == null) throw new Refusal("1", "订单不存在");
        if (waimai != null && waimai != "waimai".equals(o.from)) {
            throw new Refusal("1", waimai ? "这不是外卖订单" : "这不是跑腿订单");
        }
        return o;
    }

    private static boolean visibleOpen(Order o, String me) {
        return OPEN.equals(o.state) && (o.paidanStaff == null || o.paidanStaff.equals(me));
    }

    /** The order as the app reads it (Items / Data fields), seen by staff member me. */
    private JsonObject view(Order o, String me) {
        JsonObject v = o.fields.deepCopy();
        boolean waimai = "waimai".equals(o.from);
        String code;
        switch (o.state) {
            case OPEN: code = waimai ? "1" : "0"; break;
            case TAKEN: code = waimai ? "2" : "1"; break;
            case PICKED: code = "3"; break;
            case DONE: code = "8"; break;
            default: code = "-1";
        }
        v.addProperty("order_id", o.id);
        v.addProperty("staff_id", o.owner == null ? "0" : o.owner);
        v.addProperty("order_status", code);
        v.addProperty("order_status_label", label(o));
        v.addProperty("dateline", String.valueOf(o.dateline));
        v.addProperty("day_num_label", "#" + str(v, "day_num"));
        boolean paidan = OPEN.equals(o.state) && me.equals(o.paidanStaff);
        v.addProperty("is_paidan", paidan ? "1" : "0");
        v.addProperty("paidan_ltime", paidan ? String.valueOf(o.paidanLtime) : "0");
        v.addProperty("log_link", base + "log/" + o.id);
        if (v.has("photos")) {
            JsonArray photos = new JsonArray();
            for (JsonElement p : v.getAsJsonArray("photos")) photos.add(base + p.getAsString());
            v.add("photos", photos);
        }
        return v;
    }

    private static String label(Order o) {
        switch (o.state) {
            case OPEN: return "待抢单";
            case TAKEN: return "waimai".equals(o.from) ? "待取餐" : "待取货";
            case PICKED: return "配送中";
            case DONE: return "已完成";
            default: return "已取消";
        }
    }

    private JsonObject accountView(JsonObject account) {
        JsonObject v = account.deepCopy();
        v.remove("passwd");
        v.remove("register_id");
        return v;
    }

    private JsonObject byMobile(String mobile) {
        for (JsonObject a : accounts.values()) {
            if (mobile.equals(str(a, "mobile"))) return a;
        }
        return null;
    }

    private String name(String staffId) {
        return str(accounts.get(staffId), "name");
    }

    private JsonObject setField(JsonObject account, String key, String value, String message) {
        account.addProperty(key, value);
        return ok(message, accountView(account));
    }

    // ---- small helpers ----

    private static JsonObject ok(String message, JsonObject data) {
        return reply("0", message, data);
    }

    private static JsonObject reply(String error, String message, JsonObject data) {
        JsonObject r = new JsonObject();
        r.addProperty("error", error);
        r.addProperty("message", message);
        r.add("data", data);
        return r;
    }

    /** A field as a string ("" when missing or null); numbers come back as written. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String required(JsonObject in, String key, String what) {
        String v = str(in, key).trim();
        if (v.isEmpty()) throw new Refusal("1", what + "不能为空");
        return v;
    }

    private static String oneOf(JsonObject in, String key, String... allowed) {
        String v = str(in, key);
        if (!Arrays.asList(allowed).contains(v)) throw new Refusal("1", key + " 的值无效: " + v);
        return v;
    }

    private static String take(JsonObject o, String key) {
        String v = str(o, key);
        o.remove(key);
        return v;
    }

    private static String emptyToNull(String s) {
        return s.isEmpty() ? null : s;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Epoch seconds of local midnight, days from today. */
    private static long startOfDay(int days) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTimeInMillis() / 1000;
    }

    private static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }
}
