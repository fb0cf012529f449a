package backend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Backend stand-in: the Module/Method pairs of the local businesses. The business list
    draws on the city's scenic spots (type 1), hotels and businesses of the shared tables (backend-business.json
    adds shops to "businesses", each with its district and circle); "businessPlacements" put the other rows in a
    district and a circle.
    Merchant applications are kept in "recruitments". SendUserCode is AccountMethods'. */
final class BusinessMethods {

    private BusinessMethods() {
    }

    static void register(BackendServer s) {
        try {
            s.seed("/backend-business.json");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        s.on("SmartTour", "GetBusinessList", r -> businessList(s, r));
        s.on("SmartTour", "GetCircleList", r -> circles(s, r));
        s.on("system", "GetDistrictByCityCode", r -> districts(s, r));
        s.on("system", "addRecruitment", r -> addRecruitment(s, r));
    }

    /** QueryDict {Position, BusinessType, Lng, Lat, SortType, Key, CircleId, DistrictName}; "" or a
        missing value filters nothing. SortType 1 nearest first, 2 cheapest first, 3 dearest first. */
    static JSONObject businessList(BackendServer s, BackendServer.Request r) {
        JSONObject q = r.query();
        String type = q.getString("BusinessType");
        String key = q.getString("Key");
        String circle = q.getString("CircleId");
        String district = q.getString("DistrictName");
        double[] here = point(q.getString("Lat"), q.getString("Lng"));
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject b : all(s, r, q.getString("Position"))) {
            if ((empty(type) || type.equals(b.getString("BusinessType")))
                    && (empty(key) || (b.getString("BusinessName") + b.getString("Address") + b.getString("Summary")).contains(key))
                    && (empty(circle) || circle.equals(b.getString("CircleId")))
                    && (empty(district) || district.equals(b.getString("District")))) {
                double[] at = point(b.getString("Lat"), b.getString("Lng"));
                b.put("Distance", here == null || at == null ? "" : String.format(Locale.ROOT, "%.1f", km(here, at)));
                rows.add(b);
            }
        }
        String sort = q.getString("SortType");
        if ("1".equals(sort) && here != null) {
            rows.sort(Comparator.comparingDouble(b -> b.getString("Distance").isEmpty()
                    ? Double.MAX_VALUE : Double.parseDouble(b.getString("Distance"))));
        } else if ("2".equals(sort)) {
            rows.sort(Comparator.comparingDouble(b -> b.getDoubleValue("LowestPrice")));
        } else if ("3".equals(sort)) {
            rows.sort(Comparator.comparingDouble(b -> -b.getDoubleValue("LowestPrice")));
        }
        return BackendServer.page(r, rows);
    }

    /** The city's rows in the shape HotelBean reads, each with its District and CircleId. */
    private static List<JSONObject> all(BackendServer s, BackendServer.Request r, String city) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject sc : s.inCity("scenics", city)) {
            JSONObject o = new JSONObject(true);
            o.put("BusinessId", sc.get("ScenicId"));
            o.put("BusinessName", sc.get("Name"));
            o.put("BusinessType", 1);
            o.put("Address", sc.get("Address"));
            String[] lbs = String.valueOf(sc.get("LBS")).split(",");
            o.put("Lng", lbs[0]);
            o.put("Lat", lbs.length > 1 ? lbs[1] : "");
            double min = 0;
            JSONArray tickets = sc.getJSONArray("Tickets");
            for (int i = 0; tickets != null && i < tickets.size(); i++) {
                double p = tickets.getJSONObject(i).getDoubleValue("Price");
                min = i == 0 ? p : Math.min(min, p);
            }
            o.put("LowestPrice", min);
            o.put("Summary", sc.get("Summary"));
            o.put("MainImage", ScenicMethods.picture(sc));
            o.put("DetailUrl", "http://" + r.host + "/Scenic/Detail?id=" + sc.get("ScenicId"));
            out.add(placed(s, "scenics", sc.get("ScenicId"), o));
        }
        for (String table : new String[] {"hotels", "businesses"}) {
            for (JSONObject b : s.inCity(table, city)) {
                JSONObject o = new JSONObject(true);
                o.putAll(b);
                o.put("DetailUrl", "http://" + r.host + "/Business/Detail?id=" + b.get("BusinessId"));
                out.add(placed(s, table, b.get("BusinessId"), o));
            }
        }
        return out;
    }

    private static JSONObject placed(BackendServer s, String table, Object id, JSONObject o) {
        for (JSONObject p : s.table("businessPlacements")) {
            if (table.equals(p.getString("Table")) && String.valueOf(id).equals(p.getString("Id"))) {
                o.put("District", p.get("District"));
                o.put("CircleId", p.get("CircleId"));
            }
        }
        o.put("ThirdDataId", "");
        o.put("IsHasCombo", false);
        return o;
    }

    /** QueryDict {Position}: the city's business circles {CircleId, Name}. */
    static JSONObject circles(BackendServer s, BackendServer.Request r) {
        JSONArray out = new JSONArray();
        for (JSONObject c : s.inCity("businessCircles", r.query().getString("Position"))) {
            JSONObject o = new JSONObject(true);
            o.put("CircleId", c.get("CircleId"));
            o.put("Name", c.get("Name"));
            out.add(o);
        }
        return BackendServer.ok(out);
    }

    /** Data {citycode, cityname}: the city's districts as [{__districtname}]; an unknown city fails. */
    static JSONObject districts(BackendServer s, BackendServer.Request r) {
        JSONObject d = r.data();
        JSONObject city = s.city(d.getString("cityname"));
        if (city == null) {
            city = s.find("cities", "CityCode", d.getString("citycode"));
        }
        if (city == null) {
            return BackendServer.fail("未知的城市");
        }
        JSONArray out = new JSONArray();
        for (JSONObject row : s.inCity("businessDistricts", city.getString("Name"))) {
            JSONObject o = new JSONObject();
            o.put("__districtname", row.get("Name"));
            out.add(o);
        }
        return BackendServer.ok(out);
    }

    /** Data {Position, BusinessName, BusinessType, Linkman, Address, Mobile, EMail, Telphone}: stores
        the application; name, contact and an 11-digit mobile are needed, and a business applies once. */
    static JSONObject addRecruitment(BackendServer s, BackendServer.Request r) {
        JSONObject d = r.data();
        String name = d.getString("BusinessName");
        String mobile = d.getString("Mobile");
        if (empty(name) || empty(d.getString("Linkman")) || mobile == null || !mobile.matches("1\\d{10}")) {
            return BackendServer.fail("请填写商家全称、联系人和手机号");
        }
        for (JSONObject a : s.table("recruitments")) {
            if (name.equals(a.getString("BusinessName")) && mobile.equals(a.getString("Mobile"))) {
                return BackendServer.fail("该商家已提交过入驻申请");
            }
        }
        JSONObject a = new JSONObject(true);
        a.put("RecruitmentId", s.table("recruitments").size() + 1);
        for (String k : new String[] {"Position", "BusinessName", "BusinessType", "Linkman", "Address", "Mobile",
                "EMail", "Telphone"}) {
            a.put(k, d.get(k));
        }
        s.table("recruitments").add(a);
        return BackendServer.ok(a);
    }

    private static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }

    private static double[] point(String lat, String lng) {
        try {
            return new double[] {Double.parseDouble(lat), Double.parseDouble(lng)};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Great-circle distance in km. */
    private static double km(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }
}
