// Stands in for the car-wash app's backend server (the one endpoint behind Api.baseUrl), which
// cannot be had. A small working replacement: plain Java on 127.0.0.1, speaking the app's real
// protocol (form POST "/" with cmd, params, uid, sign; params = Base64(RC4(key, JSON)); sign =
// Base64(MD5("cmd=..&params=..&" + key)); key = the app key before login, the issued sid after
// (the older com.quadaren version keeps the app key); the answer's "protocol" is encrypted the same way) and answering every command the app sends
// from in-memory state. The machine and washer side is played by the public methods below.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class StubServer {
    /** The pre-login key the app signs and encrypts with (Api.kt signKey). */
    public static final String DEFAULT_APP_KEY = "YOUR_SIGN_KEY";

    // Status codes the app reads (ResponseData.kt, LoginPresenter, MainPresenter, SelfOrderPresenter...)
    static final int OK = 0, SIGN_ERROR = 101, BAD_PARAMS = 102, SESSION_GONE = 104, UNKNOWN_CMD = 105,
            BAD_PHONE = 120, LOGIN_FAILED = 124, CODE_ERROR = 144, NO_BALANCE = 150, NOT_FOUND = 151,
            BAD_STATE = 152, MACHINE_OFFLINE = 154, MACHINE_UNKNOWN = 155, MACHINE_BUSY = 156, CLOSED = 158, VIP_REFUSED = 172;
    // Order kinds (order_type) and states
    static final int SELF = 1, AGENT = 2, VIP = 3, CARD = 4, RECHARGE = 5;
    static final int UNPAID = 0, PAID = 1, FINISHED = 2, CANCELLED = 3, FAILED = 4;
    static final int MIN_MINUTE_BALANCE = 500, DAY = 86400;
    static final Set<String> PRE_LOGIN = new HashSet<>(Arrays.asList("SmsSend", "SignIn", "SignInByOpenid"));
    /** Commands of the older com.quadaren version, which signs everything with the app key (any command of a signed-in user). */
    static final Set<String> LEGACY = new HashSet<>(Arrays.asList("ActivityTop", "ActivityVoucher", "RecordRecharge"));

    // ---------------------------------------------------------------- state
    static class User {
        int uid, balance, vipBought, lastMachine, lastSite, promoter, inviteReward, vipDaysFromInvites;
        String phone, sid, openid = "", accessToken = "", avatar = "", contactPhone = "", registrationId = "";
        long vipUntil; boolean popupSeen, promoterRewardedVip; Goods lastVipGoods;
        List<String> plates = new ArrayList<>();
        List<Map<String, Object>> addresses = new ArrayList<>(), gifts = new ArrayList<>(), purchases = new ArrayList<>(),
                rechargeLog = new ArrayList<>();
        Set<Integer> claimedActivities = new HashSet<>();
        Deque<Map<String, Object>> events = new ArrayDeque<>();
    }
    static class Site { int id; String name, address, hours = ""; double lat, lng; }
    static class Machine { int id; String name; Site site; boolean online = true, minuteOnly; Order current; }
    static class Combo { int id, type, price, duration; String name, image; }
    static class Washer { int uid, employeeId, orderCount, scoreSum = 45, scoreCount = 10; String name, phone; Site site; Order current; }
    static class Voucher { String code, title, desc; int uid, money, washType; long startAt, endAt; boolean used; }
    static class Goods { int id, price, firstBuyPrice, originalPrice, cardPrice, days, deliveryMethod, redPacket, voucherMoney, weight; String name, desc, image, cardId = ""; }
    static class Card { String id; Goods goods; int owner; }
    static class Action { int id, money, cashback; String title, desc; }
    static class Banner { int id, type, voucherMoney; String path, image, title; }
    static class Order {
        String id, payment = "", plate = "", contact = "", revName = "", revPhone = "", revAddr = "";
        int uid, kind, payType, amount, balancePart, thirdPartyAmount, status, washingStatus, gross, voucherUsed, minutes, score, prizeStatus, activityId, cashback;
        long createdAt, startAt, endAt, prizeAt; Combo combo; Machine machine; Site site; Washer washer; Voucher voucher;
        Goods goods, prize; Card card; boolean prizeClaimed; List<String> reports = new ArrayList<>();
    }

    final String appKey;
    private final int requestedPort;
    private HttpServer http;
    private ExecutorService pool;
    private ScheduledExecutorService auto;
    private volatile boolean autoMachines, running, holdAnswers;
    private volatile Set<String> failing = Collections.emptySet();
    private long loopHoldMillis;
    private Goods nextPrize;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    /**
     * merchantKey is drawn fresh from SecureRandom each time a StubServer is built, and no payment
     * service knows it. WeChat Pay and Alipay check signs against keys the merchant has registered
     * with them, whereas here the pay signs made with this key can be checked only by this server.
     */
    private final String merchantKey = hex(randomBytes(16));
    private int uidSeq = 10000, orderSeq = 0, addrSeq = 0, voucherSeq = 0;
    private long msgSeq = 0;

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> pendingOpenids = new HashMap<>();   // openid -> access_token, not yet bound to a phone
    final Map<String, Integer> invites = new HashMap<>();          // invitee phone -> promoter uid
    final Map<Integer, Site> sites = new LinkedHashMap<>();
    final Map<Integer, Machine> machines = new LinkedHashMap<>();
    final Map<Integer, Combo> combos = new LinkedHashMap<>();
    final List<Washer> washers = new ArrayList<>();
    final Map<String, Voucher> vouchers = new LinkedHashMap<>();
    final Map<Integer, Goods> vipGoods = new LinkedHashMap<>(), prizeGoods = new LinkedHashMap<>();
    final Map<String, Card> cards = new LinkedHashMap<>();
    final Map<Integer, Action> actions = new LinkedHashMap<>();
    final Map<Integer, Banner> banners = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Map<String, Object>> leads = new ArrayList<>();

    public StubServer(int port) { this(port, DEFAULT_APP_KEY); }

    public StubServer(int port, String appKey) {
        this.requestedPort = port;
        this.appKey = appKey;
        seed();
    }

    /** The server's own small catalogue: sites, machines, combos, washers, goods, cards, offers, banners. */
    private void seed() {
        site(1, "阳光花园站", "幸福路1号阳光花园地下车库", 40.0012, 106.0021);
        site(2, "滨河广场站", "滨河大道88号广场东侧", 40.0105, 105.9950);
        site(3, "科技园站", "创新路6号科技园停车场", 39.9930, 106.0120);
        machine(1001, "1号洗车机", 1); machine(1002, "2号洗车机", 1);
        machine(1003, "1号洗车机", 2); machine(1004, "2号洗车机", 2); machine(1005, "1号洗车机", 3);
        machine(1006, "3号洗车机", 2); machines.get(1006).minuteOnly = true; // the per-minute wash only
        combo(1, 1, "标准洗", 1500, 10); combo(2, 1, "精致洗", 2500, 15); combo(3, 2, "计时洗", 100, 1);
        combo(4, 3, "代客洗车", 3000, 30); combo(5, 4, "会员洗车", 0, 15);
        washer(9001, 101, "张师傅", "13800000101", 1); washer(9002, 102, "李师傅", "13800000102", 1);
        washer(9003, 103, "王师傅", "13800000103", 2);
        goods(vipGoods, 11, "月卡会员", "30天不限次自助洗车", 3000, 1990, 3900, 2800, 30, 0, 0, 0, 0);
        goods(vipGoods, 12, "季卡会员", "90天不限次自助洗车", 7800, 0, 11700, 7500, 90, 0, 0, 0, 0);
        goods(vipGoods, 13, "年卡会员", "365天不限次自助洗车", 26800, 0, 46800, 25800, 365, 0, 0, 0, 0);
        for (Goods g : vipGoods.values()) g.cardId = "R" + g.id;
        Goods cardGoods = goods(new HashMap<Integer, Goods>(), 21, "实体洗车卡", "已预付，激活即享30天会员", 0, 0, 3900, 2800, 30, 0, 0, 0, 0);
        for (int i = 1; i <= 3; i++) { Card c = new Card(); c.id = "C10000" + i; c.goods = cardGoods; cards.put(c.id, c); }
        Object[][] prizes = {{"谢谢参与", 0, 0, 0, 0, 30}, {"1元红包", 1, 100, 0, 0, 15}, {"5元代金券", 2, 0, 500, 0, 10},
                {"2元红包", 1, 200, 0, 0, 10}, {"车载香薰", 3, 0, 0, 0, 3}, {"3天会员", 4, 0, 0, 3, 5},
                {"谢谢参与", 0, 0, 0, 0, 30}, {"10元代金券", 2, 0, 1000, 0, 5}, {"洗车毛巾", 3, 0, 0, 0, 3},
                {"5元红包", 1, 500, 0, 0, 4}, {"7天会员", 4, 0, 0, 7, 2}, {"3元代金券", 2, 0, 300, 0, 10}};
        for (int i = 0; i < prizes.length; i++) {
            Object[] p = prizes[i];
            Goods g = goods(prizeGoods, 101 + i, (String) p[0], (String) p[0], 0, 0, 0, 0, (Integer) p[4], (Integer) p[1], (Integer) p[2], (Integer) p[3], (Integer) p[5]);
            g.image = "prize" + (101 + i);
        }
        action(1, "充50元", 5000, 0); action(2, "充100送10元", 10000, 1000); action(3, "充200送30元", 20000, 3000);
        banner(1, 4, "activity/voucher", "新人领10元洗车券", 1000);
        banner(2, 3, "", "开通会员 不限次洗车", 0);
        banner(3, 5, "", "邀请好友 一起免费洗车", 0);
        banner(4, 2, "", "我的代金券", 0);
        banner(5, 9, "", "物业合作 小区免费装洗车机", 0);
    }

    private void site(int id, String name, String address, double lat, double lng) {
        Site s = new Site(); s.id = id; s.name = name; s.address = address; s.lat = lat; s.lng = lng; sites.put(id, s);
    }
    private void machine(int id, String name, int site) {
        Machine m = new Machine(); m.id = id; m.name = name; m.site = sites.get(site); machines.put(id, m);
    }
    private void combo(int id, int type, String name, int price, int duration) {
        Combo c = new Combo(); c.id = id; c.type = type; c.name = name; c.price = price; c.duration = duration; c.image = "combo" + id; combos.put(id, c);
    }
    private void washer(int uid, int employeeId, String name, String phone, int site) {
        Washer w = new Washer(); w.uid = uid; w.employeeId = employeeId; w.name = name; w.phone = phone; w.site = sites.get(site); w.orderCount = 100 + uid % 100; washers.add(w);
    }
    private Goods goods(Map<Integer, Goods> into, int id, String name, String desc, int price, int firstBuy, int original, int cardPrice,
                        int days, int deliveryMethod, int redPacket, int voucherMoney, int weight) {
        Goods g = new Goods(); g.id = id; g.name = name; g.desc = desc; g.price = price; g.firstBuyPrice = firstBuy; g.originalPrice = original;
        g.cardPrice = cardPrice; g.days = days; g.deliveryMethod = deliveryMethod; g.redPacket = redPacket; g.voucherMoney = voucherMoney;
        g.weight = weight; g.image = "goods" + id; into.put(id, g); return g;
    }
    private void action(int id, String title, int money, int cashback) {
        Action a = new Action(); a.id = id; a.title = title; a.desc = cashback > 0 ? "充值到账后返" + yuan(cashback) + "元" : "充值即时到账"; a.money = money; a.cashback = cashback; actions.put(id, a);
    }
    private void banner(int id, int type, String path, String title, int voucherMoney) {
        Banner b = new Banner(); b.id = id; b.type = type; b.path = path; b.title = title; b.image = "banner" + id; b.voucherMoney = voucherMoney; banners.put(id, b);
    }

    // ---------------------------------------------------------------- public API (start and tests)
    public synchronized void start() throws IOException {
        ThreadFactory daemon = r -> { Thread t = new Thread(r, "stubserver"); t.setDaemon(true); return t; };
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        pool = Executors.newCachedThreadPool(daemon);
        auto = Executors.newSingleThreadScheduledExecutor(daemon);
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
        running = true;
    }

    public void stop() {
        synchronized (this) { running = false; notifyAll(); }
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
        if (auto != null) auto.shutdownNow();
    }

    public int port() { return http.getAddress().getPort(); }

    /** e.g. http://127.0.0.1:PORT/ (the value for Api.baseUrl). */
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    /** QR text of a machine as the app's scan parses it (Constants.midPrefix "mid="). Seeded mids: 1001..1005. */
    public String machineQr(int mid) { return baseUrl() + "scan?mid=" + mid; }

    /** QR text on the back of a wash card (Constants.cardIdPrefix "cardid="). Seeded cards: C100001..C100003. */
    public String cardQr(String cardId) { return baseUrl() + "card?cardid=" + cardId; }

    /** When on, paid orders play the machine/washer side by themselves on a timer (for running by hand). */
    public void setAutoMachines(boolean on) { autoMachines = on; }

    /** How long UserLoopComet holds a poll open while no event is queued (0 = answer at once, the default). */
    public synchronized void setLoopHoldMillis(long ms) { loopHoldMillis = ms; }

    /** While on, every command waits unanswered (as on a slow network) until it is turned off again. */
    public synchronized void holdAnswers(boolean on) { holdAnswers = on; notifyAll(); }

    /** These commands fail as on a server that is down (HTTP 503); with none, every command is answered again. */
    public void failCommands(String... cmds) { failing = new HashSet<>(Arrays.asList(cmds)); }

    public synchronized String lastSmsCode(String phone) { return smsCodes.get(phone); }

    public synchronized int userId(String phone) { User u = byPhone(phone); return u == null ? 0 : u.uid; }

    /** The push registration id the user's app last sent (SetRegistrationId), or null for an unknown phone. */
    public synchronized String registrationId(String phone) { User u = byPhone(phone); return u == null ? null : u.registrationId; }

    /** Balance in cents, or -1 for an unknown phone. */
    public synchronized int balance(String phone) { User u = byPhone(phone); return u == null ? -1 : u.balance; }

    /** Site staff tops up a user's balance at the counter: balance (and cashback) grow, loop_type 1 is queued. */
    public synchronized int creditBalance(String phone, int cents, int cashback) {
        User u = byPhone(phone);
        if (u == null) return -1;
        u.balance += cents + cashback;
        u.rechargeLog.add(0, m("time", now(), "amount", cents + cashback));
        push(u, 1, null, m("cashback", cashback));
        return u.balance;
    }

    /** The id of the user's self-service or agent order in progress, or "". */
    public synchronized String currentOrderId(String phone) {
        User u = byPhone(phone); Order o = u == null ? null : activeOrder(u); return o == null ? "" : o.id;
    }

    /** The id of the user's newest order of any kind (wash, VIP, card, recharge), or "". */
    public synchronized String lastOrderId(String phone) {
        User u = byPhone(phone); String id = "";
        for (Order o : orders.values()) if (u != null && o.uid == u.uid) id = o.id;
        return id;
    }

    /** Time passes for a member: the VIP membership now ends in this many seconds (for the renewal offer). */
    public synchronized void vipEndsIn(String phone, long seconds) { byPhone(phone).vipUntil = now() + seconds; }

    /** An order's status: 0 unpaid, 1 paid/in progress, 2 finished, 3 cancelled, 4 failed; -1 unknown. */
    public synchronized int orderStatus(String orderId) { Order o = orders.get(orderId); return o == null ? -1 : o.status; }

    /** The reports filed on an order (UserReport / TroubleReport), each "report_opt:ext:content". */
    public synchronized List<String> orderReports(String orderId) { Order o = orders.get(orderId); return o == null ? new ArrayList<>() : new ArrayList<>(o.reports); }

    public synchronized void setMachineOnline(int mid, boolean online) { machines.get(mid).online = online; }

    /** An agent order's rating by the user (OrderComment), 0 while not rated; -1 unknown. */
    public synchronized int orderScore(String orderId) { Order o = orders.get(orderId); return o == null ? -1 : o.score; }

    /** The user's agent-wash contact as stored by AttributeSetting / OrderAgent: "newest plate|phone". */
    public synchronized String agentContact(String phone) {
        User u = byPhone(phone); return u == null ? "" : (u.plates.isEmpty() ? "" : u.plates.get(0)) + "|" + u.contactPhone;
    }

    /** The lottery's next draw gives the prize of this name (e.g. "车载香薰", a prize sent by post) instead of a random one. */
    public synchronized void drawNext(String prizeName) {
        for (Goods g : prizeGoods.values()) if (g.name.equals(prizeName)) { nextPrize = g; return; }
        throw new IllegalArgumentException(prizeName);
    }

    /** A site's business hours, e.g. "08:00-20:00" ("" = always open); outside them its machines answer 158. */
    public synchronized void setSiteHours(int siteId, String hours) { sites.get(siteId).hours = hours; }

    /** The property-company leads the app sent (PropCompanyCollect), oldest first. */
    public synchronized List<Map<String, Object>> leads() { return new ArrayList<>(leads); }

    /** The machine reports that it started the paid order (loop_type 5; OrderInfo then shows washing_status 2). */
    public synchronized boolean machineStarts(int mid) {
        Order o = machineOrder(mid);
        if (o == null || o.washingStatus != 0) return false;
        o.washingStatus = 2; o.startAt = now();
        push(users.get(o.uid), 5, o, null);
        return true;
    }

    /** The machine reports the wash in progress (loop_type 30). */
    public synchronized boolean machineWashing(int mid) {
        Order o = machineOrder(mid);
        if (o == null || o.washingStatus != 2) return false;
        push(users.get(o.uid), 30, o, null);
        return true;
    }

    /** The machine ends the wash (loop_type 4): subType 1 user ended, 2 time used up, 3 program done, 4 stopped by staff, 5 machine error. */
    public synchronized boolean machineFinishes(int mid, int subType) {
        Order o = machineOrder(mid);
        if (o == null || o.washingStatus != 2) return false;
        finishSelf(o, subType);
        return true;
    }

    /** The machine breaks down: before starting it is a start error (loop_type 6, refund), while washing loop_type 4 sub-type 5. */
    public synchronized boolean machineFails(int mid) {
        Order o = machineOrder(mid);
        if (o == null) return false;
        if (o.washingStatus == 2) { finishSelf(o, 5); return true; }
        refund(o); o.status = FAILED; o.machine.current = null;
        push(users.get(o.uid), 6, o, null);
        return true;
    }

    /** The washer arrives at the car and starts washing (loop_type 10). */
    public synchronized boolean agentWasherArrives(String orderId) {
        Order o = agentOrder(orderId);
        if (o == null || o.washingStatus != 1) return false;
        o.washingStatus = 2; o.startAt = now();
        push(users.get(o.uid), 10, o, null);
        return true;
    }

    /** The washer finishes (loop_type 11 with the lottery button enabled). */
    public synchronized boolean agentWasherFinishes(String orderId) {
        Order o = agentOrder(orderId);
        if (o == null) return false;
        long now = now();
        if (o.startAt == 0) o.startAt = now;
        o.endAt = now; o.status = FINISHED; o.washingStatus = 3; o.gross = o.combo.price; o.voucherUsed = o.combo.price - o.amount;
        o.minutes = o.combo.duration; o.washer.orderCount++; o.washer.current = null;
        push(users.get(o.uid), 11, o, null);
        return true;
    }

    /** The washer stops the service (loop_type 12); the order is refunded. */
    public synchronized boolean agentWasherStops(String orderId) { return agentAbort(orderId, 12, CANCELLED); }

    /** The wash runs into a problem (loop_type 13); the order is refunded. */
    public synchronized boolean agentWashProblem(String orderId) { return agentAbort(orderId, 13, FAILED); }

    private boolean agentAbort(String orderId, int loopType, int state) {
        Order o = agentOrder(orderId);
        if (o == null) return false;
        refund(o); o.status = state; o.washer.current = null;
        push(users.get(o.uid), loopType, o, null);
        return true;
    }

    private Order machineOrder(int mid) { Machine m = machines.get(mid); return m == null ? null : m.current; }

    private Order agentOrder(String id) {
        Order o = orders.get(id); return o != null && o.kind == AGENT && o.status == PAID ? o : null;
    }

    public static void main(String[] args) throws Exception {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : DEFAULT_APP_KEY);
        s.setAutoMachines(true);
        s.setLoopHoldMillis(5000);
        s.start();
        System.out.println("Stub backend listening on " + s.baseUrl() + "  (machine QR e.g. " + s.machineQr(1001) + ")");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP and protocol
    private void serve(HttpExchange ex) throws IOException {
        try {
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            String path = ex.getRequestURI().getPath();
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                Map<String, String> f = form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
                if (failing.contains(f.get("cmd"))) send(ex, 503, "text/plain; charset=utf-8", "unavailable".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "application/json; charset=utf-8", post(f).getBytes(StandardCharsets.UTF_8));
            } else if ("ActivityVoucherWeb".equals(query.get("cmd"))) {
                send(ex, 200, "text/html; charset=utf-8", activityPage(query).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(path));
            } else if (path.endsWith("/qrcode")) {
                send(ex, 200, "text/html; charset=utf-8", invitePage(query).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            ex.close(); // the client went away or the server is stopping
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    /** One command: check the sign with the key the app used, decrypt, run, encrypt the answer with that key. */
    private String post(Map<String, String> f) {
        String cmd = f.get("cmd"), params = f.get("params"), sign = f.get("sign");
        if (isEmpty(cmd) || isEmpty(params) || isEmpty(sign)) return envelope(BAD_PARAMS, cmd, "缺少参数", null, null);
        int uid = toInt(f.get("uid"));
        String key;
        User user = null;
        synchronized (this) {
            while (holdAnswers && running) {
                try { wait(); } catch (InterruptedException e) { break; }
            }
            if (uid == 0) {
                if (!sign.equals(sign(cmd, params, appKey))) return envelope(SIGN_ERROR, cmd, "签名错误", null, null);
                if (!PRE_LOGIN.contains(cmd)) return envelope(SESSION_GONE, cmd, "请先登录", null, null);
                key = appKey;
            } else {
                user = users.get(uid);
                if (user != null && user.sid != null && sign.equals(sign(cmd, params, user.sid))) key = user.sid;
                else if (user != null && (LEGACY.contains(cmd) || user.sid != null) && sign.equals(sign(cmd, params, appKey))) key = appKey;
                else return envelope(SESSION_GONE, cmd, "账号已在其他设备登录", null, null);
            }
        }
        JsonObject p;
        try {
            JsonElement e = new JsonParser().parse(new String(rc4(key.getBytes(StandardCharsets.UTF_8), b64decode(params)), StandardCharsets.UTF_8));
            p = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (Exception e) {
            return envelope(BAD_PARAMS, cmd, "参数错误", key, new LinkedHashMap<String, Object>());
        }
        Object[] r = "UserLoopComet".equals(cmd) ? userLoop(user) : run(cmd, p, user);
        return envelope((Integer) r[0], cmd, (String) r[1], key, r[2]);
    }

    private String envelope(int status, String cmd, String desc, String key, Object payload) {
        Map<String, Object> env = m("status", status, "cmd", cmd == null ? "" : cmd, "desc", desc);
        if (key != null && payload != null)
            env.put("protocol", Base64.getEncoder().encodeToString(rc4(key.getBytes(StandardCharsets.UTF_8), gson.toJson(payload).getBytes(StandardCharsets.UTF_8))));
        return gson.toJson(env);
    }

    static String sign(String cmd, String params, String key) {
        return Base64.getEncoder().encodeToString(md5(("cmd=" + cmd + "&params=" + params + "&" + key).getBytes(StandardCharsets.UTF_8)));
    }

    /** Standard RC4 (key schedule + keystream, nothing dropped); the same call encrypts and decrypts. */
    static byte[] rc4(byte[] key, byte[] data) {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) s[i] = i;
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
            int t = s[i]; s[i] = s[j]; s[j] = t;
        }
        byte[] out = new byte[data.length];
        for (int k = 0, i = 0, j = 0; k < data.length; k++) {
            i = (i + 1) & 0xff; j = (j + s[i]) & 0xff;
            int t = s[i]; s[i] = s[j]; s[j] = t;
            out[k] = (byte) (data[k] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return out;
    }

    static byte[] md5(byte[] data) {
        try { return MessageDigest.getInstance("MD5").digest(data); } catch (Exception e) { throw new IllegalStateException(e); }
    }

    static byte[] b64decode(String s) { return Base64.getMimeDecoder().decode(s); }

    /** UserLoopComet: hands out the user's queued events once each, oldest first; may hold the poll open a while. */
    private synchronized Object[] userLoop(User u) {
        long until = System.currentTimeMillis() + loopHoldMillis;
        while (u.events.isEmpty() && running && System.currentTimeMillis() < until) {
            try { wait(Math.max(1, until - System.currentTimeMillis())); } catch (InterruptedException e) { break; }
        }
        List<Map<String, Object>> content = new ArrayList<>(u.events);
        u.events.clear();
        return ok(m("content", content));
    }

    private void push(User u, int loopType, Order o, Map<String, Object> extra) {
        Map<String, Object> e = m("loop_type", loopType, "msg_id", ++msgSeq, "order_id", o == null ? "" : o.id, "activity_id", 0,
                "minute", minuteJson(o, u), "combo_type", o != null && o.combo != null ? o.combo.type : 0, "current_balance", u.balance,
                "cashback", 0, "loop_type_4_sub_type", 0, "lottery_btn", lotteryBtn(o), "voucher", voucherJson(null), "vip_commodity", vipRecord(0, "", "", 0, 0));
        if (extra != null) e.putAll(extra);
        u.events.addLast(e);
        while (u.events.size() > 200) u.events.removeFirst();
        notifyAll();
    }

    // ---------------------------------------------------------------- commands
    private static Object[] ok(Object payload) { return new Object[]{OK, "", payload}; }
    private static Object[] fail(int status, String desc) { return new Object[]{status, desc, new LinkedHashMap<String, Object>()}; }
    private static Object[] fail(int status, String desc, Object payload) { return new Object[]{status, desc, payload}; }

    private synchronized Object[] run(String cmd, JsonObject p, User u) {
        switch (cmd) {
            case "SmsSend": return smsSend(s(p, "phone"));
            case "SignIn": return signIn(p);
            case "SignInByOpenid": return signInByOpenid(s(p, "code"));
            case "SignOut": u.sid = null; return ok(m());
            case "UserInfo": return ok(userJson(u));
            case "UserSetting": return ok(settingJson(u));
            case "Homepage": return ok(homeJson(u));
            case "SetRegistrationId": u.registrationId = s(p, "registration_id"); return ok(m());
            case "AttributeSetting": return attributes(u, s(p, "plate_number"), s(p, "phone"));
            case "MachineInfo": return machineInfo(u, i(p, "id"));
            case "ComboSelfHelp": return comboSelfHelp(u, i(p, "machine_id"));
            case "OrderSelfHelp": return orderSelfHelp(u, p);
            case "OrderInfo": { Order o = own(u, s(p, "order_id")); return o == null ? fail(NOT_FOUND, "订单不存在", emptyOrder()) : ok(orderJson(o, u)); }
            case "UserCurrentOrder": { Order o = activeOrder(u); return ok(o == null ? emptyOrder() : orderJson(o, u)); }
            case "FinishWashing": return finishWashing(u, s(p, "order_id"));
            case "TroubleReport": case "UserReport": return report(u, p);
            case "OrderCancel": return cancel(u, s(p, "order_id"));
            case "OrderComment": return comment(u, s(p, "order_id"), i(p, "score"));
            case "UserNearSite": return nearSites(d(p, "lat"), d(p, "lon"), d(p, "radius"));
            case "SiteInfo": return siteInfo(u, i(p, "site_id"));
            case "OrderAgent": return orderAgent(u, p);
            case "ActivityRechargeList": return rechargeList();
            case "Recharge": return recharge(u, i(p, "activity_id"), i(p, "third_party_payment"), i(p, "amount"));
            case "CommodityList": return ok(m("commodity_list", vipGoodsJson(u), "banner_list", Arrays.asList(bannerJson(banners.get(2))),
                    "rule", Arrays.asList("会员期内自助洗车不限次数", "会员到期前可续费，时长顺延", "首次开通享首购价")));
            case "CommodityBuy": return commodityBuy(u, i(p, "commodity_id"), i(p, "third_party_payment"));
            case "Card": return cardInfo(u, s(p, "card_id"));
            case "CardActivate": return cardActivate(u, s(p, "card_id"), i(p, "third_party_payment"));
            case "VipPage": return ok(m("content_img", img("vip_content"), "vip_info", vipInfo(u)));
            case "CommodityBuyList": return ok(m("list", page(u.purchases, i(p, "limit"), i(p, "page"))));
            case "CommodityExpList": return ok(m("list", page(u.gifts, i(p, "limit"), i(p, "page"))));
            case "VoucherSuited": return voucherSuited(u, i(p, "combo_id"));
            case "VoucherList": return voucherList(u, i(p, "type"));
            case "RecordConsume": return recordConsume(u, i(p, "limit"), i(p, "page"));
            case "Lottery": return lottery(u, s(p, "order_id"), false);
            case "LotteryStart": return lottery(u, s(p, "order_id"), true);
            case "LotteryList": return prizes(u, i(p, "limit"), i(p, "page"));
            case "AddrList": return ok(m("addr_list", u.addresses));
            case "Addr": return address(u, p);
            case "AddrDel": return addressDelete(u, i(p, "id"));
            case "InviteResult": return ok(m("recived_amount", u.inviteReward, "invited_person_count", invitees(u, false)));
            case "VipInviteResult": return vipInvite(u);
            case "PropCompanyCollect": return propCompany(u, p);
            case "ActivityTop": { Banner b = banners.get(1); return ok(m("type", b.type, "id", b.id, "path", b.path, "title", b.title)); }
            case "ActivityVoucher": return claimActivity(u, i(p, "activity_id"));
            case "RecordRecharge": return ok(m("list", page(u.rechargeLog, i(p, "limit"), i(p, "page"))));
            default: return fail(UNKNOWN_CMD, "未知命令");
        }
    }

    // ---- account
    private Object[] smsSend(String phone) {
        if (!phone.matches("1\\d{10}")) return fail(BAD_PHONE, "手机号格式不正确");
        String code = String.format("%04d", random.nextInt(10000)); // the app takes 4 digits (LoginActivity)
        smsCodes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return ok(m());
    }

    private Object[] signIn(JsonObject p) {
        String phone = s(p, "phone"), captcha = s(p, "captcha"), openid = s(p, "openid");
        if (!phone.matches("1\\d{10}")) return fail(LOGIN_FAILED, "手机号格式不正确");
        if (captcha.isEmpty() || !captcha.equals(smsCodes.get(phone))) return fail(CODE_ERROR, "验证码错误");
        smsCodes.remove(phone);
        User u = byPhone(phone);
        if (u == null) u = register(phone);
        if (!openid.isEmpty() && u.openid.isEmpty() && s(p, "access_token").equals(pendingOpenids.get(openid))) {
            u.openid = openid; u.accessToken = pendingOpenids.remove(openid);
        }
        if (!s(p, "avatar").isEmpty()) u.avatar = s(p, "avatar");
        u.sid = newSid();
        return ok(userJson(u));
    }

    /** The WeChat code stands for one WeChat account (openid derived from it); a new openid must bind a phone. */
    private Object[] signInByOpenid(String code) {
        if (code.isEmpty()) return fail(LOGIN_FAILED, "微信授权失败");
        String openid = "o" + hex(md5(("wx:" + code).getBytes(StandardCharsets.UTF_8))).substring(0, 27);
        for (User u : users.values()) {
            if (u.openid.equals(openid)) { u.sid = newSid(); return ok(userJson(u)); }
        }
        String token = pendingOpenids.get(openid);
        if (token == null) pendingOpenids.put(openid, token = hex(randomBytes(16)));
        User guest = new User(); guest.phone = ""; guest.sid = ""; guest.openid = openid; guest.accessToken = token;
        Map<String, Object> j = userJson(guest);
        j.put("code", code);
        return ok(j);
    }

    private User register(String phone) {
        User u = new User(); u.uid = ++uidSeq; u.phone = phone; users.put(u.uid, u);
        grantVoucher(u, 500, "新人洗车券", "新用户专享，自助洗车可用", 0, 30);
        Integer promoter = invites.remove(phone);
        User pu = promoter == null ? null : users.get(promoter);
        if (pu != null) {
            u.promoter = pu.uid; pu.inviteReward += 500;
            grantVoucher(pu, 500, "邀请好友奖励", "好友注册成功奖励", 0, 30);
        }
        return u;
    }

    private Object[] attributes(User u, String plate, String phone) {
        if (!plate.isEmpty()) { u.plates.remove(plate); u.plates.add(0, plate); }
        if (!phone.isEmpty()) u.contactPhone = phone;
        return ok(m());
    }

    // ---- self-service wash
    private Object[] machineCheck(User u, Machine mc) {
        if (mc == null) return fail(MACHINE_UNKNOWN, "未找到该洗车机");
        if (!mc.online) return fail(MACHINE_OFFLINE, "洗车机暂停服务");
        if (!open(mc.site.hours)) return fail(CLOSED, mc.site.hours);
        if (mc.current != null) return fail(MACHINE_BUSY, mc.current.uid == u.uid ? "您在该洗车机有进行中的订单" : "洗车机正在使用中");
        return null;
    }

    /** Whether the time now lies within hours "HH:mm-HH:mm" (a span past midnight wraps); "" is always open. */
    private static boolean open(String hours) {
        if (hours.isEmpty()) return true;
        String now = new SimpleDateFormat("HH:mm").format(new Date()), from = hours.split("-")[0], to = hours.split("-")[1];
        return from.compareTo(to) <= 0 ? now.compareTo(from) >= 0 && now.compareTo(to) < 0 : now.compareTo(from) >= 0 || now.compareTo(to) < 0;
    }

    private Object[] machineInfo(User u, int id) {
        Machine mc = machines.get(id);
        if (mc == null) return fail(MACHINE_UNKNOWN, "未找到该洗车机", m("id", 0, "name", "", "site_info", siteInfoJson(null)));
        return ok(m("id", mc.id, "name", mc.name, "site_info", siteInfoJson(mc.site)));
    }

    private Object[] comboSelfHelp(User u, int machineId) {
        Object[] bad = machineCheck(u, machines.get(machineId));
        if (bad != null) return fail((Integer) bad[0], (String) bad[1], null); // no packages to read (the older version checks that)
        List<Object> list = new ArrayList<>();
        if (isVip(u)) list.add(comboJson(combos.get(5)));
        for (Combo c : combos.values()) if (c.type == 1 && !machines.get(machineId).minuteOnly || c.type == 2) list.add(comboJson(c));
        return ok(m("status", 0, "use_status", 0, "list", list));
    }

    private Object[] orderSelfHelp(User u, JsonObject p) {
        Machine mc = machines.get(i(p, "machine_id"));
        Object[] bad = machineCheck(u, mc);
        if (bad != null) return bad;
        Combo c = i(p, "combo_id") == 0 ? combos.get(5) : combos.get(i(p, "combo_id"));
        if (c == null || c.type == 3) return fail(BAD_PARAMS, "套餐不存在", emptyOrder());
        if (c.type == 4 && !isVip(u)) return fail(VIP_REFUSED, "您还不是会员或会员已过期", emptyOrder());
        if (activeOrder(u) != null) return fail(MACHINE_BUSY, "您有进行中的订单", emptyOrder());
        Voucher v = usableVoucher(u, s(p, "voucher_id"), 0);
        if (v == null && !s(p, "voucher_id").isEmpty() && !"0".equals(s(p, "voucher_id"))) return fail(BAD_PARAMS, "代金券不可用", emptyOrder());
        Order o = newOrder(u, SELF, i(p, "third_party_payment"));
        o.combo = c; o.machine = mc; o.site = mc.site; o.voucher = c.type == 4 ? null : v;
        if (c.type == 2) {
            if (o.payType != 0) return fail(BAD_PARAMS, "计时洗车仅支持余额支付", emptyOrder());
            if (u.balance < MIN_MINUTE_BALANCE) return fail(NO_BALANCE, "余额不足，计时洗车需余额不少于" + yuan(MIN_MINUTE_BALANCE) + "元", emptyOrder());
        } else if (c.type == 1) {
            o.amount = Math.max(0, c.price - (v == null ? 0 : v.money));
        }
        return place(u, o, o.amount);
    }

    private Object[] finishWashing(User u, String orderId) {
        Order o = own(u, orderId);
        if (o == null || o.kind != SELF || o.status != PAID) return fail(BAD_STATE, "订单不在进行中");
        finishSelf(o, 1);
        return ok(m());
    }

    /** Ends a self-service wash: charges per-minute combos by time used, frees the machine, queues loop_type 4. */
    private void finishSelf(Order o, int subType) {
        User u = users.get(o.uid);
        long now = now();
        o.endAt = now;
        int seconds = o.startAt == 0 ? 0 : (int) (now - o.startAt);
        Combo c = o.combo;
        if (o.startAt == 0) {
            refund(o);
        } else if (c.type == 2) {
            o.minutes = (seconds + 59) / 60; o.gross = o.minutes * c.price;
            o.voucherUsed = o.voucher == null ? 0 : Math.min(o.voucher.money, o.gross);
            int charge = Math.min(u.balance, o.gross - o.voucherUsed);
            u.balance -= charge; o.amount = charge; o.balancePart = charge;
        } else {
            o.minutes = c.duration; o.gross = c.price; o.voucherUsed = c.price - o.amount;
        }
        o.status = o.startAt == 0 ? CANCELLED : FINISHED;
        o.washingStatus = 3;
        o.machine.current = null;
        push(u, 4, o, m("loop_type_4_sub_type", subType));
    }

    private Object[] report(User u, JsonObject p) {
        Order o = own(u, s(p, "order_id"));
        if (o == null) return fail(NOT_FOUND, "订单不存在");
        o.reports.add(i(p, "report_opt") + ":" + s(p, "ext") + ":" + s(p, "content"));
        return ok(m());
    }

    // ---- agent (valet) wash
    private Object[] nearSites(double lat, double lon, double radius) {
        List<Site> list = new ArrayList<>(sites.values());
        final double la = lat, lo = lon;
        Collections.sort(list, (a, b) -> Double.compare(distance(la, lo, a), distance(la, lo, b)));
        List<Object> out = new ArrayList<>();
        for (Site s : list) if (radius <= 0 || distance(lat, lon, s) <= radius) { Map<String, Object> j = siteJson(s); j.put("position", out.size()); out.add(j); }
        return ok(m("sites", out));
    }

    /** AgencySiteInfo: a free washer (with the site's counts), the agent combo and the user's best agent voucher. */
    private Object[] siteInfo(User u, int siteId) {
        Site s = sites.get(siteId);
        if (s == null) return fail(NOT_FOUND, "站点不存在");
        Voucher best = null;
        for (Voucher v : vouchers.values()) if (usableVoucher(u, v.code, 1) != null && (best == null || v.money > best.money)) best = v;
        return ok(m("agency", agencyJson(freeWasher(s), s), "combo", comboJson(combos.get(4)), "voucher", voucherJson(best)));
    }

    private Object[] orderAgent(User u, JsonObject p) {
        Site s = sites.get(i(p, "site_id"));
        Combo c = combos.get(i(p, "combo_id"));
        if (s == null || c == null || c.type != 3) return fail(BAD_PARAMS, "站点或套餐不存在", emptyOrder());
        if (s(p, "phone").isEmpty()) return fail(BAD_PARAMS, "请填写联系电话", emptyOrder()); // the app books with only a phone (plate "" until one is saved)
        if (activeOrder(u) != null) return fail(MACHINE_BUSY, "您有进行中的订单", emptyOrder());
        Washer w = freeWasher(s);
        if (w == null) return fail(MACHINE_BUSY, "暂无空闲洗车员", emptyOrder());
        Voucher v = usableVoucher(u, s(p, "voucher_id"), 1);
        if (v == null && !s(p, "voucher_id").isEmpty()) return fail(BAD_PARAMS, "代金券不可用", emptyOrder());
        attributes(u, s(p, "plate_number"), s(p, "phone"));
        Order o = newOrder(u, AGENT, i(p, "third_party_payment"));
        o.combo = c; o.site = s; o.washer = w; o.voucher = v; o.plate = s(p, "plate_number"); o.contact = s(p, "phone");
        o.amount = Math.max(0, c.price - (v == null ? 0 : v.money));
        return place(u, o, o.amount);
    }

    private Object[] comment(User u, String orderId, int score) {
        Order o = own(u, orderId);
        if (o == null || o.kind != AGENT) return fail(NOT_FOUND, "订单不存在");
        if (score <= 0) return ok(m()); // not rated: AgentWashActivity sends its rating (0 until the user touches the stars) whenever it closes
        score = Math.min(5, score);
        if (o.score == 0) o.washer.scoreCount++;
        o.washer.scoreSum += score - o.score;
        o.score = score;
        return ok(m());
    }

    // ---- orders and payment
    private Order newOrder(User u, int kind, int payType) {
        Order o = new Order();
        o.id = new String[]{"", "SW", "AW", "VB", "CA", "RC"}[kind] + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", ++orderSeq);
        o.uid = u.uid; o.kind = kind; o.payType = payType; o.createdAt = now();
        return o;
    }

    /**
     * Balance (0): deducted now and the order is paid. WeChat (11) / Alipay (21): the order is created
     * with the pay parameters and stays unpaid (nothing here marks it paid).
     */
    private Object[] place(User u, Order o, int thirdPartyAmount) {
        if (o.payType == 0) {
            if (u.balance < o.amount) return fail(NO_BALANCE, "余额不足", emptyOrder());
            u.balance -= o.amount; o.balancePart = o.amount;
            orders.put(o.id, o);
            paid(u, o);
        } else if (o.payType == 11 || o.payType == 21) {
            o.thirdPartyAmount = thirdPartyAmount;
            o.payment = payParams(o);
            orders.put(o.id, o);
        } else {
            return fail(BAD_PARAMS, "不支持的支付方式", emptyOrder());
        }
        return ok(orderJson(o, u));
    }

    private void paid(User u, Order o) {
        o.status = PAID;
        if (o.voucher != null) o.voucher.used = true;
        if (o.kind == SELF) {
            o.machine.current = o; u.lastMachine = o.machine.id; u.lastSite = o.site.id;
            push(u, 2, o, null);
            if (autoMachines) {
                final int mid = o.machine.id; final Order order = o;
                int end = o.combo.type == 2 ? 3600 : o.combo.duration * 60;
                later(3, () -> { synchronized (this) { if (order.machine.current == order) machineStarts(mid); } });
                later(6, () -> { synchronized (this) { if (order.machine.current == order) machineWashing(mid); } });
                later(end, () -> { synchronized (this) { if (order.machine.current == order) machineFinishes(mid, order.combo.type == 2 ? 2 : 3); } });
            }
        } else if (o.kind == AGENT) {
            o.washer.current = o; o.washingStatus = 1; u.lastSite = o.site.id;
            // loop_type 3 confirms a third-party payment: the app opens the wash screen on the OrderAgent answer of a balance payment
            // (AgentOrderActivity 1009) and would open it a second time on a loop 3 for the same order
            if (o.payType != 0) push(u, 3, o, null);
            if (autoMachines) {
                final String id = o.id;
                later(10, () -> agentWasherArrives(id));
                later(10 + o.combo.duration * 60, () -> agentWasherFinishes(id));
            }
        } else if (o.kind == VIP || o.kind == CARD) {
            Goods g = o.goods;
            if (o.card != null) o.card.owner = u.uid;
            u.vipUntil = Math.max(now(), u.vipUntil) + (long) g.days * DAY;
            u.vipBought++; u.lastVipGoods = g;
            u.purchases.add(0, vipRecord(g.id, g.name, g.desc, g.days, now()));
            o.status = FINISHED;
            push(u, 40, o, m("vip_commodity", vipRecord(g.id, g.name, g.desc, g.days, now())));
            grantVoucher(u, 1000, "会员赠送代客洗车券", "开通会员赠送，代客洗车可用", 1, g.days);
            User promoter = users.get(u.promoter);
            if (promoter != null && !u.promoterRewardedVip) {
                u.promoterRewardedVip = true; promoter.vipDaysFromInvites += 7;
                giftVip(promoter, "邀请好友开通会员", "好友开通会员，赠送7天会员", 7);
            }
        }
    }

    private void refund(Order o) {
        User u = users.get(o.uid);
        if (o.status == PAID) u.balance += o.balancePart;
        o.balancePart = 0; o.amount = 0;
        if (o.voucher != null) o.voucher.used = false;
    }

    private Object[] cancel(User u, String orderId) {
        Order o = own(u, orderId);
        if (o == null) return fail(NOT_FOUND, "订单不存在");
        if (o.status == UNPAID) { o.status = CANCELLED; return ok(m()); }
        if (o.status == PAID && o.kind == SELF && o.washingStatus == 0) { refund(o); o.status = CANCELLED; o.machine.current = null; return ok(m()); }
        if (o.status == PAID && o.kind == AGENT && o.washingStatus == 1) { refund(o); o.status = CANCELLED; o.washer.current = null; return ok(m()); }
        return fail(BAD_STATE, "洗车已开始，无法取消");
    }

    /** Pay parameters as the app reads them: WeChat = JSON text of bean Pay, Alipay = the order-info string for PayTask.payV2. */
    private String payParams(Order o) {
        String nonce = hex(randomBytes(8)), ts = String.valueOf(now());
        if (o.payType == 11) {
            String partner = "1900000109", prepay = "wx" + o.id + hex(randomBytes(4));
            String paySign = hex(md5(("appid=YOUR_WECHAT_APP_ID&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + partner
                    + "&prepayid=" + prepay + "&timestamp=" + ts + "&key=" + merchantKey).getBytes(StandardCharsets.UTF_8))).toUpperCase();
            return gson.toJson(m("partnerid", partner, "time_stamp", ts, "nonce_str", nonce, "package", "Sign=WXPay",
                    "prepayid", prepay, "sign_type", "MD5", "pay_sign", paySign));
        }
        String biz = gson.toJson(m("out_trade_no", o.id, "total_amount", yuan(o.thirdPartyAmount), "subject", "洗车订单" + o.id, "product_code", "QUICK_MSECURITY_PAY"));
        String info = "app_id=2021000000000000&biz_content=" + enc(biz) + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                + enc(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())) + "&version=1.0";
        // The sign is Base64 of the MD5 of the info string with merchantKey appended. For Alipay,
        // the sign_type=RSA2 that the string declares means an RSA signature over SHA-256 made
        // with the merchant's private key.
        return info + "&sign=" + enc(Base64.getEncoder().encodeToString(md5((info + merchantKey).getBytes(StandardCharsets.UTF_8))));
    }

    private Order own(User u, String orderId) { Order o = orders.get(orderId); return o != null && o.uid == u.uid ? o : null; }

    private Order activeOrder(User u) {
        for (Order o : orders.values()) if (o.uid == u.uid && o.status == PAID && (o.kind == SELF || o.kind == AGENT)) return o;
        return null;
    }

    // ---- money, VIP and cards
    private Object[] rechargeList() {
        List<Object> list = new ArrayList<>();
        for (Action a : actions.values())
            list.add(m("id", a.id, "title", a.title, "description", a.desc, "money", a.money, "cashback", a.cashback, "badge_url", img("badge" + a.id), "discount_url", img("discount" + a.id)));
        return ok(m("list", list, "banner_list", Arrays.asList(bannerJson(banners.get(2)), bannerJson(banners.get(3)))));
    }

    private Object[] recharge(User u, int activityId, int payType, int amount) {
        Action a = actions.get(activityId);
        if (a == null && (activityId != 0 || amount <= 0)) return fail(BAD_PARAMS, "充值活动不存在", m("order_id", "", "payment", ""));
        if (payType != 11 && payType != 21) return fail(BAD_PARAMS, "请选择微信或支付宝充值", m("order_id", "", "payment", ""));
        Order o = newOrder(u, RECHARGE, payType);
        o.activityId = activityId; o.amount = o.thirdPartyAmount = a == null ? amount : a.money; o.cashback = a == null ? 0 : a.cashback;
        o.payment = payParams(o);
        orders.put(o.id, o);
        return ok(m("order_id", o.id, "payment", o.payment));
    }

    private Object[] commodityBuy(User u, int commodityId, int payType) {
        Goods g = vipGoods.get(commodityId);
        if (g == null) return fail(NOT_FOUND, "商品不存在", emptyOrder());
        Order o = newOrder(u, VIP, payType);
        o.goods = g; o.amount = u.vipBought == 0 && g.firstBuyPrice > 0 ? g.firstBuyPrice : g.price;
        return place(u, o, o.amount - Math.min(u.balance, o.amount));
    }

    private Object[] cardInfo(User u, String cardId) {
        Card c = cards.get(cardId);
        Goods g = c != null ? c.goods : renewalGoods(cardId);
        if (g == null) return fail(NOT_FOUND, "无效的洗车卡");
        if (c != null && c.owner != 0 && c.owner != u.uid) return fail(BAD_STATE, "该卡已被激活");
        return ok(m("commodity_info", goodsJson(g, u, c == null || c.owner == u.uid ? g.cardPrice : -1)));
    }

    /** Activates a wash card (price firstBuy/price) or renews one (card_price); "R<commodity id>" renews a VIP commodity. */
    private Object[] cardActivate(User u, String cardId, int payType) {
        Card c = cards.get(cardId);
        Goods g = c != null ? c.goods : renewalGoods(cardId);
        if (g == null) return fail(NOT_FOUND, "无效的洗车卡", emptyOrder());
        if (c != null && c.owner != 0 && c.owner != u.uid) return fail(BAD_STATE, "该卡已被激活", emptyOrder());
        Order o = newOrder(u, CARD, payType);
        o.goods = g; o.card = c;
        o.amount = c == null || c.owner == u.uid ? g.cardPrice : g.firstBuyPrice != 0 ? g.firstBuyPrice : g.price;
        return place(u, o, o.amount - Math.min(u.balance, o.amount));
    }

    private Goods renewalGoods(String cardId) {
        for (Goods g : vipGoods.values()) if (g.cardId.equals(cardId)) return g;
        return null;
    }

    private void giftVip(User u, String name, String desc, int days) {
        u.vipUntil = Math.max(now(), u.vipUntil) + (long) days * DAY;
        Map<String, Object> r = vipRecord(u.gifts.size() + 1, name, desc, days, now());
        u.gifts.add(0, r);
        push(u, 22, null, m("vip_commodity", r));
    }

    private boolean isVip(User u) { return u.vipUntil > now(); }

    // ---- vouchers
    private Voucher grantVoucher(User u, int money, String title, String desc, int washType, int days) {
        Voucher v = new Voucher();
        v.code = "V" + String.format("%06d", ++voucherSeq) + hex(randomBytes(2)).toUpperCase();
        v.uid = u.uid; v.money = money; v.title = title; v.desc = desc; v.washType = washType; v.startAt = now(); v.endAt = v.startAt + (long) days * DAY;
        vouchers.put(v.code, v);
        push(u, 20, null, m("voucher", voucherJson(v)));
        return v;
    }

    private Voucher usableVoucher(User u, String code, int washType) {
        Voucher v = vouchers.get(code);
        return v != null && v.uid == u.uid && !v.used && v.washType == washType && v.endAt > now() ? v : null;
    }

    private Object[] voucherSuited(User u, int comboId) {
        Combo c = combos.get(comboId);
        List<Object> list = new ArrayList<>();
        for (Voucher v : vouchers.values())
            if (v.uid == u.uid && !v.used && v.endAt > now() && (c == null || v.washType == (c.type == 3 ? 1 : 0))) list.add(voucherJson(v));
        return ok(m("list", list));
    }

    private Object[] voucherList(User u, int type) {
        List<Object> list = new ArrayList<>();
        for (Voucher v : vouchers.values()) if (v.uid == u.uid && !v.used && (type == 1 || v.endAt > now())) list.add(voucherJson(v));
        return ok(m("list", list));
    }

    private int count(User u) {
        int n = 0;
        for (Voucher v : vouchers.values()) if (v.uid == u.uid && !v.used && v.endAt > now()) n++;
        return n;
    }

    // ---- records, lottery, prizes, addresses
    private Object[] recordConsume(User u, int limit, int page) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.uid != u.uid || o.status != FINISHED || (o.kind != SELF && o.kind != AGENT)) continue;
            list.add(0, m("order_id", o.id, "start_at", o.startAt, "end_at", o.endAt, "duration", (int) (o.endAt - o.startAt),
                    "price", o.gross - o.voucherUsed, "address", o.site.name + " " + o.site.address, "wash_type", o.kind == AGENT ? 1 : 0,
                    "combo_type", o.combo.type));
        }
        return ok(m("list", page(list, limit, page)));
    }

    private Object[] lottery(User u, String orderId, boolean start) {
        Order o = own(u, orderId);
        if (o == null || o.status != FINISHED || (o.kind != SELF && o.kind != AGENT) || o.combo.type == 4)
            return fail(BAD_STATE, "该订单不能抽奖");
        if (o.prize == null) o.prize = draw();
        if (start) {
            if (o.prizeClaimed) return fail(BAD_STATE, "每单仅可抽奖一次");
            claimPrize(u, o);
        }
        List<Object> wheel = new ArrayList<>();
        for (Goods g : prizeGoods.values()) wheel.add(goodsJson(g, u, -1));
        Goods g = o.prize;
        return ok(m("commoditys", wheel, "win_info", m("cid", g.id, "red_packet", g.redPacket,
                "tips", g.voucherMoney > 0 ? yuan(g.voucherMoney) + "元代金券" : g.name, "btn_title", g.deliveryMethod == 3 ? "填写收货地址" : "确定")));
    }

    private Goods draw() {
        if (nextPrize != null) { Goods g = nextPrize; nextPrize = null; return g; }
        int total = 0;
        for (Goods g : prizeGoods.values()) total += g.weight;
        int r = random.nextInt(total);
        for (Goods g : prizeGoods.values()) { if ((r -= g.weight) < 0) return g; }
        throw new IllegalStateException();
    }

    private void claimPrize(User u, Order o) {
        Goods g = o.prize;
        o.prizeClaimed = true; o.prizeAt = now(); o.prizeStatus = g.deliveryMethod == 3 ? 1 : 3;
        if (g.deliveryMethod == 1) u.balance += g.redPacket;
        if (g.deliveryMethod == 2) grantVoucher(u, g.voucherMoney, g.name, "抽奖获得", 0, 30);
        if (g.deliveryMethod == 4) giftVip(u, g.name, "抽奖获得", g.days);
    }

    private Object[] prizes(User u, int limit, int page) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.uid != u.uid || !o.prizeClaimed || o.prize.deliveryMethod == 0) continue;
            Goods g = o.prize;
            String desc = o.prizeStatus == 1 ? "待填写地址" : o.prizeStatus == 2 ? "待发货" : "已发放";
            list.add(0, m("id", g.id, "name", g.name, "desc", g.desc, "image_url", img(g.image), "thumb_url", img(g.image), "delivery_method", g.deliveryMethod,
                    "record_id", orderSeqOf(o), "order_id", o.id, "rev_name", o.revName, "phone", o.revPhone, "addr", o.revAddr,
                    "delivery_result", o.prizeStatus == 2 ? "等待发货" : "", "status", o.prizeStatus, "status_desc", desc, "time", (int) o.prizeAt));
        }
        return ok(m("list", page(list, limit, page)));
    }

    private static int orderSeqOf(Order o) { return Integer.parseInt(o.id.substring(o.id.length() - 6)); }

    private Object[] address(User u, JsonObject p) {
        String name = s(p, "name"), phone = s(p, "phone"), addr = s(p, "addr"), orderId = s(p, "order_id");
        if (name.isEmpty() || phone.isEmpty() || addr.isEmpty()) return fail(CODE_ERROR, "请填写完整的收货信息");
        Order o = null;
        if (!orderId.isEmpty()) {
            o = own(u, orderId);
            if (o == null || o.prize == null || o.prizeStatus != 1) return fail(CODE_ERROR, "该订单无待寄送奖品");
        }
        Map<String, Object> a = null;
        for (Map<String, Object> x : u.addresses) if (x.get("id").equals(i(p, "id"))) a = x;
        if (a == null && i(p, "id") != 0) return fail(CODE_ERROR, "地址不存在");
        if (a == null) u.addresses.add(a = m("id", ++addrSeq));
        a.put("name", name); a.put("phone", phone); a.put("addr", addr);
        if (o != null) { o.revName = name; o.revPhone = phone; o.revAddr = addr; o.prizeStatus = 2; }
        return ok(m());
    }

    private Object[] addressDelete(User u, int id) {
        for (Iterator<Map<String, Object>> it = u.addresses.iterator(); it.hasNext(); )
            if (it.next().get("id").equals(id)) { it.remove(); return ok(m()); }
        return fail(CODE_ERROR, "地址不存在");
    }

    // ---- sharing, leads, web activity
    private int invitees(User u, boolean vipOnly) {
        int n = 0;
        for (User x : users.values()) if (x.promoter == u.uid && (!vipOnly || x.vipBought > 0)) n++;
        return n;
    }

    private Object[] vipInvite(User u) {
        Site s = sites.containsKey(u.lastSite) ? sites.get(u.lastSite) : sites.values().iterator().next();
        return ok(m("vip_duration_inc", u.vipDaysFromInvites, "invited_count", invitees(u, false), "inveted_count_vip", invitees(u, true),
                "activity_img", img("vip_share"), "activity_img_new", img("vip_share_new"), "rule", "好友通过您的邀请注册并开通会员，您获赠7天会员", "site", siteJson(s)));
    }

    private Object[] propCompany(User u, JsonObject p) {
        if (s(p, "nickname").isEmpty() || !s(p, "phone").matches("1\\d{10}")) return fail(BAD_PARAMS, "请填写姓名和正确的手机号");
        leads.add(m("uid", u.uid, "nickname", s(p, "nickname"), "gender", i(p, "gender"), "phone", s(p, "phone"), "city", s(p, "city"), "source_count", i(p, "source_count")));
        return ok(m());
    }

    private Object[] claimActivity(User u, int activityId) {
        Banner b = banners.get(activityId);
        if (b == null || b.voucherMoney == 0) return fail(NOT_FOUND, "活动不存在");
        if (!u.claimedActivities.add(activityId)) return fail(BAD_STATE, "您已领取过");
        grantVoucher(u, b.voucherMoney, b.title, "活动领取", 0, 30);
        return ok(m());
    }

    /** The signed ActivityVoucherWeb page (WebViewActivity): shows the activity and lets the user claim its voucher. */
    private synchronized String activityPage(Map<String, String> q) {
        String params = q.getOrDefault("params", ""), sign = q.getOrDefault("sign", "");
        User u = users.get(toInt(q.get("uid")));
        String key = u == null ? null : u.sid != null && sign.equals(sign("ActivityVoucherWeb", params, u.sid)) ? u.sid
                : sign.equals(sign("ActivityVoucherWeb", params, appKey)) ? appKey : null;
        if (key == null) return html("登录已失效", "<p>请重新登录后再打开此页面。</p>");
        int activityId;
        try {
            activityId = new JsonParser().parse(new String(rc4(key.getBytes(StandardCharsets.UTF_8), b64decode(params)), StandardCharsets.UTF_8)).getAsJsonObject().get("activity_id").getAsInt();
        } catch (Exception e) { return html("参数错误", "<p>无法识别该活动。</p>"); }
        Banner b = banners.get(activityId);
        if (b == null || b.voucherMoney == 0) return html("活动不存在", "<p>该活动已结束。</p>");
        String body = "<p>" + b.title + "：领取" + yuan(b.voucherMoney) + "元自助洗车代金券，30天内有效。</p>";
        if ("1".equals(q.get("claim"))) {
            Object[] r = claimActivity(u, activityId);
            return html(b.title, body + "<p id=\"result\">" + ((Integer) r[0] == OK ? "领取成功，代金券已放入您的账户" : r[1]) + "</p>");
        }
        String again = "?cmd=ActivityVoucherWeb&sign=" + enc(sign) + "&params=" + enc(params) + "&uid=" + u.uid + "&claim=1";
        return html(b.title, body + (u.claimedActivities.contains(activityId) ? "<p id=\"result\">您已领取过</p>" : "<p><a id=\"claim\" href=\"" + again + "\">立即领取</a></p>"));
    }

    /** The share QR page (ShareDialog: <baseUrl>/qrcode?promoterId=<uid>): a friend leaves a phone number to be invited. */
    private synchronized String invitePage(Map<String, String> q) {
        int promoter = toInt(q.get("promoterId"));
        String phone = q.getOrDefault("phone", "");
        if (!users.containsKey(promoter)) return html("邀请无效", "<p>邀请链接无效。</p>");
        if (phone.matches("1\\d{10}")) {
            if (byPhone(phone) != null) return html("邀请好友", "<p>该手机号已注册。</p>");
            invites.put(phone, promoter);
            return html("邀请好友", "<p id=\"result\">已接受邀请，用此手机号登录App即可领取新人洗车券。</p>");
        }
        return html("邀请好友", "<form method=\"get\"><input type=\"hidden\" name=\"promoterId\" value=\"" + promoter + "\">"
                + "<input name=\"phone\" placeholder=\"手机号\"><button type=\"submit\">接受邀请</button></form>");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + title
                + "</title></head><body><h2>" + title + "</h2>" + body + "</body></html>";
    }

    private byte[] png(String path) throws IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = path.hashCode() & 0x7f7f7f | 0x404040;
        for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- payloads (every key the app's beans read)
    /** is_display_vip: the user holds an activated wash card (a card user: the home shows card time, not a scan). */
    private Map<String, Object> userJson(User u) {
        boolean cardUser = false;
        for (Card c : cards.values()) cardUser |= c.owner == u.uid && u.uid != 0;
        return m("uid", u.uid, "sid", u.sid == null ? "" : u.sid, "openid", u.openid, "phone", u.phone, "balance", u.balance, "avatar", u.avatar,
                "access_token", u.accessToken, "code", "", "is_display_vip", cardUser, "vip_info", vipInfo(u));
    }

    private Map<String, Object> vipInfo(User u) {
        long left = Math.max(0, u.vipUntil - now());
        int duration = left >= DAY ? (int) ((left + DAY - 1) / DAY) : left >= 3600 ? (int) (left / 3600) : (int) ((left + 59) / 60);
        String unit = left >= DAY || left == 0 ? "天" : left >= 3600 ? "小时" : "分钟";
        return m("is_vip", isVip(u), "vip_expired_at", u.vipUntil, "vip_left_time", left, "vip_left_duration", duration, "vip_left_unit", unit,
                "vip_mine_card_url", img("vip_card"), "vip_icon_url", img(isVip(u) ? "vip_icon" : "vip_icon_grey"), "commodity_list", vipGoodsJson(u));
    }

    private List<Object> vipGoodsJson(User u) {
        List<Object> list = new ArrayList<>();
        for (Goods g : vipGoods.values()) list.add(goodsJson(g, u, -1));
        return list;
    }

    /** A Commodity; the first-buy price is offered only to users who never bought, the renewal card id and price
     *  (RechargeVip renews through CardActivate at card_price) only to users who did; priceOverride >= 0 replaces the price. */
    private Map<String, Object> goodsJson(Goods g, User u, int priceOverride) {
        boolean first = u.vipBought == 0 && g.firstBuyPrice > 0 && priceOverride < 0;
        boolean renew = u.vipBought > 0;
        int price = priceOverride >= 0 ? priceOverride : g.price;
        String discount = g.originalPrice > 0 ? String.format(Locale.ROOT, "%.1f折", (first ? g.firstBuyPrice : price) * 10.0 / g.originalPrice) : "";
        return m("id", g.id, "name", g.name, "desc", g.desc, "image_url", img(g.image), "thumb_url", img(g.image), "price", price,
                "delivery_method", g.deliveryMethod, "first_buy_price", first ? g.firstBuyPrice : 0, "original_price", g.originalPrice,
                "first_buy_badge", first ? "首购特惠" : "", "discount_badge", discount.isEmpty() ? "" : "限时", "discount_content", discount.isEmpty() ? "" : "限时" + discount,
                "discount", discount, "first_buy_badge_content", first ? "首次开通仅需" + yuan(g.firstBuyPrice) + "元" : "",
                "discount_badge_content", discount, "card_price", renew ? g.cardPrice : 0, "card_id", renew ? g.cardId : "");
    }

    private Map<String, Object> settingJson(User u) {
        Banner popup = u.popupSeen ? null : banners.get(1);
        u.popupSeen = true;
        Site last = sites.get(u.lastSite);
        List<Object> bannerList = new ArrayList<>();
        for (int id : new int[]{1, 2, 3, 4, 5}) bannerList.add(bannerJson(banners.get(id)));
        return m("newest_version", 22, "recharge_discount", 0, "minute_order_minimum_balance", MIN_MINUTE_BALANCE, "plate_number", u.plates,
                "phone", u.contactPhone, "service_phone", "400-000-0000", "voucher_count", count(u), "last_used_machine", lastMachineJson(u),
                "trouble_report_opt", opts("无法启动", "水压不足", "泡沫不出", "扫码后无反应"),
                // ReportDialog has its own "other" entry (typed text, option 0), so the agent list goes without the "其他" row
                "agency_report_opt", opts("洗车员迟到", "服务态度差", "洗得不干净").subList(0, 3), "banner_list", bannerList,
                "is_alert_bind_phone", u.phone.isEmpty(), "site_name", last == null ? "" : last.name, "agency_is_discounts", false, "popup", bannerJson(popup));
    }

    private static List<Object> opts(String... names) {
        List<Object> list = new ArrayList<>();
        // distinct bits: the app sends the sum of the chosen options' values
        for (int k = 0; k < names.length; k++) list.add(m("val", 1 << k, "val_name", names[k]));
        list.add(m("val", 0, "val_name", "其他"));
        return list;
    }

    private Map<String, Object> homeJson(User u) {
        Goods g = u.lastVipGoods;
        boolean renew = g != null && isVip(u) && u.vipUntil - now() < 7L * DAY;
        int washes = 0;
        for (Order o : orders.values()) if (o.uid == u.uid && o.status == FINISHED && o.combo != null && o.combo.type == 4) washes++;
        return m("voucher_count", count(u), "last_used_machine", lastMachineJson(u), "balance", u.balance, "vip_renewal_card", m(
                "tips", renew ? "您的会员即将到期，续费后时长顺延" : "", "wash_count", washes, "wash_time", washes * combos.get(5).duration,
                "discount", renew ? Math.round(g.cardPrice * 10f / g.price) : 0, // the renewal price in 折 (RenewalActivity's unit)
                "title", renew ? g.name : "", "description", renew ? "续费" + g.days + "天" : "", "card_id", renew ? g.cardId : "",
                "card_price", renew ? g.cardPrice : 0, "end_at", renew ? u.vipUntil : 0));
    }

    private Map<String, Object> lastMachineJson(User u) {
        Machine mc = machines.get(u.lastMachine);
        return mc == null ? m("id", 0, "name", "", "in_use", false, "site_info", siteInfoJson(null))
                : m("id", mc.id, "name", mc.site.name + mc.name, "in_use", mc.current != null, "site_info", siteInfoJson(mc.site));
    }

    private Map<String, Object> orderJson(Order o, User u) {
        Map<String, Object> combo = comboJson(o.combo);
        return m("fixed", m("payment", o.payment, "combo", combo), "payment", o.payment, "current_balance", u.balance, "pay_type", o.payType,
                "order_id", o.id, "order_type", o.kind, "combo_info", combo, "status", o.status, "washing_status", o.washingStatus,
                "agency", agencyJson(o.washer, o.site), "site", siteJson(o.site), "minute", minuteJson(o, u), "lottery_btn", lotteryBtn(o));
    }

    private Map<String, Object> emptyOrder() {
        Map<String, Object> combo = comboJson(null);
        return m("fixed", m("payment", "", "combo", combo), "payment", "", "current_balance", 0, "pay_type", 0, "order_id", "", "order_type", 0,
                "combo_info", combo, "status", 0, "washing_status", 0, "agency", agencyJson(null, null), "site", siteJson(null),
                "minute", minuteJson(null, null), "lottery_btn", lotteryBtn(null));
    }

    /** Minute: in progress = what the balance covers; ended = gross cost, minutes, seconds washed, voucher deduction. */
    private Map<String, Object> minuteJson(Order o, User u) {
        if (o == null || o.combo == null) return m("balance", 0, "minutes", 0, "duration", 0, "voucher_balance", 0);
        if (o.status == PAID || o.status == UNPAID) {
            int minutes = o.combo.type == 2 ? u.balance / Math.max(1, o.combo.price) : o.combo.duration;
            return m("balance", u.balance, "minutes", minutes, "duration", o.startAt == 0 ? 0 : (int) (now() - o.startAt),
                    "voucher_balance", o.voucher == null ? 0 : o.voucher.money);
        }
        return m("balance", o.gross, "minutes", o.minutes, "duration", o.startAt == 0 ? 0 : (int) (o.endAt - o.startAt), "voucher_balance", o.voucherUsed);
    }

    private static Map<String, Object> lotteryBtn(Order o) {
        if (o == null || (o.kind != SELF && o.kind != AGENT)) return m("is_enable", 0, "title", "", "disable_reason", "");
        if (o.combo.type == 4) return m("is_enable", 0, "title", "会员洗车不参与抽奖", "disable_reason", "会员订单不参与抽奖");
        if (o.status != FINISHED) return m("is_enable", 0, "title", "洗车完成后可抽奖", "disable_reason", "订单未完成");
        if (o.prizeClaimed) return m("is_enable", 0, "title", "已抽奖", "disable_reason", "每单仅可抽奖一次");
        return m("is_enable", 1, "title", "抽奖", "disable_reason", "");
    }

    private Map<String, Object> comboJson(Combo c) {
        return c == null ? m("id", 0, "type", 0, "name", "", "price", 0, "duration", 0, "image", "")
                : m("id", c.id, "type", c.type, "name", c.name, "price", c.price, "duration", c.duration, "image", img(c.image));
    }

    private Map<String, Object> siteJson(Site s) {
        if (s == null) return m("site_id", 0, "name", "", "address", "", "lat", 0.0, "lng", 0.0, "machine_available", 0, "machine_busy", 0, "position", 0);
        int free = 0, busy = 0;
        for (Machine mc : machines.values()) if (mc.site == s && mc.online) { if (mc.current == null) free++; else busy++; }
        return m("site_id", s.id, "name", s.name, "address", s.address, "lat", s.lat, "lng", s.lng, "machine_available", free, "machine_busy", busy, "position", 0);
    }

    private static Map<String, Object> siteInfoJson(Site s) {
        return s == null ? m("site_id", 0, "name", "", "address", "") : m("site_id", s.id, "name", s.name, "address", s.address);
    }

    private Washer freeWasher(Site s) {
        for (Washer w : washers) if (w.site == s && w.current == null) return w;
        return null;
    }

    /** Agency: the washer (or none) plus the site's free and busy washer counts. */
    private Map<String, Object> agencyJson(Washer w, Site s) {
        int free = 0, busy = 0;
        for (Washer x : washers) if (x.site == s) { if (x.current == null) free++; else busy++; }
        if (w == null) return m("uid", 0, "employee_id", 0, "phone", "", "name", "", "avatar", "", "score", 0.0f, "order_count", 0,
                "available", free, "washing", busy, "waiting_time", 0);
        return m("uid", w.uid, "employee_id", w.employeeId, "phone", w.phone, "name", w.name, "avatar", img("washer" + w.uid),
                "score", Math.round(w.scoreSum * 10f / w.scoreCount) / 10f, "order_count", w.orderCount, "available", free, "washing", busy,
                "waiting_time", free > 0 ? 10 : 30);
    }

    private static Map<String, Object> voucherJson(Voucher v) {
        if (v == null) return m("title", "", "description", "", "code", "", "money", 0, "start_at", 0L, "end_at", 0L, "usable", 0, "wash_type", 0);
        return m("title", v.title, "description", v.desc, "code", v.code, "money", v.money, "start_at", v.startAt, "end_at", v.endAt,
                "usable", !v.used && v.endAt > now() ? 1 : 0, "wash_type", v.washType);
    }

    private static Map<String, Object> vipRecord(int id, String name, String desc, int days, long at) {
        return m("id", id, "name", name, "desc", desc, "days", days, "received_at", at);
    }

    private Map<String, Object> bannerJson(Banner b) {
        return b == null ? m("id", 0, "type", 0, "path", "", "image", "", "title", "")
                : m("id", b.id, "type", b.type, "path", b.path, "image", img(b.image), "title", b.title);
    }

    // ---------------------------------------------------------------- helpers
    private String img(String name) { return http == null ? "" : baseUrl() + "img/" + name + ".png"; }

    private User byPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    private String newSid() { return hex(randomBytes(16)); }

    private byte[] randomBytes(int n) { byte[] b = new byte[n]; random.nextBytes(b); return b; }

    private void later(long seconds, Runnable r) { auto.schedule(r, seconds, TimeUnit.SECONDS); }

    static long now() { return System.currentTimeMillis() / 1000; }

    static String yuan(int cents) { return cents % 100 == 0 ? String.valueOf(cents / 100) : String.format(Locale.ROOT, "%.2f", cents / 100.0); }

    static double distance(double lat, double lng, Site s) {
        double dLat = Math.toRadians(s.lat - lat), dLng = Math.toRadians(s.lng - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(s.lat)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    static <T> List<T> page(List<T> all, int limit, int page) {
        if (limit <= 0) return all;
        int from = Math.max(0, page - 1) * limit;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<T>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) map.put((String) kv[k], kv[k + 1]);
        return map;
    }

    static String s(JsonObject p, String k) { JsonElement e = p.get(k); return e == null || e.isJsonNull() ? "" : e.getAsString(); }
    static int i(JsonObject p, String k) { return toInt(s(p, k)); }
    static double d(JsonObject p, String k) { try { return Double.parseDouble(s(p, k)); } catch (NumberFormatException e) { return 0; } }
    static int toInt(String v) { try { return v == null ? 0 : (int) Double.parseDouble(v.trim()); } catch (NumberFormatException e) { return 0; } }
    static boolean isEmpty(String v) { return v == null || v.isEmpty(); }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String enc(String v) {
        try { return URLEncoder.encode(v, "UTF-8"); } catch (Exception e) { throw new IllegalStateException(e); }
    }

    static Map<String, String> form(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (Exception ignored) { }
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
