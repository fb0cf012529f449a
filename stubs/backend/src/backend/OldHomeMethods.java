package backend;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

/** Backend stand-in: the Module/Method pairs of the older home screens: nearby scenic spots,
    hot holiday lines, beacon voices, my orders, contacts, favourites and comments, and the hotline GET. */
final class OldHomeMethods {

    private OldHomeMethods() {
    }

    static void register(BackendServer s) {
        try {
            s.seed("/backend-oldhome.json");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        s.on("scenic", "discover", r -> BackendServer.page(r, discover(s, r.query())));
        s.on("tongcheng", "getabroadlinehot", r -> BackendServer.page(r, hotLines(s)));
        s.on("scenic", "getscenicvoicebybeacon", r -> beaconVoice(s, r));
        s.on("hotel", "getorderList", r -> BackendServer.page(r, mine(s, 2, "InsertTImeStr", r.query())));
        s.on("scenic", "MyOrderList", r -> BackendServer.page(r, mine(s, 1, "OrderTimeStr", r.query())));
        s.on("system", "getusercontact", r -> BackendServer.ok(new JSONArray(new ArrayList<Object>(
                where(s.table("contacts"), "UserId", String.valueOf(r.rawData()))))));
        s.on("system", "usercontactadd", r -> addContact(s, r.data()));
        s.on("hotel", "getfavaritelist", r -> BackendServer.page(r, hotelFavorites(s, r.query().getString("UserId"))));
        s.on("scenic", "getcollectsharelist", r -> BackendServer.page(r, scenicCollects(s, r.query())));
        s.on("hotel", "GetMyCommentList", r -> BackendServer.page(r, where(s.table("hotelComments"), "UserId", r.query().getString("UserId"))));
        s.on("scenic", "MyCommentList", r -> BackendServer.page(r, scenicComments(s, r.query())));
        s.on("tongcheng", "GetMyCommentList", r -> BackendServer.page(r, lineComments(s, r.query().getString("UserId"))));
    }

    /** GET /201304/xml/getCell.aspx: the hotline as "number|hours". */
    static void tel(BackendServer s, HttpExchange ex) throws IOException {
        JSONObject h = s.find("hotlines", "Key", "service");
        byte[] b = (h == null ? "" : h.getString("Tel") + "|" + h.getString("Hours")).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(h == null ? 404 : 200, b.length);
        OutputStream os = ex.getResponseBody();
        os.write(b);
        os.close();
    }

    // ---- nearby, hot lines, beacons ---------------------------------------------------------------

    /** Scenics of Cityname within Dist km of Lat/Lon (no position: the whole city), nearest first. */
    private static List<JSONObject> discover(BackendServer s, JSONObject q) {
        double lat = q.getDoubleValue("Lat"), lon = q.getDoubleValue("Lon");
        double dist = q.getDoubleValue("Dist");
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject sc : s.inCity("scenics", q.getString("Cityname"))) {
            String[] lbs = String.valueOf(sc.getString("LBS")).split(",");
            double km = lbs.length == 2 && (lat != 0 || lon != 0)
                    ? km(lat, lon, Double.parseDouble(lbs[1]), Double.parseDouble(lbs[0])) : 0;
            if (dist > 0 && km > dist) {
                continue;
            }
            JSONArray tickets = sc.getJSONArray("Tickets"), voices = sc.getJSONArray("Voices");
            double min = 0;
            for (int i = 0; tickets != null && i < tickets.size(); i++) {
                double p = tickets.getJSONObject(i).getDoubleValue("Price");
                min = i == 0 ? p : Math.min(min, p);
            }
            List<JSONObject> comments = where(s.table("scenic_comments"), "ScenicId", sc.getString("ScenicId"));
            double score = 0;
            for (JSONObject c : comments) {
                score += c.getDoubleValue("Score") / comments.size();
            }
            JSONObject o = new JSONObject(true);
            o.put("ScenicId", sc.getString("ScenicId"));
            o.put("SName", sc.getString("Name"));
            o.put("City", sc.getString("City"));
            o.put("Level", sc.getString("Level"));
            o.put("ScenicMes", sc.getString("Summary"));
            o.put("ScenicPic", ScenicMethods.picture(sc));
            o.put("Address", sc.getString("Address"));
            o.put("lon", lbs.length == 2 ? lbs[0] : "");
            o.put("lat", lbs.length == 2 ? lbs[1] : "");
            o.put("isVoice", voices != null && !voices.isEmpty());
            o.put("isPiao", tickets != null && !tickets.isEmpty());
            o.put("ListionVoiceCount", String.valueOf(ScenicMethods.listens(s, sc.get("ScenicId"))));
            o.put("TicketCounT", String.valueOf(tickets == null ? 0 : tickets.size()));
            o.put("SalePrice", String.format(Locale.ROOT, "%.2f", min));
            o.put("PriceNotes", tickets == null || tickets.isEmpty() ? "" : String.format(Locale.ROOT, "%.0f元起", min));
            o.put("Score", String.format(Locale.ROOT, "%.1f", score));
            o.put("CommentCount", comments.size());
            o.put("Distance", km);
            rows.add(o);
        }
        rows.sort((a, b) -> Double.compare(a.getDoubleValue("Distance"), b.getDoubleValue("Distance")));
        return rows;
    }

    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The holiday lines, most sold this month (seeded count plus the stored orders) first, with their lowest price. */
    private static List<JSONObject> hotLines(BackendServer s) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject line : s.table("holidayLines")) {
            JSONObject o = new JSONObject(true);
            for (String k : new String[] {"lineId", "title", "subTitle", "lineType", "img", "startCity", "arrivalCity",
                    "C_days", "C_Months", "FavoriteCount", "Score"}) {
                o.put(k, line.get(k));
            }
            double min = 0;
            JSONArray prices = line.getJSONArray("Prices");
            for (int i = 0; prices != null && i < prices.size(); i++) {
                double p = prices.getJSONObject(i).getDoubleValue("tcPrice");
                min = i == 0 ? p : Math.min(min, p);
            }
            o.put("minPrice", String.format(Locale.ROOT, "%.0f", min));
            o.put("MonthSaleCount", line.getIntValue("MonthSaleCount")
                    + where(s.orders(5), "lineId", line.getString("lineId")).size());
            o.put("CommentTotal", where(s.table("lineComments"), "InfoId", line.getString("lineId")).size());
            rows.add(o);
        }
        rows.sort((a, b) -> b.getIntValue("MonthSaleCount") - a.getIntValue("MonthSaleCount"));
        return rows;
    }

    /** {UUId, Major, Minjor, VoiceType}: the spot the beacon stands at, with its voice. */
    private static JSONObject beaconVoice(BackendServer s, BackendServer.Request r) {
        JSONObject d = r.data();
        for (JSONObject b : s.table("beacons")) {
            if (b.getString("UUId").equalsIgnoreCase(String.valueOf(d.getString("UUId")))
                    && b.getString("Major").equals(d.getString("Major")) && b.getString("Minor").equals(d.getString("Minjor"))) {
                JSONObject sc = s.find("scenics", "ScenicId", b.get("ScenicId"));
                JSONArray spots = sc == null ? null : sc.getJSONArray("Spots");
                for (int i = 0; spots != null && i < spots.size(); i++) {
                    JSONObject sp = spots.getJSONObject(i);
                    if (sp.getString("SpotId").equals(b.getString("SpotId"))) {
                        return BackendServer.ok(ScenicMethods.spotVoice(r.host, sc.getString("ScenicId"), sp));
                    }
                }
            }
        }
        return BackendServer.fail("该位置没有语音");
    }

    // ---- my orders --------------------------------------------------------------------------------

    /** The user's orders of a BusinessType, newest first, within QueryTimeArea: 0 all, 1 one month, 2 three
        months, 3 six months, 4 one year (by the order's time field). */
    private static List<JSONObject> mine(BackendServer s, int type, String timeField, JSONObject q) {
        int[] months = {0, 1, 3, 6, 12};
        int area = BackendServer.intOf(q.get("QueryTimeArea"), 0);
        Calendar from = Calendar.getInstance();
        from.add(Calendar.MONTH, -months[area >= 0 && area < months.length ? area : 0]);
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject o : where(s.orders(type), "UserId", q.getString("UserId"))) {
            Date t = date(o.getString(timeField));
            if (area <= 0 || t != null && !t.before(from.getTime())) {
                rows.add(0, o);
            }
        }
        return rows;
    }

    private static Date date(String s) {
        try {
            return s == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).parse(s);
        } catch (ParseException e) {
            return null;
        }
    }

    // ---- contacts ---------------------------------------------------------------------------------

    /** Id 0 adds a contact to the user, another Id edits that contact of the user; name and mobile are required. */
    private static JSONObject addContact(BackendServer s, JSONObject d) {
        String user = d.getString("UserId");
        if (user == null || user.isEmpty() || isEmpty(d.getString("LinkMan"))) { // a hotel guest comes with a name only
            return BackendServer.fail("请填写姓名");
        }
        List<JSONObject> table = s.table("contacts");
        JSONObject c = null;
        if (d.getIntValue("Id") != 0) {
            for (JSONObject row : where(table, "UserId", user)) {
                if (row.getIntValue("Id") == d.getIntValue("Id")) {
                    c = row;
                }
            }
            if (c == null) {
                return BackendServer.fail("联系人不存在");
            }
        } else {
            int id = 1;
            for (JSONObject row : table) {
                id = Math.max(id, row.getIntValue("Id") + 1);
            }
            c = new JSONObject(true);
            c.put("Id", id);
            c.put("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
            table.add(c);
        }
        for (String k : new String[] {"UserId", "UserName", "LinkMan", "Mobile", "Sex", "BirthDay", "CredentialsCode"}) {
            c.put(k, d.get(k));
        }
        c.put("CredentialsType", "身份证");
        c.put("BirthDayStr", d.getString("BirthDay"));
        return BackendServer.ok(String.valueOf(c.get("Id")));
    }

    private static boolean isEmpty(String v) {
        return v == null || v.trim().isEmpty();
    }

    // ---- favourites and comments -----------------------------------------------------------------

    private static List<JSONObject> hotelFavorites(BackendServer s, String user) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject f : where(s.table("hotelFavorites"), "UserId", user)) {
            JSONObject h = s.find("hotels", "BusinessId", f.get("HotelId"));
            if (h != null) {
                rows.add(collect(h.getString("BusinessId"), h.getString("BusinessName"), h.getString("MainImage"),
                        h.getDoubleValue("LowestPrice")));
            }
        }
        return rows;
    }

    /** Type 2: the voice guides the user keeps, 1: the ticketed spots (the ContentTypeId they were kept with). */
    private static List<JSONObject> scenicCollects(BackendServer s, JSONObject q) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject c : where(s.table("scenic_collects"), "UserId", q.getString("UserId"))) {
            JSONObject sc = s.find("scenics", "ScenicId", c.get("DetailId"));
            if (sc != null && String.valueOf(c.get("ContentTypeId")).equals(q.getString("Type"))) {
                JSONArray t = sc.getJSONArray("Tickets");
                rows.add(collect(sc.getString("ScenicId"), sc.getString("Name"), ScenicMethods.picture(sc),
                        t == null || t.isEmpty() ? 0 : t.getJSONObject(0).getDoubleValue("Price")));
            }
        }
        return rows;
    }

    private static JSONObject collect(String id, String name, String img, double price) {
        JSONObject o = new JSONObject(true);
        o.put("InfoId", id);
        o.put("InfoName", name);
        o.put("ImgUrl", img);
        o.put("SalePrice", String.format(Locale.ROOT, "%.0f", price));
        return o;
    }

    /** Type 3: the user's comments on voice guides, 1: on tickets (scenic comments of CommentType 3 / 1). */
    private static List<JSONObject> scenicComments(BackendServer s, JSONObject q) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject c : where(s.table("scenic_comments"), "UserId", q.getString("UserId"))) {
            if (String.valueOf(c.get("CommentType")).equals(q.getString("Type"))) {
                JSONObject sc = s.find("scenics", "ScenicId", c.get("ScenicId"));
                rows.add(0, comment(c.getString("ScenicId"), sc == null ? "" : sc.getString("Name"), c));
            }
        }
        return rows;
    }

    private static List<JSONObject> lineComments(BackendServer s, String user) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject c : where(s.table("lineComments"), "UserId", user)) {
            JSONObject line = s.find("holidayLines", "lineId", c.get("InfoId"));
            rows.add(0, comment(c.getString("InfoId"), line == null ? "" : line.getString("title"), c));
        }
        return rows;
    }

    private static JSONObject comment(String id, String name, JSONObject c) {
        JSONObject o = new JSONObject(true);
        o.put("InfoId", id);
        o.put("InfoName", name);
        o.put("Content", c.getString("Content"));
        o.put("Score", c.getString("Score"));
        o.put("CommentTime", c.getString("CommentTime"));
        o.put("HeadImgUrl", c.getString("HeadImgUrl") == null ? "" : c.getString("HeadImgUrl"));
        return o;
    }

    /** Rows whose field equals the value as text. */
    private static List<JSONObject> where(List<JSONObject> rows, String field, String value) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject row : rows) {
            if (value != null && value.equals(String.valueOf(row.get(field)))) {
                out.add(row);
            }
        }
        return out;
    }
}
