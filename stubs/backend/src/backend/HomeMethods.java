package backend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Backend stand-in: the Module/Method pairs of the Home tab: dashboard, city picker,
    play guides, travel index and scenic search. Records: backend-data.json plus backend-home.json
    (more cities, ads, weather and travel index, travel infos, voice listen counts). */
final class HomeMethods {

    private HomeMethods() {
    }

    static void register(BackendServer s) {
        try {
            s.seed("/backend-home.json");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        s.on("SmartTour", "GetAdList", r -> ads(s, r));
        s.on("SmartTour", "GetCityTitleAndWeather", r -> weather(s, r));
        s.on("SmartTour", "GetTravelInfoList", r -> travelInfos(s, r));
        s.on("SmartTour", "getRecommendData", r -> recommend(s, r));
        s.on("scenic", "getscenictopvoices", r -> topVoices(s, r));
        s.on("SmartTour", "GetRegionList", r -> regions(s, r, false));
        s.on("SmartTour", "GetRegionHotList", r -> regions(s, r, true));
        s.on("SmartTour", "SearchJourneyIndex", r -> journeyIndex(s, r));
        s.on("SmartTour", "getrecommentlist", r -> offers(s, r));
        s.on("SmartTour", "GetCityGuideList", r -> cityGuides(s, r));
        s.on("SmartTour", "GetInfoList", r -> infos(s, r));
    }

    /** Data is the bare city name. */
    private static String cityOf(BackendServer.Request r) {
        Object d = r.rawData();
        return d instanceof String ? (String) d : r.query().getString("Position");
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** QueryDict {Position, CityCode, IsSmartTourist}: the city's ads, paged. */
    private static JSONObject ads(BackendServer s, BackendServer.Request r) {
        return BackendServer.page(r, s.inCity("ads", r.query().getString("Position")));
    }

    /** Data = city: today's weather and the city title; an unknown city has no data. */
    private static JSONObject weather(BackendServer s, BackendServer.Request r) {
        List<JSONObject> rows = s.inCity("weather", cityOf(r));
        if (rows.isEmpty()) {
            return BackendServer.ok(null);
        }
        JSONObject w = rows.get(0);
        JSONObject d = new JSONObject(true);
        today(w, d);
        for (String k : new String[] {"Title", "Suggestion"}) {
            d.put(k, w.get(k));
        }
        return BackendServer.ok(d);
    }

    /** QueryDict {Position, InfoType, Key}: an empty Position or InfoType matches all; Key is
        searched in title, tags and city. Newest first, paged. */
    private static JSONObject travelInfos(BackendServer s, BackendServer.Request r) {
        JSONObject q = r.query();
        String city = q.getString("Position");
        String type = q.getString("InfoType");
        String key = q.getString("Key");
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject row : s.table("travelinfos")) {
            if ((empty(city) || BackendServer.sameCity(row.getString("City"), city))
                    && (empty(type) || type.equals(row.getString("InfoType")))
                    && (empty(key) || (row.getString("Title") + row.getString("Tags") + row.getString("City"))
                            .contains(key.trim()))) {
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing((JSONObject o) -> o.getString("CreateOn")).reversed());
        return BackendServer.page(r, rows);
    }

    /** Data = city: the city's scenic spots, hotels, restaurants (type 3) and specialty shops
        (type 4) as recommend rows. */
    private static JSONObject recommend(BackendServer s, BackendServer.Request r) {
        String city = cityOf(r);
        JSONArray scenic = new JSONArray();
        for (JSONObject sc : s.inCity("scenics", city)) {
            scenic.add(scenicBusiness(r, sc));
        }
        JSONObject d = new JSONObject(true);
        d.put("Scenic", scenic);
        d.put("Hotel", businesses(s, r, "hotels", city, 2));
        d.put("Restaurant", businesses(s, r, "businesses", city, 3));
        d.put("ECommerce", businesses(s, r, "businesses", city, 4));
        // Always the four lists, empty ones too: the client reads Data whenever Success is 1.
        return BackendServer.ok(d);
    }

    /** A scenic as a business row: BusinessType 1, its lowest ticket price. */
    private static JSONObject scenicBusiness(BackendServer.Request r, JSONObject sc) {
        JSONObject o = new JSONObject(true);
        o.put("BusinessId", sc.get("ScenicId"));
        o.put("BusinessType", 1);
        o.put("BusinessName", sc.get("Name"));
        o.put("LowestPrice", lowestTicket(sc));
        o.put("Summary", sc.get("Summary"));
        o.put("MainImage", ScenicMethods.picture(sc));
        o.put("DetailUrl", "http://" + r.host + "/Scenic/Detail?id=" + sc.get("ScenicId"));
        o.put("ThirdDataId", "");
        String[] lbs = String.valueOf(sc.get("LBS")).split(",");
        o.put("Lng", lbs[0]);
        o.put("Lat", lbs.length > 1 ? lbs[1] : "");
        return o;
    }

    /** QueryDict {Position, Lat, Lng}: the city's scenics, hotels and businesses as business rows, each with its
        Distance in km from Lat/Lng ("" when the position is unknown). */
    static List<JSONObject> places(BackendServer s, BackendServer.Request r) {
        JSONObject q = r.query();
        String city = q.getString("Position");
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject sc : s.inCity("scenics", city)) {
            out.add(scenicBusiness(r, sc));
        }
        for (int type = 2; type <= 5; type++) {
            for (String table : new String[] {"hotels", "businesses"}) {
                for (Object b : businesses(s, r, table, city, type)) {
                    out.add((JSONObject) b);
                }
            }
        }
        double lat = q.getDoubleValue("Lat"), lng = q.getDoubleValue("Lng");
        for (JSONObject o : out) {
            o.put("Distance", lat == 0 || lng == 0 ? ""
                    : SmartTourMethods.km(lat, lng, o.getDoubleValue("Lat"), o.getDoubleValue("Lng")));
        }
        return out;
    }

    /** The home's special offers: the city's scenic tickets (type 1) and hotels (type 2), paged. */
    private static JSONObject offers(BackendServer s, BackendServer.Request r) {
        List<JSONObject> rows = places(s, r);
        rows.removeIf(o -> o.getIntValue("BusinessType") > 2);
        return BackendServer.page(r, rows);
    }

    /** QueryDict {Position}: the city's travel infos as its guide (Summary: the profile, else the tags), newest
        first, paged. */
    private static JSONObject cityGuides(BackendServer s, BackendServer.Request r) {
        List<JSONObject> infos = s.inCity("travelinfos", r.query().getString("Position"));
        infos.sort(Comparator.comparing((JSONObject o) -> o.getString("CreateOn")).reversed());
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject info : infos) {
            JSONObject o = new JSONObject(true);
            for (String k : new String[] {"InfoId", "Title", "MainImage", "DetailUrl"}) {
                o.put(k, info.get(k));
            }
            String profile = info.getString("StrategyProfile");
            o.put("Summary", empty(profile) ? info.getString("Tags") : profile);
            rows.add(o);
        }
        return BackendServer.page(r, rows);
    }

    /** QueryDict {Position, InfoType}: the city's news of that type (all for none), newest first, paged. */
    private static JSONObject infos(BackendServer s, BackendServer.Request r) {
        JSONObject q = r.query();
        String type = q.getString("InfoType");
        List<JSONObject> news = s.inCity("news", q.getString("Position"));
        news.removeIf(n -> !empty(type) && !type.equals(n.getString("InfoType")));
        news.sort(Comparator.comparing((JSONObject o) -> o.getString("PubDate")).reversed());
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject n : news) {
            JSONObject o = new JSONObject(true);
            o.put("InfoId", n.get("NewsId"));
            o.put("Title", n.get("Title"));
            o.put("MainImage", "");
            o.put("CreateOn", n.get("PubDate"));
            o.put("Hit", n.get("Hit"));
            o.put("DetailUrl", "http://" + r.host + "/Info/Detail?id=" + n.get("NewsId"));
            o.put("StrategyProfile", n.get("Content"));
            rows.add(o);
        }
        return BackendServer.page(r, rows);
    }

    private static JSONArray businesses(BackendServer s, BackendServer.Request r, String table, String city, int type) {
        JSONArray out = new JSONArray();
        for (JSONObject b : s.inCity(table, city)) {
            if (b.getIntValue("BusinessType") == type) {
                JSONObject o = new JSONObject(true);
                o.putAll(b);
                o.put("DetailUrl", "http://" + r.host + "/Business/Detail?id=" + b.get("BusinessId"));
                o.put("ThirdDataId", "");
                out.add(o);
            }
        }
        return out;
    }

    private static double lowestTicket(JSONObject scenic) {
        double min = 0;
        JSONArray tickets = scenic.getJSONArray("Tickets");
        for (int i = 0; tickets != null && i < tickets.size(); i++) {
            double p = tickets.getJSONObject(i).getDoubleValue("Price");
            min = i == 0 ? p : Math.min(min, p);
        }
        return min;
    }

    /** A scenic record in the shape the app's Scenic bean reads. */
    private static JSONObject scenicRow(BackendServer s, JSONObject sc) {
        JSONObject o = new JSONObject(true);
        o.put("ScenicId", String.valueOf(sc.get("ScenicId")));
        o.put("ScenicName", sc.get("Name"));
        o.put("SName", sc.get("Name"));
        o.put("City", sc.get("City"));
        o.put("Level", sc.get("Level"));
        o.put("Address", sc.get("Address"));
        o.put("ScenicMes", sc.get("Summary"));
        o.put("ScenicPic", ScenicMethods.picture(sc));
        o.put("voice_Picture", ScenicMethods.picture(sc));
        String[] lbs = String.valueOf(sc.get("LBS")).split(",");
        o.put("lon", lbs[0]);
        o.put("lat", lbs.length > 1 ? lbs[1] : "");
        JSONArray voices = sc.getJSONArray("Voices");
        JSONArray tickets = sc.getJSONArray("Tickets");
        o.put("isVoice", voices != null && !voices.isEmpty());
        o.put("isPiao", tickets != null && !tickets.isEmpty());
        o.put("SalePrice", String.valueOf(lowestTicket(sc)));
        o.put("TicketCount", String.valueOf(tickets == null ? 0 : tickets.size()));
        o.put("ListionVoiceCount", String.valueOf(listens(s, sc)));
        o.put("LocalVoiceCount", voices == null ? 0 : voices.size());
        return o;
    }

    private static int listens(BackendServer s, JSONObject sc) {
        return ScenicMethods.listens(s, sc.get("ScenicId"));
    }

    private static boolean hasList(JSONObject sc, String field) {
        JSONArray a = sc.getJSONArray(field);
        return a != null && !a.isEmpty();
    }

    /** Data {cityname}: the city's spots with voice guides, most listened first, at most 5. */
    private static JSONObject topVoices(BackendServer s, BackendServer.Request r) {
        List<JSONObject> spots = new ArrayList<JSONObject>();
        for (JSONObject sc : s.inCity("scenics", r.data().getString("cityname"))) {
            if (hasList(sc, "Voices")) {
                spots.add(sc);
            }
        }
        spots.sort(Comparator.comparingInt((JSONObject o) -> listens(s, o)).reversed());
        JSONArray out = new JSONArray();
        for (JSONObject sc : spots.subList(0, Math.min(5, spots.size()))) {
            out.add(scenicRow(s, sc));
        }
        return BackendServer.ok(out);
    }

    /** The region list {Citys: [{Code, Name, IsSmartTourCity}]}, filtered by RegionKey; the hot
        list holds the smart-tour cities and those marked Hot. */
    private static JSONObject regions(BackendServer s, BackendServer.Request r, boolean hot) {
        String key = r.data().getString("RegionKey");
        JSONArray citys = new JSONArray();
        for (JSONObject c : s.table("cities")) {
            boolean smart = c.getBooleanValue("IsSmartTour");
            if ((!hot || smart || c.getBooleanValue("Hot"))
                    && (empty(key) || c.getString("Name").contains(key.trim()))) {
                JSONObject o = new JSONObject(true);
                o.put("Code", BackendServer.intOf(c.get("CityCode"), 0));
                o.put("Name", c.get("Name"));
                o.put("IsSmartTourCity", smart);
                citys.add(o);
            }
        }
        if (citys.isEmpty()) {
            return BackendServer.ok(null);
        }
        JSONObject d = new JSONObject(true);
        d.put("Citys", citys);
        return BackendServer.ok(d);
    }

    /** Today's Min, Max and CondTxt: the first of the city's seven days (the record SmartTour's forecast reads). */
    private static void today(JSONObject w, JSONObject into) {
        JSONArray day = w.getJSONArray("Days").getJSONArray(0);
        into.put("Min", day.getString(1));
        into.put("Max", day.getString(2));
        into.put("CondTxt", day.getString(0));
    }

    /** Data = city: the travel index, its weather/AQI/suggestions and the tip lists. */
    private static JSONObject journeyIndex(BackendServer s, BackendServer.Request r) {
        String city = cityOf(r);
        List<JSONObject> rows = s.inCity("weather", city);
        if (rows.isEmpty()) {
            return BackendServer.fail("暂无" + city + "的旅游指数");
        }
        JSONObject w = rows.get(0);
        JSONObject weather = new JSONObject(true);
        today(w, weather);
        JSONObject aqi = new JSONObject(true);
        aqi.put("Qlty", w.get("Aqi"));
        JSONObject sugg = new JSONObject(true);
        for (String k : new String[] {"Drsg", "Cw", "Trav", "Sport"}) {
            JSONObject brf = new JSONObject(true);
            brf.put("Brf", w.get(k));
            sugg.put(k, brf);
        }
        JSONObject list = new JSONObject(true);
        list.put("Weather", weather);
        list.put("Aqi", aqi);
        list.put("Suggestion", sugg);
        JSONObject d = new JSONObject(true);
        d.put("Index", w.get("Index"));
        d.put("SuggestionList", list);
        d.put("JourneyTips", w.get("JourneyTips"));
        d.put("LifeTips", w.get("LifeTips"));
        return BackendServer.ok(d);
    }
}
