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

/** Backend stand-in: the Module/Method pairs of the hotels. A hotel is a row of the shared
    "hotels" table (name, city, address, place) joined by HotelId = BusinessId with its row in
    "hotelInfos" (star, district, brand, phone, facilities, rooms with rate plans and nightly prices);
    filters come from "hotelStars", "hotelDistricts", "hotelPriceAreas", "hotelBrands". Orders,
    favourites, comments and guests are stored in "orders" (BusinessType 2), "hotelFavorites", "hotelComments" and
    "contacts" and read back. */
final class HotelMethods {

    private HotelMethods() {
    }

    static void register(BackendServer s) {
        try {
            s.seed("/backend-hotel.json");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        s.on("hotel", "getcityorderbyhot", r -> cities(s));
        s.on("hotel", "gethotelquerydict", r -> queryDict(s, r));
        s.on("hotel", "gethotellist", r -> hotelList(s, r));
        s.on("hotel", "gethotel", r -> hotel(s, r));
        s.on("hotel", "gethotelpricelist", r -> priceList(s, r));
        s.on("hotel", "favariteclick", r -> favorite(s, r));
        s.on("hotel", "GetCommentListOfHotel", r -> BackendServer.page(r, comments(s, r.query().getString("HotelId"))));
        s.on("hotel", "GetUserLink", r -> userLinks(s, r));
        s.on("hotel", "AddOrder", r -> addOrder(s, r));
        s.on("hotel", "getorderListoforderid", r -> order(s, r));
    }

    // ---- cities and filters --------------------------------------------------------------------

    /** Every city, those with more hotels first; IsHot 1 for a city that has hotels. */
    private static JSONObject cities(BackendServer s) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject c : s.table("cities")) {
            JSONObject o = new JSONObject(true);
            int count = s.inCity("hotels", c.getString("Name")).size();
            o.put("CityCode", c.getString("CityCode"));
            o.put("CityName", c.getString("Name"));
            o.put("ProvinceId", c.getString("Province"));
            o.put("IsHot", count > 0 ? 1 : 0);
            o.put("count", count);
            out.add(o);
        }
        Collections.sort(out, Comparator.comparingInt((JSONObject o) -> -o.getIntValue("count")));
        for (JSONObject o : out) {
            o.remove("count");
        }
        return BackendServer.ok(out);
    }

    /** Data is a city code or name: stars, the city's districts, price areas and brands, each led by
        its "any" entry (id 0). */
    private static JSONObject queryDict(BackendServer s, BackendServer.Request r) {
        JSONObject city = cityOf(s, String.valueOf(r.rawData()));
        JSONArray dists = new JSONArray();
        for (JSONObject d : s.table("hotelDistricts")) {
            if ("0".equals(d.getString("DistrictsId"))
                    || city != null && city.getString("CityCode").equals(d.getString("CityCode"))) {
                dists.add(d);
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("starlist", new JSONArray(new ArrayList<Object>(s.table("hotelStars"))));
        o.put("distlist", dists);
        o.put("pricearealist", new JSONArray(new ArrayList<Object>(s.table("hotelPriceAreas"))));
        o.put("brandlist", new JSONArray(new ArrayList<Object>(s.table("hotelBrands"))));
        return BackendServer.ok(o);
    }

    // ---- hotels -----------------------------------------------------------------------------------

    /** QueryDict: citycode or cityname, keyword (name or address), districtsid, PriceAreaId, starrate,
        BrandId (0 or empty: any), Lat/Lon/Dist (metres: only hotels that near, nearest first);
        Orderby {minPrice: "" | "desc"} sorts by the lowest price. */
    private static JSONObject hotelList(BackendServer s, BackendServer.Request r) {
        JSONObject q = r.query();
        JSONObject city = q.getString("citycode") != null ? s.find("cities", "CityCode", q.getString("citycode"))
                : s.city(q.getString("cityname"));
        String keyword = q.getString("keyword");
        JSONObject area = s.find("hotelPriceAreas", "Id", q.get("PriceAreaId"));
        boolean near = q.get("Lat") != null && q.get("Lon") != null;
        double lat = q.getDoubleValue("Lat"), lon = q.getDoubleValue("Lon");
        int dist = BackendServer.intOf(q.get("Dist"), 5000);
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject base : s.table("hotels")) {
            JSONObject h = hotelOf(s, base);
            if (h == null || city != null && !BackendServer.sameCity(base.getString("City"), city.getString("Name"))
                    || city == null && !near) {
                continue;
            }
            if (keyword != null && !keyword.isEmpty() && !h.getString("Name").contains(keyword)
                    && !h.getString("Address").contains(keyword)
                    || any(q.get("districtsid")) && !String.valueOf(q.get("districtsid")).equals(h.getString("DistrictsId"))
                    || any(q.get("starrate")) && !String.valueOf(q.get("starrate")).equals(h.getString("StarRate"))
                    || any(q.get("BrandId")) && !String.valueOf(q.get("BrandId")).equals(h.getString("BrandId"))) {
                continue;
            }
            int min = h.getIntValue("minPrice");
            if (area != null && any(q.get("PriceAreaId")) && (min < area.getIntValue("PriceBeg")
                    || area.getIntValue("PriceEnd") > 0 && min > area.getIntValue("PriceEnd"))) {
                continue;
            }
            if (near) {
                double m = metres(lat, lon, h.getDoubleValue("GoogleLat"), h.getDoubleValue("GoogleLon"));
                if (m > dist) {
                    continue;
                }
                h.put("dist", m);
            }
            rows.add(h);
        }
        JSONObject order = r.data().getJSONObject("Orderby");
        if (near) {
            Collections.sort(rows, Comparator.comparingDouble((JSONObject h) -> h.getDoubleValue("dist")));
        } else if (order != null && order.containsKey("minPrice")) {
            Comparator<JSONObject> byPrice = Comparator.comparingInt((JSONObject h) -> h.getIntValue("minPrice"));
            Collections.sort(rows, "desc".equals(order.getString("minPrice")) ? byPrice.reversed() : byPrice);
        }
        for (JSONObject h : rows) {
            h.remove("dist");
            h.remove("Rooms");
        }
        return BackendServer.page(r, rows);
    }

    /** {hotelId, userId, comments}: the hotel with its images, whether the user keeps it as a
        favourite, and its first comments. */
    private static JSONObject hotel(BackendServer s, BackendServer.Request r) {
        JSONObject d = r.data();
        JSONObject base = s.find("hotels", "BusinessId", d.getString("hotelId"));
        JSONObject h = base == null ? null : hotelOf(s, base);
        if (h == null) {
            return BackendServer.fail("酒店不存在");
        }
        h.remove("Rooms");
        String userId = d.getString("userId");
        h.put("IsFavorite", !"".equals(userId) && favoriteOf(s, h.getString("HotelId"), userId) != null);
        h.put("FavoriteCount", favorites(s, h.getString("HotelId")));
        List<JSONObject> comments = comments(s, h.getString("HotelId"));
        int n = Math.min(comments.size(), BackendServer.intOf(d.get("comments"), 5));
        h.put("CommentCount", comments.size());
        h.put("CommentList", new JSONArray(new ArrayList<Object>(comments.subList(0, n))));
        JSONArray images = new JSONArray();
        for (int i = 0; h.getJSONArray("imagelist") != null && i < h.getJSONArray("imagelist").size(); i++) {
            JSONObject img = new JSONObject(true);
            img.put("Id", h.getJSONArray("imagelist").getJSONObject(i).getString("Id"));
            img.put("Location", picture(img.getString("Id")));
            images.add(img);
        }
        h.put("imagelist", images);
        return BackendServer.ok(h);
    }

    /** {HotelId, StartDate, EndDate}: each room with its rate plans priced night by night; no nights
        (leave not after arrival) gives no rooms. */
    private static JSONObject priceList(BackendServer s, BackendServer.Request r) {
        JSONObject d = r.data();
        JSONObject info = s.find("hotelInfos", "HotelId", d.getString("HotelId"));
        List<String> nights = nights(d.getString("StartDate"), d.getString("EndDate"));
        if (info == null || nights.isEmpty()) {
            return BackendServer.fail("没有可预订的房间");
        }
        JSONArray result = new JSONArray();
        for (Object o : info.getJSONArray("Rooms")) {
            JSONObject room = (JSONObject) o;
            JSONArray rates = new JSONArray();
            for (Object p : room.getJSONArray("Plans")) {
                JSONObject plan = (JSONObject) p;
                JSONArray nightly = new JSONArray();
                double total = 0;
                for (String night : nights) {
                    double price = plan.getDoubleValue("Price") + (weekend(night) ? plan.getDoubleValue("WeekendAdd") : 0);
                    JSONObject n = new JSONObject(true);
                    n.put("Member", price);
                    n.put("Date", night + "T00:00:00");
                    n.put("Status", true);
                    n.put("Cost", String.valueOf(price));
                    n.put("AddBed", "-1");
                    nightly.add(n);
                    total += price;
                }
                JSONObject rate = new JSONObject(true);
                rate.put("ratePlanId", plan.getString("RatePlanId"));
                rate.put("ratePlanName", plan.getString("Name"));
                rate.put("IsGuaranted", "false");
                rate.put("Amount", String.valueOf(total));
                rate.put("ReachTime", plan.getString("ReachTime"));
                rate.put("rateStatus", "true");
                rate.put("startTime", d.getString("StartDate"));
                rate.put("endTime", d.getString("EndDate"));
                rate.put("roomPrice", total);
                rate.put("averagePrice", String.valueOf(Math.round(total / nights.size())));
                rate.put("NightlyRates", nightly);
                rates.add(rate);
            }
            JSONObject row = new JSONObject(true);
            row.put("roomId", room.getString("RoomId"));
            row.put("roomName", room.getString("Name"));
            row.put("BedType", room.getString("BedType"));
            row.put("RateCount", String.valueOf(rates.size()));
            row.put("rateList", rates);
            result.add(row);
        }
        JSONObject data = new JSONObject(true);
        data.put("result", result);
        return BackendServer.ok(data);
    }

    /** {hotelid, userid, isadd "1"|"0"}: adds or removes the user's favourite. */
    private static JSONObject favorite(BackendServer s, BackendServer.Request r) {
        JSONObject d = r.data();
        String hotelId = d.getString("hotelid"), userId = d.getString("userid");
        if (userId == null || userId.isEmpty() || s.find("hotels", "BusinessId", hotelId) == null) {
            return BackendServer.fail("收藏失败");
        }
        JSONObject f = favoriteOf(s, hotelId, userId);
        if ("1".equals(d.getString("isadd")) && f == null) {
            f = new JSONObject(true);
            f.put("HotelId", hotelId);
            f.put("UserId", userId);
            s.table("hotelFavorites").add(f);
        } else if ("0".equals(d.getString("isadd")) && f != null) {
            s.table("hotelFavorites").remove(f);
        }
        return BackendServer.ok(favorites(s, hotelId));
    }

    // ---- orders -----------------------------------------------------------------------------------

    /** QueryDict {UserId}: the user's saved guests (contacts). */
    private static JSONObject userLinks(BackendServer s, BackendServer.Request r) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject c : s.table("contacts")) {
            if (String.valueOf(c.get("UserId")).equals(r.query().getString("UserId"))) {
                rows.add(c);
            }
        }
        return BackendServer.page(r, rows);
    }

    /** Stores the order when the rate plan exists, the stay has nights, there is a guest per room and
        the total is the plan's price for the stay times the rooms; Data is the new order id. */
    private static JSONObject addOrder(BackendServer s, BackendServer.Request r) {
        JSONObject d = r.data();
        JSONObject base = s.find("hotels", "BusinessId", d.getString("hotelId"));
        JSONObject plan = base == null ? null : plan(s, d.getString("hotelId"), d.getString("RoomTypeId"), d.getString("RatePlanId"));
        List<String> nights = nights(d.getString("StartTime"), d.getString("EndTime"));
        int rooms = BackendServer.intOf(d.get("RoomNum"), 0);
        String names = d.getString("CustomName") == null ? "" : d.getString("CustomName");
        if (plan == null) {
            return BackendServer.fail("房型不存在");
        }
        if (nights.isEmpty()) {
            return BackendServer.fail("离店日期须晚于入住日期");
        }
        if (rooms < 1 || names.isEmpty() || names.split(",").length < rooms) {
            return BackendServer.fail("每间房至少一位入住人");
        }
        double total = 0;
        for (String night : nights) {
            total += plan.getDoubleValue("Price") + (weekend(night) ? plan.getDoubleValue("WeekendAdd") : 0);
        }
        if (Math.abs(total * rooms - d.getDoubleValue("TotalCost")) > 0.01) {
            return BackendServer.fail("订单金额有误");
        }
        JSONObject h = hotelOf(s, base);
        int id = 1;
        for (JSONObject o : s.orders(2)) {
            id = Math.max(id, o.getIntValue("OrderId") + 1);
        }
        Date now = new Date();
        JSONObject o = new JSONObject(true);
        o.put("BusinessType", 2);
        o.put("OrderId", id);
        o.put("OrderNo", "H" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(now) + String.format("%04d", id));
        o.put("UserId", d.getString("userId"));
        o.put("HotelId", h.getString("HotelId"));
        o.put("HotelName", h.getString("Name"));
        o.put("HotelPhone", h.getString("Phone"));
        o.put("HotelAddress", h.getString("Address"));
        o.put("GoogleLat", h.getString("GoogleLat"));
        o.put("GoogleLon", h.getString("GoogleLon"));
        o.put("RoomType", d.getString("RoomType"));
        o.put("BedType", d.getString("BedType"));
        o.put("ratePlanName", plan.getString("Name"));
        o.put("RoomNum", rooms);
        o.put("StartTime", d.getString("StartTime"));
        o.put("EndTime", d.getString("EndTime"));
        o.put("TotalDays", nights.size());
        o.put("CustomName", names);
        o.put("CustomPhone", d.getString("CustomPhone"));
        o.put("latestReachTime", d.getString("StartTime") + " " + plan.getString("ReachTime"));
        o.put("TotalCost", d.getString("TotalCost"));
        o.put("InsertTImeStr", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(now));
        o.put("StatusName", "已确认"); // no online payment: the room is kept, paid at the hotel
        s.table("orders").add(o);
        return BackendServer.ok(String.valueOf(id));
    }

    /** Data is the order id: the stored order. */
    private static JSONObject order(BackendServer s, BackendServer.Request r) {
        JSONObject o = s.order(2, "OrderId", r.rawData());
        return o == null ? BackendServer.fail("订单不存在") : BackendServer.ok(o);
    }

    // ---- records ----------------------------------------------------------------------------------

    /** The picture of a hotel or of one of its images (by id), a PNG the scenic Files server serves. */
    static String picture(String id) {
        return ScenicMethods.Files.url("pic/hotel-" + id + ".png");
    }

    /** The shared hotel row joined with its hotelInfos row (null when it has none), with minPrice and
        maxPrice taken from its rate plans. */
    private static JSONObject hotelOf(BackendServer s, JSONObject base) {
        JSONObject info = s.find("hotelInfos", "HotelId", base.get("BusinessId"));
        if (info == null) {
            return null;
        }
        JSONObject city = s.city(base.getString("City"));
        JSONObject h = new JSONObject(true);
        h.put("HotelId", base.getString("BusinessId"));
        h.put("Name", base.getString("BusinessName"));
        h.put("Address", base.getString("Address"));
        h.put("GoogleLat", base.getString("Lat"));
        h.put("GoogleLon", base.getString("Lng"));
        h.put("CityCode", city == null ? "" : city.getString("CityCode"));
        h.put("Description", base.getString("Summary"));
        h.put("ImgThumb", picture(base.getString("BusinessId")));
        h.putAll(info);
        int min = Integer.MAX_VALUE, max = 0;
        for (Object room : info.getJSONArray("Rooms")) {
            for (Object p : ((JSONObject) room).getJSONArray("Plans")) {
                min = Math.min(min, ((JSONObject) p).getIntValue("Price"));
                max = Math.max(max, ((JSONObject) p).getIntValue("Price"));
            }
        }
        h.put("minPrice", min == Integer.MAX_VALUE ? 0 : min);
        h.put("maxPrice", max);
        return h;
    }

    private static JSONObject plan(BackendServer s, String hotelId, String roomId, String planId) {
        JSONObject info = s.find("hotelInfos", "HotelId", hotelId);
        for (Object room : info == null ? new JSONArray() : info.getJSONArray("Rooms")) {
            if (((JSONObject) room).getString("RoomId").equals(roomId)) {
                for (Object p : ((JSONObject) room).getJSONArray("Plans")) {
                    if (((JSONObject) p).getString("RatePlanId").equals(planId)) {
                        return (JSONObject) p;
                    }
                }
            }
        }
        return null;
    }

    /** Newest first. */
    private static List<JSONObject> comments(BackendServer s, String hotelId) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject c : s.table("hotelComments")) {
            if (String.valueOf(c.get("InfoId")).equals(hotelId)) {
                out.add(0, c);
            }
        }
        return out;
    }

    private static JSONObject favoriteOf(BackendServer s, String hotelId, String userId) {
        for (JSONObject f : s.table("hotelFavorites")) {
            if (f.getString("HotelId").equals(hotelId) && f.getString("UserId").equals(userId)) {
                return f;
            }
        }
        return null;
    }

    private static int favorites(BackendServer s, String hotelId) {
        int n = 0;
        for (JSONObject f : s.table("hotelFavorites")) {
            n += f.getString("HotelId").equals(hotelId) ? 1 : 0;
        }
        return n;
    }

    private static JSONObject cityOf(BackendServer s, String codeOrName) {
        JSONObject c = s.find("cities", "CityCode", codeOrName);
        return c != null ? c : s.city(codeOrName);
    }

    /** A filter value other than 0 or empty. */
    private static boolean any(Object v) {
        return v != null && !"".equals(String.valueOf(v)) && !"0".equals(String.valueOf(v));
    }

    /** The nights from arrival up to (not including) leave, as yyyy-MM-dd; none if either is no date. */
    private static List<String> nights(String start, String end) {
        List<String> out = new ArrayList<String>();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(f.parse(start));
            Date last = f.parse(end);
            while (c.getTime().before(last)) {
                out.add(f.format(c.getTime()));
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
        } catch (ParseException | NullPointerException e) {
            out.clear();
        }
        return out;
    }

    private static boolean weekend(String night) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(night));
            int d = c.get(Calendar.DAY_OF_WEEK);
            return d == Calendar.FRIDAY || d == Calendar.SATURDAY;
        } catch (ParseException e) {
            return false;
        }
    }

    private static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
