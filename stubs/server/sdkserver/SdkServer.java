// Stand-in for the SDK's account/pay server (not the real one): answers the ServerService form posts, the collect posts and the SDK web pages from in-memory state on 127.0.0.1.
package sdkserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class SdkServer {

    public static class Account {
        public String username, password, mem_id, fast_login_token, email;
        /** Platform-coin balance; starts at 0, only a test sets it. */
        public float ptb;
    }

    public static class Order {
        public String order_id, pay_token, mem_id, cp_order_id, product_id, product_name;
        public float amount;
        /** The amount due after the coupon, set when a pay type is chosen. */
        public float pay_amount;
        /** "1" unpaid, "2" paid; cpStatus "2" once the game's delivery is done. */
        public String status = "1", cpStatus = "1";
        public String payway, cp_id;
        public Map<String, String> request;
    }

    public static class Coupon {
        public int id;
        public String mem_id, title;
        public float price, condition;
        public long beginTime, endTime;
        public boolean used;
    }

    /** A request: its name (collect post name, or path) and form fields. */
    public static class Post {
        public final String name;
        public final Map<String, String> form;

        Post(String name, Map<String, String> form) {
            this.name = name;
            this.form = form;
        }
    }

    /** username -> account. */
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    /** session token (HS-Token) -> mem_id. */
    public final Map<String, String> sessions = new LinkedHashMap<>();
    /** mobile or email -> the last code sent to it. */
    public final Map<String, String> codes = new LinkedHashMap<>();
    /** Every code sent, {mobile or email, code}: the player's SMS and mail inbox. */
    public final List<String[]> inbox = new ArrayList<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final List<Coupon> coupons = new ArrayList<>();
    /** payway -> the member rate its pay page shows; 1 unless a test sets one. */
    public final Map<String, Float> memRates = new LinkedHashMap<>();
    public final List<Map<String, String>> roles = new ArrayList<>();
    public final List<Map<String, String>> events = new ArrayList<>();
    /** Posts to /copyFbData/NAME. */
    public final List<Post> collected = new ArrayList<>();
    /** Every request in arrival order: path and form. */
    public final List<Post> requests = new ArrayList<>();
    /** email -> the account an email code was asked for (emailSend's username). */
    private final Map<String, String> codeOwners = new LinkedHashMap<>();
    /** The account whose email code forgetPwdWithCode accepted; resetPassword may then set its password. */
    private String resetMemId;

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private int nextMemId = 10001;
    private int nextOrderId = 1;
    private HttpServer server;
    /** When set, the server drops every connection, as if it could not be reached. */
    public volatile boolean down;

    public SdkServer start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized Account account(String username) {
        return accounts.get(username);
    }

    public synchronized String code(String mobileOrEmail) {
        return codes.get(mobileOrEmail);
    }

    public synchronized List<Post> collected(String name) {
        List<Post> out = new ArrayList<>();
        for (Post c : collected) {
            if (c.name.equals(name)) out.add(c);
        }
        return out;
    }

    /** Gives the member a coupon of price off orders of at least condition, valid for a day. */
    public synchronized Coupon addCoupon(String username, String title, float price, float condition) {
        Coupon c = new Coupon();
        c.id = coupons.size() + 1;
        c.mem_id = accounts.get(username).mem_id;
        c.title = title;
        c.price = price;
        c.condition = condition;
        c.beginTime = System.currentTimeMillis() / 1000;
        c.endTime = c.beginTime + 86400;
        coupons.add(c);
        return c;
    }

    /** What the web pay page does when the player pays: the order becomes paid and delivered. */
    public synchronized void markPaid(String orderId) {
        Order o = orders.get(orderId);
        o.status = "2";
        o.cpStatus = "2";
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        if (down) {
            // Unreachable: the connection is dropped without an answer.
            ex.close();
            return;
        }
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = parseForm(body);
        if (ex.getRequestURI().getRawQuery() != null) form.putAll(parseForm(ex.getRequestURI().getRawQuery()));
        requests.add(new Post(path, form));
        if ("GET".equals(ex.getRequestMethod())) {
            page(ex, path, form);
            return;
        }
        if (path.startsWith("/copyFbData/")) {
            collected.add(new Post(path.substring("/copyFbData/".length()), form));
            send(ex, 200, "application/json", gson.toJson(result(200, "ok", null)));
            return;
        }
        if (!path.startsWith("/sdk/")) {
            send(ex, 404, "application/json", gson.toJson(result(404, "not found: " + path, null)));
            return;
        }
        Account me = null;
        String token = ex.getRequestHeaders().getFirst("HS-Token");
        if (token != null && sessions.containsKey(token)) me = byMemId(sessions.get(token));
        Map<String, Object> res;
        try {
            res = api(path.substring("/sdk/".length()), form, me);
        } catch (Refused r) {
            res = result(r.code, r.getMessage(), null);
        }
        if (res == null) {
            send(ex, 404, "application/json", gson.toJson(result(404, "unknown method: " + path, null)));
        } else {
            send(ex, 200, "application/json", gson.toJson(res));
        }
    }

    private Map<String, Object> api(String method, Map<String, String> f, Account me) {
        switch (method) {
            case "startup": {
                // The float menu's pages: one web tab each.
                Map<String, Object> floatInfo = new LinkedHashMap<>();
                floatInfo.put("list", List.of(
                        Map.of("name", "Account", "url", baseUrl() + "sdk/cfloat/index.html"),
                        Map.of("name", "Gifts", "url", baseUrl() + "sdk/cfloat/gift.html")));
                Map<String, Object> start = new LinkedHashMap<>();
                start.put("float_info", floatInfo);
                return ok("started", start);
            }
            case "reGone": {
                // A free trial account name and password; reg registers them.
                String name;
                do {
                    name = "guest" + (100000 + random.nextInt(900000));
                } while (accounts.containsKey(name));
                Map<String, Object> u = new LinkedHashMap<>();
                u.put("username", name);
                u.put("password", randomString(8));
                return ok("ok", u);
            }
            case "reg": {
                String name = need(f, "username"), pwd = need(f, "password");
                if (accounts.containsKey(name)) throw new Refused(1003, "account already exists");
                return ok("registered", login(newAccount(name, pwd)));
            }
            case "login":
            case "loginNew": {
                Account a = accounts.get(need(f, "username"));
                if (a == null) a = byEmail(f.get("username"));
                // loginNew takes an unknown email as a registration.
                if (a == null && method.equals("loginNew") && f.get("username").contains("@")) {
                    a = newAccount(f.get("username"), need(f, "password"));
                    a.email = a.username;
                }
                if (a == null || !a.password.equals(f.get("password"))) throw new Refused(1002, "wrong account or password");
                return ok("logged in", login(a));
            }
            case "loginOauth": {
                String name = "oauth" + f.get("type") + "_" + need(f, "open_id");
                need(f, "access_token");
                Account a = accounts.get(name);
                if (a == null) a = newAccount(name, randomString(8));
                return ok("logged in", login(a));
            }
            case "loginm": {
                String mobile = need(f, "mobile");
                checkCode(mobile, f.get("code"));
                Account a = accounts.get(mobile);
                if (a == null) a = newAccount(mobile, randomString(8));
                return ok("logged in", login(a));
            }
            case "quicklogin": {
                Account a = accounts.get(need(f, "fast-username"));
                if (a == null || !a.fast_login_token.equals(f.get("fast-fast_login_token"))) throw new Refused(1004, "login expired, please log in again");
                return ok("logged in", login(a));
            }
            case "queryUser": {
                Account a = byMemId(need(f, "uid"));
                if (a == null) throw new Refused(1005, "no such user");
                return ok("ok", user(a, null));
            }
            case "send":
                sendCode(need(f, "mobile"));
                return ok("code sent", null);
            case "emailSend":
                sendCode(need(f, "email"));
                codeOwners.put(f.get("email"), f.get("username"));
                return ok("code sent", null);
            case "bingEmail": {
                String email = need(f, "email");
                Account a = member(me != null ? me : accounts.get(codeOwners.get(email)));
                checkCode(email, f.get("code"));
                a.email = email;
                return ok("email bound", null);
            }
            case "bingEmailByPwd": {
                // The logged-in (third-party) account gets a login name and password of its own.
                Account a = member(me);
                a.email = need(f, "username");
                a.password = need(f, "password");
                return ok("email bound", null);
            }
            case "forgetPwdWithAct": {
                Account a = accounts.get(need(f, "username"));
                if (a == null) throw new Refused(1005, "no such user");
                if (a.email == null) throw new Refused(1006, "no email bound to this account");
                sendCode(a.email);
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("username", a.username);
                info.put("email", a.email);
                return ok("code sent", info);
            }
            case "forgetPwdWithCode": {
                String email = need(f, "email");
                Account a = byEmail(email);
                if (a == null) throw new Refused(1005, "no account with this email");
                checkCode(email, f.get("code"));
                resetMemId = a.mem_id;
                return ok("code accepted", null);
            }
            case "resetPassword": {
                Account a = me != null ? me : byMemId(resetMemId);
                if (a == null) throw new Refused(1001, "not logged in");
                String pwd = need(f, "new_password");
                if (!pwd.equals(f.get("re_new_password"))) throw new Refused(1007, "the two passwords differ");
                a.password = pwd;
                resetMemId = null;
                return ok("password changed", null);
            }
            case "logout": {
                String memId = member(me).mem_id;
                sessions.values().removeIf(memId::equals);
                return ok("logged out", new LinkedHashMap<>());
            }
            case "upRole": {
                Map<String, String> role = new LinkedHashMap<>(f);
                role.put("mem_id", member(me).mem_id);
                roles.add(role);
                return ok("role saved", null);
            }
            case "event":
                events.add(new LinkedHashMap<>(f));
                return ok("ok", null);
            case "preorder": {
                Order o = new Order();
                o.mem_id = member(me).mem_id;
                o.order_id = "SO" + System.currentTimeMillis() + (nextOrderId++);
                o.pay_token = randomString(16);
                o.cp_order_id = f.get("cp_order_id");
                o.product_id = f.get("product_id");
                o.product_name = need(f, "product_name");
                o.amount = number(need(f, "product_price"));
                o.request = new LinkedHashMap<>(f);
                orders.put(o.order_id, o);
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("order_id", o.order_id);
                info.put("pay_token", o.pay_token);
                return ok("order created", info);
            }
            case "getPayPageData": {
                Order o = order(f, true);
                Account a = byMemId(o.mem_id);
                Map<String, Object> page = new LinkedHashMap<>();
                page.put("order_id", o.order_id);
                page.put("pay_token", o.pay_token);
                page.put("product_name", o.product_name);
                page.put("real_amount", o.amount);
                page.put("ptb_cnt", a.ptb);
                page.put("gm_cnt", 0);
                List<Map<String, Object>> types = new ArrayList<>();
                types.add(payType("otpay", "Online payment"));
                types.add(payType("ptbpay", "Platform coins"));
                types.add(payType("apppay", "Wallet app"));
                page.put("pay_type", types);
                return ok("ok", page);
            }
            case "payPageResult": {
                Order o = order(f, true);
                if ("2".equals(o.status)) throw new Refused(1010, "order already paid");
                float amount = o.amount;
                String cpId = f.get("cp_id");
                Coupon c = null;
                if (cpId != null && !"0".equals(cpId)) {
                    c = coupon(o.mem_id, cpId);
                    if (amount < c.condition) throw new Refused(1011, "coupon condition not met");
                    amount = Math.max(0, amount - c.price);
                }
                String payway = need(f, "payway");
                Account a = byMemId(o.mem_id);
                boolean coins = "ptbpay".equals(payway) || "gamepay".equals(payway);
                if (coins && a.ptb < amount) throw new Refused(1012, "insufficient balance");
                if (c != null) c.used = true;
                o.payway = payway;
                o.cp_id = cpId;
                o.pay_amount = amount;
                Map<String, Object> r = new LinkedHashMap<>();
                if (coins) {
                    a.ptb -= amount;
                    o.status = "2";
                    o.cpStatus = "2";
                    r.put("token", "");
                } else if ("apppay".equals(o.payway)) {
                    // Paid in the wallet app through its SDK, with the pay token as the channel's token.
                    r.put("token", o.pay_token);
                } else {
                    r.put("token", baseUrl() + "sdk/wap/pay?order_id=" + o.order_id + "&pay_token=" + o.pay_token);
                }
                r.put("status", Integer.parseInt(o.status));
                r.put("pay_type", o.payway);
                r.put("order_id", o.order_id);
                r.put("real_amount", amount);
                r.put("is_native", "apppay".equals(o.payway) ? 2 : 1);
                return ok("ok", r);
            }
            case "queryOrder": {
                Order o = order(f, false);
                Map<String, Object> q = new LinkedHashMap<>();
                q.put("order_id", o.order_id);
                q.put("status", o.status);
                q.put("cpStatus", o.cpStatus);
                return ok("ok", q);
            }
            case "queryJuanDetails": {
                String memId = member(me).mem_id;
                List<Map<String, Object>> list = new ArrayList<>();
                for (Coupon c : coupons) {
                    if (c.mem_id.equals(memId) && !c.used) {
                        Map<String, Object> j = new LinkedHashMap<>();
                        j.put("id", c.id);
                        j.put("title", c.title);
                        j.put("price", c.price);
                        j.put("condition", c.condition);
                        j.put("beginTime", c.beginTime);
                        j.put("endTime", c.endTime);
                        list.add(j);
                    }
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("list", list);
                return ok("ok", data);
            }
            case "checkOrder": {
                // A Google Play purchase: the purchase token comes back to be consumed.
                String purchaseToken = need(f, "order-token");
                Order o = orders.get(f.get("order-order_id"));
                if (o != null) {
                    o.status = "2";
                    o.cpStatus = "2";
                    o.payway = "googlepay";
                }
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("token", purchaseToken);
                return ok("order checked", c);
            }
            default:
                return null;
        }
    }

    private void page(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        if (path.startsWith("/sdk/icon/")) {
            // A pay type's icon: a plain square whose colour follows the name.
            BufferedImage icon = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = icon.createGraphics();
            g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.6f, 0.85f));
            g.fillRect(0, 0, 48, 48);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(icon, "png", png);
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, png.size());
            try (OutputStream os = ex.getResponseBody()) {
                png.writeTo(os);
            }
            return;
        }
        String title;
        String text;
        switch (path) {
            case "/sdk/app/reg/agreement":
                title = "User agreement";
                text = "By registering an account you agree to these terms of use.";
                break;
            case "/sdk/wap/forgetpwd/index":
                title = "Forgot password";
                text = "Enter your account to receive a code at its bound email.";
                break;
            case "/sdk/cfloat/index.html":
                title = "Float menu";
                text = "Account centre. <a href=\"account.html\">My account</a>";
                break;
            case "/sdk/cfloat/gift.html":
                title = "Gift packs";
                text = "No gift packs for this game yet.";
                break;
            case "/sdk/cfloat/account.html":
                // The menu's web page: it reads the session through the SDK's JS bridge "huo".
                title = "My account";
                text = "<span id=\"role\"></span>"
                        + " <button onclick=\"huo.changeAccount()\">Switch account</button>"
                        + " <button onclick=\"huo.logout()\">Log out</button>"
                        + " <button onclick=\"huo.reload()\">Close</button>"
                        + "<script>if (huo.getToken()) document.getElementById('role').textContent = 'Role: ' + huo.getRoleInfo();</script>";
                break;
            case "/sdk/wap/pay": {
                Order o = orders.get(q.get("order_id"));
                if (o == null || !o.pay_token.equals(q.get("pay_token"))) {
                    send(ex, 404, "text/html; charset=utf-8", "<html><body>No such order</body></html>");
                    return;
                }
                title = "Payment";
                text = "Pay " + o.pay_amount + " for " + o.product_name + " (order " + o.order_id + ", status " + o.status + ").";
                break;
            }
            default:
                send(ex, 404, "text/html; charset=utf-8", "<html><body>Not found</body></html>");
                return;
        }
        send(ex, 200, "text/html; charset=utf-8", "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + text + "</p></body></html>");
    }

    private Account newAccount(String username, String password) {
        Account a = new Account();
        a.username = username;
        a.password = password;
        a.mem_id = String.valueOf(nextMemId++);
        a.fast_login_token = randomString(16);
        accounts.put(username, a);
        return a;
    }

    private Map<String, Object> login(Account a) {
        String token = randomString(24);
        sessions.put(token, a.mem_id);
        return user(a, token);
    }

    private Map<String, Object> user(Account a, String token) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("mem_id", a.mem_id);
        u.put("username", a.username);
        u.put("password", a.password);
        u.put("fast_login_token", a.fast_login_token);
        u.put("user_token", token);
        return u;
    }

    private void sendCode(String to) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(to, code);
        inbox.add(new String[]{to, code});
    }

    private void checkCode(String to, String code) {
        if (code == null || !code.equals(codes.get(to))) throw new Refused(1008, "wrong verification code");
        codes.remove(to);
    }

    private Account member(Account me) {
        if (me == null) throw new Refused(1001, "not logged in");
        return me;
    }

    private Order order(Map<String, String> f, boolean checkToken) {
        Order o = orders.get(f.get("order-order_id"));
        if (o == null) throw new Refused(1009, "no such order");
        if (checkToken && !o.pay_token.equals(f.get("pay_token"))) throw new Refused(1009, "wrong pay token");
        return o;
    }

    private Coupon coupon(String memId, String id) {
        for (Coupon c : coupons) {
            if (String.valueOf(c.id).equals(id) && c.mem_id.equals(memId) && !c.used) return c;
        }
        throw new Refused(1011, "coupon not available");
    }

    private Account byMemId(String memId) {
        for (Account a : accounts.values()) {
            if (a.mem_id.equals(memId)) return a;
        }
        return null;
    }

    private Account byEmail(String email) {
        for (Account a : accounts.values()) {
            if (email != null && email.equals(a.email)) return a;
        }
        return null;
    }

    private Map<String, Object> payType(String payway, String name) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("payway", payway);
        t.put("name", name);
        t.put("icon", baseUrl() + "sdk/icon/" + payway + ".png");
        t.put("mem_rate", memRates.getOrDefault(payway, 1f));
        return t;
    }

    private static String need(Map<String, String> f, String key) {
        String v = f.get(key);
        if (v == null || v.isEmpty()) throw new Refused(1000, "missing " + key);
        return v;
    }

    private static float number(String s) {
        try {
            return Float.parseFloat(s);
        } catch (NumberFormatException e) {
            throw new Refused(1000, "not a number: " + s);
        }
    }

    private String randomString(int n) {
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < n; k++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    private static Map<String, Object> ok(String msg, Object data) {
        return result(200, msg, data);
    }

    private static Map<String, Object> result(int code, String msg, Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("msg", msg);
        r.put("data", data);
        return r;
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
