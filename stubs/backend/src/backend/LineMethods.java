package backend;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Backend stand-in: the Module/Method pairs of the holiday lines. A line is a row of
    "holidayLines" (start and arrival city, type, days, months, departure weekdays, one price per person
    type); the filters come from "lineQueryDict", the departure cities from "lineStartCities", the
    destination areas from "lineAreas". A price row of a day has priceId = yyyyMMdd * 10 + person type
    (1, 2 ...), so an order's "priceId:count|" list names its day and person types. Orders and comments
    are stored in "orders" (BusinessType 5) and "lineComments" and read back. */
final class LineMethods {

    private LineMethods() {
    }

    static void register(BackendServer s) {
        try {
            s.seed("/backend-lines.json");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        s.on("tongcheng", "getabroadlinelist", r -> lineList(s, r));
        s.on("tongcheng", "GetHolidayQueryDict", r -> BackendServer.ok(new JSONArray(new ArrayList<Object>(s.table("lineQueryDict")))));
        s.on("tongcheng", "GetDestList", r -> areas(s));
        s.on("tongcheng", "GetStartCityAll", r -> BackendServer.ok(new JSONArray(new ArrayList<Object>(s.table("lineStartCities")))));
        s.on("tongcheng", "getabroadlineinfo", r -> lineInfo(s, r));
        s.on("tongcheng", "GetAbroadLinePrice", r -> prices(s, r));
        s.on("tongcheng", "GetLineComment", r -> BackendServer.page(r, comments(s, r.query().getString("lineId"))));
        s.on("tongcheng", "AddLineComment", r -> addComment(s, r));
        s.on("tongcheng", "addorder", r -> addOrder(s, r));
        s.on("tongcheng", "getorder", r -> order(s, String.valueOf(r.rawData())));
        s.on("tongcheng", "getorderList", r -> orderList(s, r));
    }

    // ---- lines ------------------------------------------------------------------------------------

    /** QueryDict: arrivalCity (destination or title contains it), startcity ("全国" or absent: any),
        linetype, price, day, month (ids of lineQueryDict; 0: any), alloworder "1" (lines with prices);
        Orderby "" or {minPrice|MonthSaleCount: "desc" | ""}. No line from the start city at all: the
        lines from anywhere, with SuccessNo 0. */
    private static JSONObject lineList(BackendServer s, BackendServer.Request r) {
        JSONObject q = r.query();
        String start = q.getString("startcity");
        boolean anyStart = start == null || start.isEmpty() || "全国".equals(start);
        boolean fromStart = anyStart;
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject line : s.table("holidayLines")) {
            if (!anyStart && !BackendServer.sameCity(start, line.getString("startCity"))) {
                continue;
            }
            fromStart = true;
            if (matches(s, line, q)) {
                rows.add(row(s, line));
            }
        }
        if (!fromStart) {
            for (JSONObject line : s.table("holidayLines")) {
                if (matches(s, line, q)) {
                    rows.add(row(s, line));
                }
            }
        }
        JSONObject order = r.data().getJSONObject("Orderby");
        for (String key : new String[] {"minPrice", "MonthSaleCount"}) {
            if (order != null && order.containsKey(key)) {
                Comparator<JSONObject> by = Comparator.comparingInt((JSONObject o) -> o.getIntValue(key));
                Collections.sort(rows, "desc".equals(order.getString(key)) ? by.reversed() : by);
            }
        }
        JSONObject reply = BackendServer.page(r, rows);
        reply.put("SuccessNo", fromStart ? 1 : 0);
        return reply;
    }

    private static boolean matches(BackendServer s, JSONObject line, JSONObject q) {
        String dest = q.getString("arrivalCity");
        if (dest != null && !dest.isEmpty() && !line.getString("arrivalCity").contains(dest)
                && !line.getString("title").contains(dest)) {
            return false;
        }
        if ("1".equals(q.getString("alloworder")) && line.getJSONArray("Prices").isEmpty()) {
            return false;
        }
        JSONObject type = dict(s, "linetype", q.get("linetype"));
        if (type != null && !type.getString("Name").equals(line.getString("lineType"))) {
            return false;
        }
        JSONObject price = dict(s, "price", q.get("price"));
        if (price != null && !within(minPrice(line), price)) {
            return false;
        }
        JSONObject day = dict(s, "day", q.get("day"));
        if (day != null && !within(line.getIntValue("C_days"), day)) {
            return false;
        }
        JSONObject month = dict(s, "month", q.get("month"));
        return month == null || ("," + line.getString("C_Months") + ",").contains("," + month.getIntValue("dataBeg") + ",");
    }

    /** The filter entry of that group and id; null for id 0 (any) or none. */
    private static JSONObject dict(BackendServer s, String dictId, Object id) {
        if (BackendServer.intOf(id, 0) == 0) {
            return null;
        }
        for (JSONObject group : s.table("lineQueryDict")) {
            for (Object o : group.getJSONArray("List")) {
                JSONObject e = (JSONObject) o;
                if (dictId.equals(e.getString("dictId")) && e.getIntValue("Id") == BackendServer.intOf(id, 0)) {
                    return e;
                }
            }
        }
        return null;
    }

    /** dataBeg <= v, and v <= dataEnd unless dataEnd is 0 (no upper bound). */
    private static boolean within(int v, JSONObject e) {
        return v >= e.getIntValue("dataBeg") && (e.getIntValue("dataEnd") == 0 || v <= e.getIntValue("dataEnd"));
    }

    private static int minPrice(JSONObject line) {
        int min = 0;
        for (Object o : line.getJSONArray("Prices")) {
            int p = ((JSONObject) o).getIntValue("tcPrice");
            min = min == 0 || p < min ? p : min;
        }
        return min;
    }

    /** A list row: the line's own fields with its lowest price, sales (seeded plus people ordered) and comments. */
    private static JSONObject row(BackendServer s, JSONObject line) {
        JSONObject o = new JSONObject(true);
        for (String k : new String[] {"lineId", "title", "subTitle", "lineType", "img", "startCity", "arrivalCity",
                "C_days", "C_Months", "FavoriteCount", "Score"}) {
            o.put(k, line.get(k));
        }
        o.put("minPrice", minPrice(line));
        o.put("discount", "");
        o.put("urlInfo", "");
        o.put("C_DateBeg", "");
        o.put("C_DateEnd", "");
        int sold = line.getIntValue("MonthSaleCount");
        for (JSONObject order : s.orders(5)) {
            if (order.getString("lineId").equals(line.getString("lineId"))) {
                sold += order.getIntValue("PersonTotal");
            }
        }
        o.put("MonthSaleCount", sold);
        o.put("CommentTotal", comments(s, line.getString("lineId")).size());
        return o;
    }

    /** Areas with their destinations; Total counts the lines arriving there, TotalCount the area's. */
    private static JSONObject areas(BackendServer s) {
        JSONArray out = new JSONArray();
        int id = 0;
        for (JSONObject a : s.table("lineAreas")) {
            JSONArray dests = new JSONArray();
            int all = 0;
            for (Object name : a.getJSONArray("Dests")) {
                int total = 0;
                for (JSONObject line : s.table("holidayLines")) {
                    total += name.equals(line.getString("arrivalCity")) ? 1 : 0;
                }
                JSONObject d = new JSONObject(true);
                d.put("Id", ++id);
                d.put("AreaId", a.get("AreaId"));
                d.put("DestName", name);
                d.put("Total", total);
                d.put("C_CreateTime", a.get("C_CreateTime"));
                dests.add(d);
                all += total;
            }
            JSONObject o = new JSONObject(true);
            o.put("AreaId", a.get("AreaId"));
            o.put("AreaName", a.get("AreaName"));
            o.put("C_CreateTime", a.get("C_CreateTime"));
            o.put("TotalCount", all);
            o.put("DestList", dests);
            out.add(o);
        }
        return BackendServer.ok(out);
    }

    /** {lineId, comments: n}: the line with its route, pictures, fees, notes and first n comments. */
    private static JSONObject lineInfo(BackendServer s, BackendServer.Request r) {
        JSONObject line = s.find("holidayLines", "lineId", r.data().get("lineId"));
        if (line == null) {
            return BackendServer.fail("线路不存在");
        }
        JSONObject o = row(s, line);
        for (String k : new String[] {"costInclude", "costNotInclude", "securityNoticy", "warmTips", "routelist", "imglist"}) {
            o.put(k, line.get(k));
        }
        o.put("FavariteCount", line.get("FavoriteCount"));
        List<JSONObject> all = comments(s, line.getString("lineId"));
        int n = Math.min(all.size(), BackendServer.intOf(r.data().get("comments"), 5));
        o.put("CommentList", new JSONArray(new ArrayList<Object>(all.subList(0, n))));
        return BackendServer.ok(o);
    }

    /** {lineId, beginDate, endDate}: a row per departure day in the range and person type. */
    private static JSONObject prices(BackendServer s, BackendServer.Request r) {
        JSONObject line = s.find("holidayLines", "lineId", r.data().get("lineId"));
        if (line == null) {
            return BackendServer.fail("线路不存在");
        }
        JSONArray out = new JSONArray();
        Calendar c = Calendar.getInstance();
        Date end;
        try {
            c.setTime(day().parse(r.data().getString("beginDate")));
            end = day().parse(r.data().getString("endDate"));
        } catch (ParseException | NullPointerException e) {
            return BackendServer.fail("日期格式错误");
        }
        for (; !c.getTime().after(end); c.add(Calendar.DATE, 1)) {
            if (!departs(line, c)) {
                continue;
            }
            String date = day().format(c.getTime());
            JSONArray types = line.getJSONArray("Prices");
            for (int k = 0; k < types.size(); k++) {
                JSONObject t = types.getJSONObject(k);
                JSONObject p = new JSONObject(true);
                int priceId = Integer.parseInt(date.replace("-", "")) * 10 + k + 1;
                p.put("Id", priceId);
                p.put("priceId", priceId);
                p.put("lineId", line.get("lineId"));
                p.put("DateStr", date);
                p.put("date", date);
                p.put("Price", String.valueOf(t.getIntValue("tcPrice")));
                p.put("tcPrice", t.get("tcPrice"));
                p.put("advicePirce", t.get("advicePirce"));
                p.put("priceDes", t.get("priceDes"));
                p.put("priceDiff", "");
                p.put("priceName", t.get("priceName"));
                p.put("priceType", t.get("priceType"));
                p.put("isCalendarShow", 1);
                p.put("isPersonCount", t.get("isPersonCount"));
                p.put("ticketNum", "充足");
                out.add(p);
            }
        }
        return BackendServer.ok(out);
    }

    /** The line leaves on that weekday (1 Monday ... 7 Sunday). */
    private static boolean departs(JSONObject line, Calendar c) {
        int weekday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        return line.getJSONArray("Weekdays").contains(weekday);
    }

    // ---- comments ---------------------------------------------------------------------------------

    /** The line's comments, newest first, with the line's title as InfoName. */
    private static List<JSONObject> comments(BackendServer s, String lineId) {
        JSONObject line = s.find("holidayLines", "lineId", lineId);
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject c : s.table("lineComments")) {
            if (line != null && c.getString("InfoId").equals(line.getString("lineId"))) {
                JSONObject o = c.clone();
                o.put("InfoName", line.get("title"));
                out.add(o);
            }
        }
        Collections.sort(out, Comparator.comparing((JSONObject o) -> o.getString("CommentTime")).reversed());
        return out;
    }

    /** {LineId, UserId, UserName, Score, Content}: stored with the time it came. */
    private static JSONObject addComment(BackendServer s, BackendServer.Request r) {
        JSONObject d = r.data();
        JSONObject line = s.find("holidayLines", "lineId", d.get("LineId"));
        if (line == null || d.getString("Content") == null || d.getString("Content").trim().isEmpty()) {
            return BackendServer.fail("点评失败");
        }
        JSONObject c = new JSONObject(true);
        c.put("InfoId", line.get("lineId"));
        c.put("UserId", d.getString("UserId"));
        c.put("UserName", d.getString("UserName"));
        c.put("Score", d.getString("Score"));
        c.put("Content", d.getString("Content"));
        c.put("CommentTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        s.table("lineComments").add(c);
        return BackendServer.ok("");
    }

    // ---- orders -----------------------------------------------------------------------------------

    /** {lineId, priceList "priceId:count|...", userId, linkMan, mobile, address, remark}: the day and
        person types come from the price ids, the total from the line's prices. */
    private static JSONObject addOrder(BackendServer s, BackendServer.Request r) {
        JSONObject d = r.data();
        JSONObject line = s.find("holidayLines", "lineId", d.get("lineId"));
        if (line == null) {
            return BackendServer.fail("线路不存在");
        }
        JSONArray types = line.getJSONArray("Prices");
        JSONArray details = new JSONArray();
        String date = null;
        int persons = 0, total = 0;
        for (String item : String.valueOf(d.get("priceList")).split("\\|")) {
            String[] idCount = item.split(":");
            int priceId = idCount.length == 2 ? BackendServer.intOf(idCount[0], 0) : 0;
            int count = idCount.length == 2 ? BackendServer.intOf(idCount[1], 0) : 0;
            int k = priceId % 10 - 1;
            if (count <= 0 || k < 0 || k >= types.size()) {
                continue;
            }
            String day = String.valueOf(priceId / 10);
            day = day.length() == 8 ? day.substring(0, 4) + "-" + day.substring(4, 6) + "-" + day.substring(6) : "";
            if (date != null && !date.equals(day) || !departsOn(line, day)) {
                return BackendServer.fail("出行日期无效");
            }
            date = day;
            JSONObject t = types.getJSONObject(k);
            JSONObject detail = new JSONObject(true);
            detail.put("personNum", count);
            detail.put("priceName", t.get("priceName"));
            detail.put("tcPrice", t.get("tcPrice"));
            details.add(detail);
            persons += count;
            total += count * t.getIntValue("tcPrice");
        }
        if (persons == 0) {
            return BackendServer.fail("出游人数不能为0");
        }
        JSONObject o = new JSONObject(true);
        o.put("BusinessType", 5);
        o.put("OrderId", String.valueOf(90001 + s.orders(5).size()));
        o.put("lineId", line.get("lineId"));
        o.put("UserId", d.getString("userId"));
        o.put("Title", line.get("title"));
        o.put("subTitle", line.get("subTitle"));
        o.put("lineType", line.get("lineType"));
        o.put("imgurl", line.get("img"));
        o.put("startCity", line.get("startCity"));
        o.put("C_days", line.get("C_days"));
        Date now = new Date();
        o.put("C_CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(now));
        o.put("C_LinkMan", d.getString("linkMan"));
        o.put("C_Mobile", d.getString("mobile"));
        o.put("C_Address", d.getString("address"));
        o.put("C_Remark", d.getString("remark"));
        o.put("StatusId", 0);
        o.put("StatusName", "待付款");
        o.put("OrderTotal", String.valueOf(total));
        o.put("PersonTotal", String.valueOf(persons));
        o.put("StartDateStr", date);
        o.put("CreateTimeStr", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(now));
        o.put("details", details.toJSONString());
        s.table("orders").add(o);
        JSONObject reply = new JSONObject(true);
        reply.put("OrderId", o.get("OrderId"));
        reply.put("OrderTotal", o.get("OrderTotal"));
        return BackendServer.ok(reply);
    }

    /** A day (yyyy-MM-dd) from today on that the line leaves. */
    private static boolean departsOn(JSONObject line, String date) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(day().parse(date));
            return date.equals(day().format(c.getTime())) && date.compareTo(day().format(new Date())) >= 0
                    && departs(line, c);
        } catch (ParseException e) {
            return false;
        }
    }

    private static JSONObject order(BackendServer s, String orderId) {
        JSONObject o = s.order(5, "OrderId", orderId);
        return o == null ? BackendServer.fail("订单不存在") : BackendServer.ok(o);
    }

    /** system/GetOrderPaycode for a holiday order (stype 2): the sign of an unpaid order (OrderId|OrderTotal). */
    static JSONObject payCode(BackendServer s, JSONObject q) {
        JSONObject o = s.order(5, "OrderId", q.getString("OrderId"));
        if (o == null) {
            return BackendServer.fail("订单不存在");
        }
        if (o.getIntValue("StatusId") != 0) {
            return BackendServer.fail("该订单无需在线支付");
        }
        try {
            byte[] md5 = java.security.MessageDigest.getInstance("MD5").digest(
                    (o.getString("OrderId") + "|" + o.getString("OrderTotal")).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return BackendServer.ok(String.format("%032x", new java.math.BigInteger(1, md5)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** QueryDict {UserId, QueryTimeArea 0 all, 1/2/3/4 placed within 1/3/6/12 months}: newest first. */
    private static JSONObject orderList(BackendServer s, BackendServer.Request r) {
        JSONObject q = r.query();
        int[] months = {0, 1, 3, 6, 12};
        int area = BackendServer.intOf(q.get("QueryTimeArea"), 0);
        Calendar since = Calendar.getInstance();
        since.add(Calendar.MONTH, -months[area >= 0 && area < months.length ? area : 0]);
        String from = area > 0 ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(since.getTime()) : "";
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject o : s.orders(5)) {
            if (String.valueOf(o.get("UserId")).equals(q.getString("UserId")) && o.getString("C_CreateTime").compareTo(from) >= 0) {
                rows.add(0, o);
            }
        }
        return BackendServer.page(r, rows);
    }

    private static SimpleDateFormat day() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    }
}
