package backend;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

/** Backend stand-in: the Module/Method pairs of the Mine tab and the account. Users live in the
    "users" table; a code sent by SendUserCode is kept per phone for 10 minutes and checked by UserRegion
    and ResetPwd. The "SMS" is written to stderr. */
public final class AccountMethods {

    static final long CODE_LIFE = 10 * 60 * 1000L;

    /** phone → {code, sent time} of the last code sent; seeded random, so a fresh stand-in sends the same codes. */
    private final Map<String, Object[]> codes = new HashMap<String, Object[]>();
    private final Random random = new Random(8);
    private final BackendServer s;
    private static AccountMethods last;

    private AccountMethods(BackendServer s) {
        this.s = s;
    }

    static void register(BackendServer s) {
        try {
            s.seed("/backend-account.json");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        AccountMethods a = new AccountMethods(s);
        last = a;
        s.on("system", "UserLogin", a::login);
        s.on("system", "UserCheckMobile", a::checkMobile);
        s.on("system", "SendUserCode", a::sendCode);
        s.on("system", "UserRegion", a::register);
        s.on("system", "ResetPwd", a::resetPwd);
        s.on("system", "UpdatePwd", a::updatePwd);
        s.on("system", "UpdateUser", a::updateUser);
        s.on("system", "UserFaceUpload", a::faceUpload);
        s.on("system", "suggestionadd", a::suggestion);
        s.on("system", "thirduserlogin", a::thirdLogin);
        s.on("system", "hasbindedthirdaccount", a::hasBinded);
        s.on("system", "thirduserloginandregest", a::thirdRegister);
        s.on("system", "changethirdinfo", a::changeThird);
        s.on("SmartTour", "GetOrderList", a::orders);
    }

    /** The code the stand-in last "texted" to the phone (what the user reads off the SMS), or null. */
    public static String sentCode(String phone) {
        Object[] c = last == null ? null : last.codes.get(phone);
        return c == null ? null : (String) c[0];
    }

    /** The last feedback stored by suggestionadd (what the operators read), or null. */
    public static JSONObject lastSuggestion() {
        java.util.List<JSONObject> rows = last == null ? null : last.s.table("suggestions");
        return rows == null || rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    /** A failed reply whose Data carries the msg (and returnNo 1 for the older screens), as the account screens read it. */
    static JSONObject fail(String msg) {
        JSONObject f = BackendServer.fail(msg);
        JSONObject d = new JSONObject();
        d.put("msg", msg);
        d.put("returnNo", 1);
        f.put("Data", d);
        return f;
    }

    static JSONObject okMsg(String msg) {
        JSONObject d = new JSONObject();
        d.put("msg", msg);
        JSONObject o = BackendServer.ok(d);
        o.put("Message", msg);
        return o;
    }

    private JSONObject user(String phone) {
        JSONObject u = s.find("users", "userphone", phone);
        return u != null ? u : s.find("users", "username", phone);
    }

    private JSONObject member(JSONObject d) {
        String id = d.getString("memberid") != null ? d.getString("memberid") : d.getString("uid");
        return s.find("users", "memberid", id);
    }

    /** The user as UserLogin answers: every field but the password, plus a fresh session. */
    private static JSONObject view(JSONObject u) {
        JSONObject v = new JSONObject(true);
        v.putAll(u);
        v.remove("password");
        v.put("UserToken", UUID.randomUUID().toString());
        v.put("sessionId", UUID.randomUUID().toString());
        v.put("lastlogintime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        return v;
    }

    private JSONObject login(BackendServer.Request r) {
        JSONObject d = r.data();
        JSONObject u = user(d.getString("userName"));
        if (u == null || !u.getString("password").equals(d.getString("password"))) {
            return fail("用户名或密码错误");
        }
        return BackendServer.ok(view(u));
    }

    /** Success 1 when the mobile is already registered. */
    private JSONObject checkMobile(BackendServer.Request r) {
        return user(r.data().getString("Mobile")) != null ? okMsg("该手机号已注册") : fail("该手机号未注册");
    }

    /** isRegion "1": a code for a registered phone (forgot password); "0" (register, or bind a third-party
        account to a phone that may already be registered): any phone; none (the older screens: a guest's order,
        binding a phone): a new phone only, answered by Data.returnNo (0 sent, 2 registered, -1 not a phone). */
    private JSONObject sendCode(BackendServer.Request r) {
        return sendCode(r.data().getString("phone"), r.data().getString("isRegion"));
    }

    JSONObject sendCode(String phone, String isRegion) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            JSONObject f = fail("手机号码不正确");
            f.getJSONObject("Data").put("returnNo", "-1");
            return f;
        }
        boolean known = user(phone) != null;
        if ("1".equals(isRegion) && !known) {
            return fail("该手机号未注册");
        }
        if (isRegion == null && known) {
            JSONObject o = okMsg("该手机号已注册");
            o.getJSONObject("Data").put("returnNo", "2");
            return o;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, new Object[] {code, System.currentTimeMillis()});
        System.err.println("backend stand-in: SMS to " + phone + ": 验证码 " + code);
        JSONObject o = okMsg("验证码已发送");
        o.getJSONObject("Data").put("returnNo", "0");
        return o;
    }

    /** null when the code sent to the phone matches and is fresh (once used, it is gone), else the error. */
    private String useCode(String phone, String code) {
        Object[] c = codes.get(phone);
        if (c == null || !c[0].equals(code)) {
            return "验证码错误";
        }
        if (System.currentTimeMillis() - (Long) c[1] > CODE_LIFE) {
            return "验证码已过期，请重新获取";
        }
        codes.remove(phone);
        return null;
    }

    /** {Mobile, Password, VerfiyCode}; or the older quick form {action "1", phone, pwd}, where the code sent by
        SMS is the password the guest then logs in with. */
    private JSONObject register(BackendServer.Request r) {
        JSONObject d = r.data();
        boolean quick = d.containsKey("action");
        String phone = quick ? d.getString("phone") : d.getString("Mobile");
        if (user(phone) != null) {
            return fail("该手机号已经被注册");
        }
        String err = useCode(phone, quick ? d.getString("pwd") : d.getString("VerfiyCode"));
        if (err != null) {
            return fail(err);
        }
        JSONObject v = view(newUser(phone, quick ? d.getString("pwd") : d.getString("Password")));
        v.put("returnNo", 0);
        return BackendServer.ok(v);
    }

    private JSONObject newUser(String phone, String password) {
        String id = String.valueOf(1000 + s.table("users").size() + 1);
        JSONObject u = new JSONObject(true);
        u.putAll(s.table("users").get(0));
        for (String k : u.keySet()) {
            u.put(k, "");
        }
        u.put("uid", id);
        u.put("memberid", id);
        u.put("username", phone);
        u.put("userphone", phone);
        u.put("password", password);
        u.put("usernick", phone);
        u.put("usersex", "0");
        u.put("AgeGroup", "0");
        u.put("isCheckPhone", "1");
        u.put("isCheckEmail", "0");
        u.put("IsCompere", "false");
        s.table("users").add(u);
        return u;
    }

    private JSONObject resetPwd(BackendServer.Request r) {
        JSONObject d = r.data();
        JSONObject u = user(d.getString("Mobile"));
        if (u == null) {
            return fail("该手机号未注册");
        }
        String err = useCode(d.getString("Mobile"), d.getString("VerfiyCode"));
        if (err != null) {
            return fail(err);
        }
        u.put("password", d.getString("Password"));
        return okMsg("密码重置成功");
    }

    /** A refused change is a Success 1 reply whose Message tells why, as MyModifyPassWordActivity reads it. */
    private JSONObject updatePwd(BackendServer.Request r) {
        JSONObject d = r.data();
        JSONObject u = member(d);
        if (u == null) {
            return fail("用户不存在");
        }
        if (!u.getString("password").equals(d.getString("opwd"))) {
            return okMsg("原密码错误");
        }
        if (d.getString("pwd0") == null || !d.getString("pwd0").equals(d.getString("pwd1"))) {
            return okMsg("两次输入的新密码不一致");
        }
        u.put("password", d.getString("pwd0"));
        return okMsg("修改密码成功");
    }

    /** Stores the fields the client sent (sex, age, petname, info, realname, IDNumber, province, city, phone). */
    private JSONObject updateUser(BackendServer.Request r) {
        JSONObject d = r.data();
        JSONObject u = member(d);
        if (u == null) {
            return fail("用户不存在");
        }
        String[][] names = {{"sex", "usersex"}, {"age", "AgeGroup"}, {"petname", "usernick"}, {"info", "selfinfo"},
                {"realname", "trueName"}, {"IDNumber", "IDNumber"}, {"province", "province"}, {"city", "city"}};
        for (String[] n : names) {
            if (d.containsKey(n[0])) {
                u.put(n[1], d.getString(n[0]));
            }
        }
        return okMsg("修改成功");
    }

    /** Keeps the image's size and answers the face's URL on this host. */
    private JSONObject faceUpload(BackendServer.Request r) {
        JSONObject d = r.data();
        JSONObject u = s.find("users", "uid", d.getString("uid"));
        String img = d.getString("imgdata");
        if (u == null || img == null || img.isEmpty()) {
            return fail("上传失败");
        }
        u.put("userface", "http://" + r.host + "/face/" + u.getString("uid") + "_" + img.length() + "."
                + d.getString("imgext"));
        JSONObject o = new JSONObject();
        o.put("UserFace", u.getString("userface"));
        JSONObject reply = BackendServer.ok(o);
        reply.put("Message", "上传成功");
        return reply;
    }

    private JSONObject suggestion(BackendServer.Request r) {
        JSONObject d = r.data();
        if (d.getString("Contents") == null || d.getString("Contents").trim().isEmpty()) {
            return fail("请输入反馈内容");
        }
        JSONObject row = new JSONObject(true);
        row.putAll(d);
        row.put("Id", s.table("suggestions").size() + 1);
        s.table("suggestions").add(row);
        return okMsg("提交成功");
    }

    /** Success 0: no user has this openid yet (the client goes on to bind a mobile); 1: the user. */
    private JSONObject thirdLogin(BackendServer.Request r) {
        JSONObject d = r.data();
        for (JSONObject u : s.table("users")) {
            if (d.getString("openid") != null && d.getString("openid").equals(u.getString("openid"))
                    && String.valueOf(d.get("source")).equals(u.getString("source"))) {
                return BackendServer.ok(view(u));
            }
        }
        return fail("未绑定");
    }

    /** Data is the phone: 1 a new phone, 2 a platform account, 3 already bound to a third-party account. */
    private JSONObject hasBinded(BackendServer.Request r) {
        Object raw = r.rawData();
        JSONObject u = user(raw instanceof String ? (String) raw : r.data().getString("Mobile"));
        int state = u == null ? 1 : (u.getString("openid") == null || u.getString("openid").isEmpty() ? 2 : 3);
        return BackendServer.ok(String.valueOf(state));
    }

    /** Binds the third-party account (Openid, Source) to the mobile after the code check: to the platform
        account of that mobile when there is one (no password asked), else to a new user with the password. */
    private JSONObject thirdRegister(BackendServer.Request r) {
        JSONObject d = r.data();
        String phone = d.getString("Mobile");
        JSONObject u = user(phone);
        if (u != null && u.getString("openid") != null && !u.getString("openid").isEmpty()) {
            return fail("该手机号已经绑定了一个三方账号");
        }
        if (u == null && (d.getString("Password") == null || d.getString("Password").isEmpty())) {
            return fail("请输入密码");
        }
        String err = useCode(phone, d.getString("VerfiyCode"));
        if (err != null) {
            return fail(err);
        }
        if (u == null) {
            u = newUser(phone, d.getString("Password"));
            JSONObject info = JSONObject.parseObject(d.getString("Userinfo") == null ? "{}" : d.getString("Userinfo"));
            String nick = info.getString("nickname") != null ? info.getString("nickname") : info.getString("screen_name");
            if (nick != null) {
                u.put("usernick", nick);
            }
        }
        u.put("openid", d.getString("Openid"));
        u.put("source", d.getString("Source"));
        return BackendServer.ok(view(u));
    }

    /** Moves the mobile's third-party binding to this account (Openid, Source) after the code check. */
    private JSONObject changeThird(BackendServer.Request r) {
        JSONObject d = r.data();
        JSONObject u = user(d.getString("Mobile"));
        if (u == null) {
            return fail("该手机号未注册");
        }
        String err = useCode(d.getString("Mobile"), d.getString("VerfiyCode"));
        if (err != null) {
            return fail(err);
        }
        u.put("openid", d.getString("Openid"));
        u.put("source", d.getString("Source"));
        return BackendServer.ok(view(u));
    }

    /** The user's orders, newest first, of one BusinessType (OrderType "" = all of the kinds the list shows:
        1 ticket, 2 hotel, 3 food, 4 local produce), paged; DetailUrl on this host. */
    private JSONObject orders(BackendServer.Request r) {
        JSONObject q = r.query();
        String type = q.getString("OrderType") == null ? "" : q.getString("OrderType");
        java.util.List<JSONObject> rows = new java.util.ArrayList<JSONObject>();
        for (JSONObject o : s.table("orders")) {
            int kind = o.getIntValue("BusinessType");
            if (String.valueOf(o.get("UserId")).equals(q.getString("Uid")) && kind >= 1 && kind <= 4
                    && (type.isEmpty() || type.equals(String.valueOf(kind)))) {
                JSONObject row = summary(o);
                row.put("DetailUrl", "http://" + r.host + "/Order/Detail.aspx?OrderNo=" + row.getString("OrderNo"));
                rows.add(0, row);
            }
        }
        return BackendServer.page(r, rows);
    }

    /** The list row of an order: a ticket (1) or hotel (2) order as its screens store it, in the list's
        terms; a food or produce order (3, 4) is stored in them. OrderStatus follows the order's state. */
    private JSONObject summary(JSONObject o) {
        int kind = o.getIntValue("BusinessType");
        if (kind != 1 && kind != 2) {
            JSONObject row = new JSONObject(true);
            row.putAll(o);
            return row;
        }
        boolean ticket = kind == 1;
        JSONObject item = new JSONObject(true);
        JSONObject row = new JSONObject(true);
        String thumb;
        if (ticket) {
            JSONObject[] t = TicketMethods.ticket(s, o.getString("ProductId"));
            thumb = t == null ? "" : ScenicMethods.picture(t[0]);
            row.put("OrderNo", o.getString("OrdersId"));
            row.put("BusinessName", t == null ? "" : t[0].getString("Name"));
            item.put("ProductName", o.getString("ProductName"));
            item.put("Count", o.getIntValue("ProductNumber"));
            item.put("UnitPrice", String.valueOf(o.get("UnitPrice")));
            item.put("Amount", o.getDoubleValue("TotalMoney"));
            item.put("TravelTime", o.getString("TourDateTime").substring(0, 10));
        } else {
            thumb = HotelMethods.picture(o.getString("HotelId"));
            int nights = Math.max(1, o.getIntValue("TotalDays")), rooms = Math.max(1, o.getIntValue("RoomNum"));
            row.put("OrderNo", o.getString("OrderNo"));
            row.put("BusinessName", o.getString("HotelName"));
            item.put("ProductName", o.getString("RoomType"));
            item.put("Count", rooms);
            item.put("UnitPrice", String.format(java.util.Locale.ROOT, "%.0f", o.getDoubleValue("TotalCost") / nights / rooms));
            item.put("Amount", o.getDoubleValue("TotalCost"));
            item.put("EntryTime", o.getString("StartTime"));
            item.put("OffTime", o.getString("EndTime"));
            item.put("RoomNights", nights);
        }
        item.put("ThumbSrc", thumb);
        row.put("UserId", o.get("UserId"));
        row.put("ProductName", item.get("ProductName"));
        row.put("BusinessType", kind);
        row.put("TotalAmount", item.get("Amount"));
        row.put("UnitPrice", item.get("UnitPrice"));
        String[] states = {"待支付", "已支付", "已取消", "已完成", "已确认"};
        int[] codes = {1, 4, 5, 8, 10};
        String state = ticket ? o.getString("OrderStateName") : o.getString("StatusName");
        for (int i = 0; i < states.length; i++) {
            if (states[i].equals(state)) {
                row.put("OrderStatus", codes[i]);
            }
        }
        row.put("Count", item.get("Count"));
        row.put("ThumbSrc", thumb);
        row.put("OrderItems", new com.alibaba.fastjson.JSONArray(java.util.Collections.<Object>singletonList(item)));
        row.put("CreateOn", ticket ? o.getString("OrderTimeStr") : o.getString("InsertTImeStr"));
        row.put("TotalCount", item.get("Count"));
        return row;
    }

    /** GET /download/<file>: the release checkversion names. The stand-in has no build of the app, so it serves a
        small text in its place (not an archive, let alone one signed like the app: the client must refuse it). */
    static void download(BackendServer s, HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        JSONObject request = JSON.parseObject("{\"Module\":\"system\",\"Method\":\"checkversion\"}");
        JSONObject release = s.dispatch(new BackendServer.Request(request, host)).getJSONObject("Data");
        boolean named = release.getString("FilePath").endsWith(ex.getRequestURI().getPath());
        send(ex, named ? 200 : 404, named ? "version " + release.getString("VersionCode") + " (" + release.getString("C_FileSize")
                + "): the backend stand-in serves no build of the app\n" : "no such file");
    }

    /** The older screens' GETs under /201304/json/: sendUserCode.aspx?uid&phone (binding a phone: Data of SendUserCode
        with the code itself as msg, which the screen checks before it sends it back) and updatePhone.aspx?uid&phone&code. */
    static void older(BackendServer s, HttpExchange ex) throws IOException {
        java.util.Map<String, String> q = RestMethods.query(ex);
        String path = ex.getRequestURI().getPath();
        JSONObject o;
        if (path.endsWith("/sendUserCode.aspx")) {
            o = last.sendCode(q.get("phone"), null).getJSONObject("Data");
            if ("0".equals(o.getString("returnNo"))) {
                o.put("msg", sentCode(q.get("phone")));
            }
        } else if (path.endsWith("/updatePhone.aspx")) {
            JSONObject u = s.find("users", "uid", q.get("uid"));
            String err = u == null ? "用户不存在" : last.useCode(q.get("phone"), q.get("code"));
            o = new JSONObject(true);
            o.put("returnNo", err == null ? "0" : "1");
            o.put("msg", err == null ? "绑定成功" : err);
            if (err == null) {
                u.put("userphone", q.get("phone"));
                u.put("isCheckPhone", "1");
            }
        } else {
            send(ex, 404, "no such page");
            return;
        }
        send(ex, 200, o.toJSONString());
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        OutputStream os = ex.getResponseBody();
        os.write(b);
        os.close();
    }
}
