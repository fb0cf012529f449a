package backend;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Backend stand-in: the Module/Method pairs of the scenic tickets. Tickets are the
    Tickets of the shared scenics, each with how it is paid, taken and limited. Orders are stored in
    the shared orders table (BusinessType 1) with their state; the pay service answers unpaid, so an
    order stays 待支付 until something outside the client marks it paid. Comments and favourites are
    the scenic's (scenic_comments, scenic_collects). */
final class TicketMethods {

    private TicketMethods() {
    }

    static void register(BackendServer s) {
        s.on("scenic", "GetTicketHome", r -> ticketHome(s, r));
        s.on("scenic", "getcitylist", r -> cityList(s));
        s.on("scenic", "getsceniclistofcity", r -> scenicList(s, r));
        s.on("scenic", "getscenicofsingle", r -> scenicSingle(s, r));
        s.on("scenic", "GetNpasalePerday", r -> pricePerDay(s, r));
        s.on("scenic", "OrderInsert", r -> orderInsert(s, r));
        s.on("scenic", "GetOrderSingle", r -> orderSingle(s, r));
        s.on("system", "GetOrderPaycode", r -> payCode(s, r));
    }

    // ---- ticket home, cities, lists ----------------------------------------------------------

    /** Data is the city: themes and hot spots are its scenics with tickets; hot cities are the
        cities having such scenics. */
    private static JSONObject ticketHome(BackendServer s, BackendServer.Request r) {
        String city = String.valueOf(r.rawData());
        JSONArray themes = new JSONArray();
        JSONArray hot = new JSONArray();
        for (JSONObject sc : s.inCity("scenics", city)) {
            if (tickets(sc).isEmpty()) {
                continue;
            }
            JSONObject t = new JSONObject(true);
            t.put("imgUrl", ScenicMethods.picture(sc));
            t.put("ScenicId", sc.getString("ScenicId"));
            t.put("ScenicName", sc.getString("Name"));
            themes.add(t);
            JSONObject h = new JSONObject(true);
            h.put("ScSpId", sc.getString("ScenicId"));
            h.put("Title", sc.getString("Name"));
            h.put("ImageUrl", ScenicMethods.picture(sc));
            hot.add(h);
        }
        JSONArray cities = new JSONArray();
        for (JSONObject c : s.table("cities")) {
            for (JSONObject sc : s.inCity("scenics", c.getString("Name"))) {
                if (!tickets(sc).isEmpty()) {
                    JSONObject o = new JSONObject(true);
                    o.put("CityName", c.getString("Name") + "市");
                    cities.add(o);
                    break;
                }
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("themelist", themes);
        d.put("hotsceniclist", hot);
        d.put("hotcitylist", cities);
        return BackendServer.ok(d);
    }

    private static JSONObject cityList(BackendServer s) {
        JSONArray list = new JSONArray();
        for (JSONObject c : s.table("cities")) {
            JSONObject o = new JSONObject(true);
            o.put("CityID", c.getString("CityCode"));
            o.put("City", c.getString("Name"));
            o.put("ProvinceID", c.getString("Province"));
            o.put("IsHot", c.getBooleanValue("IsSmartTour") ? 1 : 0);
            list.add(o);
        }
        return BackendServer.ok(list);
    }

    /** QueryDict {cityname | key, piao | voice: "1", Lat, Lon}: the city's (or the name-matching)
        scenics, those with tickets or voices only, nearest first when a position is sent. */
    private static JSONObject scenicList(BackendServer s, BackendServer.Request r) {
        JSONObject q = r.query();
        String city = q.getString("cityname");
        String key = q.getString("key");
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject sc : s.table("scenics")) {
            if (city != null && !city.isEmpty() && !BackendServer.sameCity(sc.getString("City"), city)) {
                continue;
            }
            if (key != null && !key.isEmpty() && !sc.getString("Name").contains(key)
                    && !BackendServer.sameCity(sc.getString("City"), key)) {
                continue;
            }
            if ("1".equals(q.getString("piao")) && tickets(sc).isEmpty()
                    || "1".equals(q.getString("voice")) && voices(sc).isEmpty()) {
                continue;
            }
            rows.add(scenicRow(s, sc));
        }
        if (q.get("Lat") != null && q.get("Lon") != null) {
            final double lat = q.getDoubleValue("Lat");
            final double lon = q.getDoubleValue("Lon");
            for (JSONObject row : rows) {
                row.put("Distance", Math.round(distance(lat, lon, row.getDoubleValue("lat"), row.getDoubleValue("lon"))));
            }
            Collections.sort(rows, (a, b) -> Long.compare(a.getLongValue("Distance"), b.getLongValue("Distance")));
        }
        return BackendServer.page(r, rows);
    }

    /** {scenicId, CommentType, comments, userId}: the scenic with its favourite count, whether this
        user collected it, and its latest comments. */
    private static JSONObject scenicSingle(BackendServer s, BackendServer.Request r) {
        JSONObject q = r.data();
        JSONObject sc = s.find("scenics", "ScenicId", q.getString("scenicId"));
        if (sc == null) {
            return BackendServer.fail("景区不存在");
        }
        JSONObject d = scenicRow(s, sc);
        int count = 0;
        boolean mine = false;
        for (JSONObject c : s.table("scenic_collects")) {
            if (sc.getString("ScenicId").equals(c.getString("DetailId")) && "1".equals(c.getString("ContentTypeId"))) {
                count++;
                mine |= c.getString("UserId").equals(q.getString("userId"));
            }
        }
        d.put("FavoriteCountOfPiao", count);
        d.put("IsFavoriteOfPiao", mine);
        List<JSONObject> comments = comments(s, sc.getString("ScenicId"), q.getString("CommentType"));
        int n = Math.min(comments.size(), BackendServer.intOf(q.get("comments"), 5));
        d.put("CommentCount", comments.size()); // of the type listed, as 更多点评 counts them
        d.put("CommentList", new JSONArray(new ArrayList<Object>(comments.subList(0, n))));
        return BackendServer.ok(d);
    }

    private static JSONObject scenicRow(BackendServer s, JSONObject sc) {
        String id = sc.getString("ScenicId");
        String[] lbs = String.valueOf(sc.getString("LBS")).split(",");
        double min = 0;
        for (JSONObject t : tickets(sc)) {
            double p = t.getDoubleValue("Price");
            min = min == 0 ? p : Math.min(min, p);
        }
        JSONObject o = new JSONObject(true);
        o.put("ScenicId", id);
        o.put("SName", sc.getString("Name"));
        o.put("PriceNotes", tickets(sc).isEmpty() ? "" : String.format(Locale.ROOT, "%.0f元起", min));
        o.put("City", sc.getString("City"));
        o.put("Level", sc.getString("Level"));
        o.put("ScenicMes", sc.getString("Summary"));
        o.put("ScenicPic", ScenicMethods.picture(sc));
        o.put("ListionVoiceCount", String.valueOf(ScenicMethods.listens(s, id)));
        o.put("TicketCounT", String.valueOf(tickets(sc).size()));
        o.put("SalePrice", String.format(Locale.ROOT, "%.2f", min));
        o.put("voice_Picture", ScenicMethods.picture(sc));
        o.put("isVoice", !voices(sc).isEmpty());
        o.put("isPiao", !tickets(sc).isEmpty());
        o.put("lon", lbs.length == 2 ? lbs[0] : "");
        o.put("lat", lbs.length == 2 ? lbs[1] : "");
        o.put("Address", sc.getString("Address"));
        List<JSONObject> comments = comments(s, id, "1"); // the ticket comments, as the detail counts them
        double sum = 0;
        for (JSONObject c : comments) {
            sum += c.getDoubleValue("Score");
        }
        o.put("Score", comments.isEmpty() ? "0" : String.valueOf(Math.round(sum / comments.size())));
        o.put("CommentCount", comments.size());
        o.put("PicCount", ScenicMethods.where(s.table("scenic_pics"), "ScenicId", id).size());
        return o;
    }

    // ---- tickets, favourites, comments ------------------------------------------------------

    private static List<JSONObject> comments(BackendServer s, String scenicId, String type) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject c : ScenicMethods.where(s.table("scenic_comments"), "ScenicId", scenicId)) {
            if (type == null || type.equals(c.getString("CommentType"))) {
                out.add(ScenicMethods.comment(s, c));
            }
        }
        Collections.sort(out, (a, b) -> String.valueOf(b.getString("CommentTime")).compareTo(String.valueOf(a.getString("CommentTime"))));
        return out;
    }

    // ---- prices, orders, pay ----------------------------------------------------------------

    /** {ProductId, DateBegin, DateEnd}: one {date, money "￥n"} a day from today (or DateBegin if
        later) to DateEnd; Saturdays and Sundays cost the product's WeekendPrice. */
    private static JSONObject pricePerDay(BackendServer s, BackendServer.Request r) {
        JSONObject q = r.data();
        JSONObject[] found = ticket(s, q.getString("ProductId"));
        Date begin = date(q.getString("DateBegin"));
        Date end = date(q.getString("DateEnd"));
        if (found == null || begin == null || end == null) {
            return BackendServer.fail("没有可预订的日期");
        }
        Calendar c = Calendar.getInstance();
        c.setTime(begin.before(today()) ? today() : begin);
        JSONArray list = new JSONArray();
        while (!c.getTime().after(end)) {
            JSONObject o = new JSONObject(true);
            o.put("date", format(c.getTime()));
            o.put("money", "￥" + money(price(s, found, c)));
            list.add(o);
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return BackendServer.ok(list);
    }

    /** {ProductId, TicketUserName, TicketUserPhone, UserId, ProductNumber, EnterDateTime, TIDCard}:
        checks the date (a day from today on), the count (1 to the product's MaxNumber), name and
        phone, then stores the order (待支付 for online payment, 已确认 when paid at the scenic) with
        the pick-up person's ID number and answers its id. */
    private static JSONObject orderInsert(BackendServer s, BackendServer.Request r) {
        JSONObject q = r.data();
        JSONObject[] found = ticket(s, q.getString("ProductId"));
        if (found == null) {
            return BackendServer.fail("门票不存在");
        }
        JSONObject p = found[1];
        Date day = date(q.getString("EnterDateTime"));
        if (day == null || day.before(today())) {
            return BackendServer.fail("请选择游玩日期");
        }
        int n = BackendServer.intOf(q.get("ProductNumber"), 0);
        if (n < 1 || n > p.getIntValue("MaxNumber")) {
            return BackendServer.fail("每单可订1至" + p.getIntValue("MaxNumber") + "张");
        }
        if (isEmpty(q.getString("TicketUserName")) || isEmpty(q.getString("TicketUserPhone"))) {
            return BackendServer.fail("请填写取票人姓名和手机号码");
        }
        Calendar c = Calendar.getInstance();
        c.setTime(day);
        JSONObject o = addOrder(s, found, n, price(s, found, c), q.getString("TicketUserName"),
                q.getString("TicketUserPhone"), q.getString("UserId"), day);
        o.put("TIDCard", q.containsKey("TIDCard") ? q.getString("TIDCard") : "");
        return BackendServer.ok(o.getString("OrdersId"));
    }

    /** Stores an order of n tickets at the unit price for the day (待支付 for online payment, 已确认 when
        paid at the scenic), valid for the ticket's ValidDays from that day. */
    static JSONObject addOrder(BackendServer s, JSONObject[] found, int n, double unit, String name, String phone,
            String user, Date day) {
        JSONObject p = found[1];
        Calendar c = Calendar.getInstance();
        c.setTime(day);
        String id = "T" + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date())
                + String.format(Locale.ROOT, "%03d", s.orders(1).size() + 1);
        boolean atScenic = p.getString("PayMent").contains("景区");
        c.add(Calendar.DAY_OF_MONTH, p.getIntValue("ValidDays") - 1);
        JSONObject o = new JSONObject(true);
        o.put("BusinessType", 1);
        o.put("OrdersId", id);
        o.put("ProductId", found[1].getString("TicketId"));
        o.put("ProductName", found[1].getString("TicketName"));
        o.put("ProductNumber", n);
        o.put("TicketUserName", name);
        o.put("TicketUserPhone", phone);
        o.put("UserId", user);
        o.put("UnitPrice", unit);
        o.put("TotalMoney", money(unit * n));
        o.put("TourDateTime", format(day) + " 00:00:00");
        o.put("OrderTimeStr", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        o.put("ExchangePeriodStr", format(day));
        o.put("ExchangeEndPeriodStr", format(c.getTime()));
        o.put("ECTicketAddresDesc", p.getString("TakeTicketAddress"));
        o.put("PayTypeId", atScenic ? 1 : 2);
        o.put("PayTypeName", p.getString("PayMent"));
        o.put("OrderStateId", atScenic ? 1 : 2);
        o.put("OrderStateName", atScenic ? "已确认" : "待支付");
        o.put("IsPaid", false);
        s.table("orders").add(o);
        return o;
    }

    /** Data is the order id: the stored order as it stands. */
    private static JSONObject orderSingle(BackendServer s, BackendServer.Request r) {
        JSONObject o = s.order(1, "OrdersId", r.rawData());
        return o != null ? BackendServer.ok(o) : BackendServer.fail("订单不存在");
    }

    /** {OrderId, stype}: the pay sign of an unpaid ticket order (stype 0). The pay page it leads to
        is a stand-in that pays nothing, so the order stays unpaid. */
    private static JSONObject payCode(BackendServer s, BackendServer.Request r) {
        JSONObject q = r.data();
        if (BackendServer.intOf(q.get("stype"), -1) == 2) {
            return LineMethods.payCode(s, q); // a holiday order
        }
        JSONObject o = s.order(1, "OrdersId", q.getString("OrderId"));
        if (BackendServer.intOf(q.get("stype"), -1) != 0 || o == null) {
            return BackendServer.fail("订单不存在");
        }
        if (o.getBooleanValue("IsPaid") || o.getIntValue("PayTypeId") != 2) {
            return BackendServer.fail("该订单无需在线支付");
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(
                    (o.getString("OrdersId") + "|" + o.getString("TotalMoney")).getBytes(StandardCharsets.UTF_8));
            return BackendServer.ok(String.format("%032x", new BigInteger(1, md5)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- records ------------------------------------------------------------------------------

    private static List<JSONObject> tickets(JSONObject sc) {
        return rows(sc.getJSONArray("Tickets"));
    }

    private static List<JSONObject> voices(JSONObject sc) {
        return rows(sc.getJSONArray("Voices"));
    }

    private static List<JSONObject> rows(JSONArray a) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        if (a != null) {
            for (int i = 0; i < a.size(); i++) {
                out.add(a.getJSONObject(i));
            }
        }
        return out;
    }

    /** {scenic, ticket} of a ticket id, or null. */
    static JSONObject[] ticket(BackendServer s, String id) {
        for (JSONObject sc : s.table("scenics")) {
            for (JSONObject t : tickets(sc)) {
                if (t.getString("TicketId").equals(id)) {
                    return new JSONObject[] {sc, t};
                }
            }
        }
        return null;
    }

    private static double price(BackendServer s, JSONObject[] found, Calendar day) {
        int dow = day.get(Calendar.DAY_OF_WEEK);
        return dow == Calendar.SATURDAY || dow == Calendar.SUNDAY
                ? found[1].getDoubleValue("WeekendPrice") : found[1].getDoubleValue("Price");
    }

    private static Date today() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    static Date date(String text) {
        if (text == null || text.length() < 10) {
            return null;
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
            f.setLenient(false);
            return f.parse(text.substring(0, 10));
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(d);
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static boolean isEmpty(String v) {
        return v == null || v.trim().isEmpty();
    }

    /** Metres between two points (haversine). */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
