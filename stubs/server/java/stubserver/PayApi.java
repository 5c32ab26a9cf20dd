/*
 * Stand-in for the sign-in, pay, VIP, coupon, learning-card and learning-record endpoints of
 * com.pridero.library2019: not the vendor's service.
 * Sign-in (app-server.example) is a plain stand-in: sendcode and sendemail issue a code for a phone or
 * an address (the phone's code is the one UpLoadFiles left, see CoreApi), and newuserlogin_buy signs in
 * only an account a code was issued to (WeChat is not installed, so no WeChat account signs in). The
 * account's user id comes from stubs/data/pay/users.json, a new account gets the next free id.
 * Pay and VIP (cp.courseapp.example): payend_file answers the user's purchases of
 * stubs/data/pay/purchases/<uid>.json, none of them in force; orders makes orders that are never paid;
 * restore finds nothing paid. Only test code may replace `paid` to show a paid path.
 * The learning card endpoint refuses every card; selticket answers the coupons of
 * stubs/data/pay/coupons/<uid>.json; the learning record and task of a user are
 * stubs/data/pay/records/<uid>.txt and tasks/<uid>.txt (records uploaded while running are kept in memory).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiPredicate;

public final class PayApi implements StubServer.Module {

    /**
     * Whether a user has paid for a course id or plan id (null: for anything): nobody has. Only test
     * code sets another answer.
     */
    public static volatile BiPredicate<String, String> paid = (uid, what) -> false;

    /** Whether the pay stand-in holds this user as VIP for the course (false for everyone). */
    public static boolean isVip(String uid, String cid) {
        return uid != null && !uid.isEmpty() && paid.test(uid, cid);
    }

    /** Whether the pay stand-in holds this user as VIP for any course (false for everyone). */
    public static boolean isVip(String uid) {
        return isVip(uid, null);
    }

    /** The last code issued to a phone or an address (what its SMS or mail would carry), or null. */
    public static String codeFor(String account) {
        return CODES.get(account);
    }

    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final Map<String, String> NEW_USERS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_UID = new AtomicInteger(20001);
    /** Orders made while running: order number -> {uid, payid, product}. */
    private static final Map<String, String[]> ORDERS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ORDER = new AtomicInteger(1);
    private static final Map<String, String> RECORDS = new ConcurrentHashMap<>();

    @Override
    public void register(Routes routes) {
        String app = "app-server\\.example";
        String course = "cp\\.courseapp\\.example";
        routes.on("POST", app, "/APP_/checkbao", this::checkBao);
        routes.on("POST", app, "/APP_/sendcode", this::sendCode);
        routes.on("POST", app, "/APP_/sendemail", this::sendEmail);
        routes.on("POST", app, "/(?i:pay_ret)/newuserlogin_buy", this::login);
        routes.on("POST", app, "/(?i:pay_ret)/banguserbuy_ordern_v2", this::bindOrder);
        routes.on("POST", app, "/APP_/upchengji", this::putRecord);
        routes.on("POST", app, "/APP_/getchengji", req -> userFile(req, RECORDS.get(req.param("uid")), "records"));
        routes.on("POST", app, "/APP_/getusertask", req -> userFile(req, null, "tasks"));
        routes.on("POST", course, "/Pay_ret/payend_file", this::purchases);
        routes.on("POST", course, "/Pay_ret/orders", this::orders);
        routes.on("POST", course, "/Pay_ret/restore", this::restore);
        routes.on("POST", course, "/fx_ecard/ecard_act", req -> req.json("{\"status\":\"400\",\"data\":\"卡号无效\"}"));
        routes.on("POST", course, "/yx_ticket/selticket", this::coupons);
    }

    private static JsonElement read(String rel) throws IOException {
        File f = StubServer.data("pay/" + rel);
        if (!f.isFile()) {
            return null;
        }
        return new JsonParser().parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
    }

    private static String error(int status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("data", msg);
        return o.toString();
    }

    /** WeChat sign-in is offered to the packages of checkbao.json (with their WeChat app ids). */
    private void checkBao(Req req) throws IOException {
        JsonElement apps = read("checkbao.json");
        JsonElement app = apps == null ? null : apps.getAsJsonObject().get(req.param("package"));
        JsonObject answer = new JsonObject();
        answer.addProperty("status", app == null ? 0 : 1);
        if (app != null) {
            answer.add("data", app);
        }
        req.json(answer.toString());
    }

    private void sendCode(Req req) throws IOException {
        String phone = req.param("phone");
        String code = req.param("checkcode");
        if (!phone.matches("1\\d{10}")) {
            req.json(error(400, "手机号格式不正确"));
        } else if (code.isEmpty() || !CoreApi.codeUploaded(code)) {
            req.json(error(400, "验证码发送失败，请重试"));
        } else {
            CODES.put(phone, code);
            JsonObject o = new JsonObject();
            o.addProperty("status", 200);
            o.addProperty("data", code);
            o.addProperty("phone", phone);
            req.json(o.toString());
        }
    }

    private void sendEmail(Req req) throws IOException {
        String email = req.param("email").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            req.json(error(400, "邮箱格式不正确"));
            return;
        }
        String code = String.valueOf(100000 + Math.abs((email + System.nanoTime()).hashCode()) % 900000);
        CODES.put(email, code);
        JsonObject data = new JsonObject();
        data.addProperty("email", email);
        data.addProperty("data", code);
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.add("data", data);
        req.json(o.toString());
    }

    /** The user id of an account: from users.json, else a new one (kept while running). */
    private static String uidOf(String account) throws IOException {
        JsonElement users = read("users.json");
        if (users != null && users.getAsJsonObject().has(account)) {
            return users.getAsJsonObject().get(account).getAsString();
        }
        return NEW_USERS.computeIfAbsent(account, a -> String.valueOf(NEXT_UID.getAndIncrement()));
    }

    /** utp 1 (phone) and 3 (e-mail) sign in an account a code was issued to; WeChat (2) is not here. */
    private void login(Req req) throws IOException {
        String account = req.param("account").trim();
        String utp = req.param("utp");
        if (!("1".equals(utp) || "3".equals(utp)) || account.isEmpty() || !CODES.containsKey(account)) {
            req.json(error(400, "登录失败"));
            return;
        }
        String uid = uidOf(account);
        JsonObject o = encodedPurchases(uid);
        o.addProperty("id", uid);
        req.json(o.toString());
    }

    /** Binds an order made while signed out to the user: only a paid order can be bound. */
    private void bindOrder(Req req) throws IOException {
        String[] order = ORDERS.get(req.param("ordern"));
        String uid = req.param("uid");
        if (order == null || !paid.test(order[0], order[1])) {
            req.json(error(400, "订单未支付"));
            return;
        }
        ORDERS.put(req.param("ordern"), new String[]{uid, order[1], order[2]});
        JsonObject o = encodedPurchases(uid);
        o.addProperty("id", uid);
        req.json(o.toString());
    }

    /** The user's purchases: each course of the data file, in force only when paid says so. */
    private static JsonObject purchaseList(String uid) throws IOException {
        JsonArray pdata = new JsonArray();
        JsonElement file = uid.matches("\\w+") ? read("purchases/" + uid + ".json") : null;
        if (file != null) {
            for (JsonElement e : file.getAsJsonObject().getAsJsonArray("pdata")) {
                JsonObject course = e.getAsJsonObject().deepCopy();
                course.addProperty("is_valid", isVip(uid, course.get("cid").getAsString()) ? 1 : 0);
                pdata.add(course);
            }
        }
        JsonObject list = new JsonObject();
        list.add("pdata", pdata);
        return list;
    }

    /**
     * {"status":200,"data":...,"intime":...}: data is the purchase list in Base64 with one extra
     * character at the index the last digit of intime names (the form the app decodes).
     */
    private static JsonObject encodedPurchases(String uid) throws IOException {
        String intime = String.valueOf(System.currentTimeMillis() / 1000);
        int at = intime.charAt(intime.length() - 1) - '0';
        String b64 = Base64.getEncoder().encodeToString(purchaseList(uid).toString().getBytes(StandardCharsets.UTF_8));
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.addProperty("data", b64.substring(0, at) + "Q" + b64.substring(at));
        o.addProperty("intime", intime);
        return o;
    }

    private void purchases(Req req) throws IOException {
        String uid = req.param("uid");
        if (uid.isEmpty()) {
            req.json(error(400, "未登录"));
            return;
        }
        req.json(encodedPurchases(uid).toString());
    }

    /** Without ordern: a new order of plan payid (never paid). With ordern: whether it is paid. */
    private void orders(Req req) throws IOException {
        String ordern = req.param("ordern");
        JsonObject o = new JsonObject();
        if (ordern.isEmpty()) {
            if (req.param("payid").isEmpty()) {
                req.json(error(400, "没有选择课程"));
                return;
            }
            ordern = String.format("PO%08d", NEXT_ORDER.getAndIncrement());
            ORDERS.put(ordern, new String[]{req.param("uid"), req.param("payid"), req.param("product")});
            o.addProperty("status", 200);
            o.addProperty("ordern", ordern);
            o.addProperty("pay", 0);
            o.addProperty("code_url", "http://cp.courseapp.example/Pay_ret/scan/" + ordern);
            o.addProperty("prepayid", "prepay" + ordern);
            o.addProperty("noncestr", Long.toHexString(System.nanoTime()));
            o.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            o.addProperty("package", "Sign=WXPay");
            o.addProperty("sign", Integer.toHexString(ordern.hashCode()));
            req.json(o.toString());
            return;
        }
        String[] order = ORDERS.get(ordern);
        if (order == null) {
            req.json(error(404, "没有这个订单"));
            return;
        }
        o.addProperty("status", 200);
        o.addProperty("ordern", ordern);
        o.addProperty("pay", paid.test(order[0], order[1]) ? 1 : 0);
        req.json(o.toString());
    }

    /** The user's orders with whether each is paid (never, unless paid says so). */
    private void restore(Req req) throws IOException {
        String uid = req.param("uid");
        JsonArray list = new JsonArray();
        List<String> numbers = new ArrayList<>(ORDERS.keySet());
        java.util.Collections.sort(numbers);
        for (String n : numbers) {
            String[] order = ORDERS.get(n);
            if (!uid.isEmpty() && uid.equals(order[0])) {
                JsonObject o = new JsonObject();
                o.addProperty("ordern", n);
                o.addProperty("cname", order[1]);
                o.addProperty("pay", paid.test(order[0], order[1]) ? 1 : 0);
                list.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.add("data", list);
        req.json(o.toString());
    }

    private void coupons(Req req) throws IOException {
        String uid = req.param("uid");
        JsonElement file = uid.matches("\\w+") ? read("coupons/" + uid + ".json") : null;
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.add("data", file == null ? new JsonArray() : file.getAsJsonObject().getAsJsonArray("data"));
        req.json(o.toString());
    }

    private void putRecord(Req req) throws IOException {
        String uid = req.param("uid");
        if (!uid.matches("\\w+")) {
            req.json(error(400, "未登录"));
            return;
        }
        RECORDS.put(uid, req.param("data"));
        req.json("{\"status\":200,\"data\":\"\"}");
    }

    /** A user's text file (uploaded while running, else from the data folder), or NoSuchKey. */
    private void userFile(Req req, String uploaded, String folder) throws IOException {
        String uid = req.param("uid");
        String text = uploaded;
        File f = StubServer.data("pay/" + folder + "/" + uid + ".txt");
        if (text == null && uid.matches("\\w+") && f.isFile()) {
            text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        }
        if (text == null) {
            req.json("{\"status\":404,\"code\":\"NoSuchKey\"}");
            return;
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.addProperty("data", text);
        req.json(o.toString());
    }
}
