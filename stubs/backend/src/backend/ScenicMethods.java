package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/** Backend stand-in: the Module/Method pairs of the scenic detail and the voice player.
    Spot voices, pictures and guide maps are files served over plain HTTP by {@link Files}. Also the
    guide maps, photos, culture articles, hotel comments and surroundings of the scenic detail. */
final class ScenicMethods {

    private ScenicMethods() {
    }

    static void register(BackendServer s) {
        try {
            s.seed("/backend-scenic.json");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        s.on("scenic", "getscenicofvoice", r -> scenicOfVoice(s, r));
        s.on("scenic", "GetNpasaleList", r -> tickets(s, r));
        s.on("scenic", "GetCommentList", r -> comments(s, r));
        s.on("scenic", "AddComment", r -> addComment(s, r));
        s.on("scenic", "AddCollect", r -> addCollect(s, r));
        s.on("scenic", "GetScenicOfLocalVoice", r -> localVoiceScenics(s, r));
        s.on("scenic", "GetLocalVoiceBySpotId", r -> localVoices(s, r));
        s.on("scenic", "GetLocalLanguage", r -> BackendServer.ok(new JSONArray(new ArrayList<Object>(s.table("scenic_languages")))));
        s.on("scenic", "LocalVoiceAdd", r -> addLocalVoice(s, r));
        s.on("scenic", "GetScenicLBS", r -> BackendServer.ok(mapSpots(s, r.data().getString("scenicId"), null)));
        s.on("scenic", "GetTouristLineSpots", r -> touristLines(s, r));
        s.on("scenic", "GetTouristSpots", r -> touristSpots(s, r));
        s.on("scenic", "GetScenicPicList", r -> pictures(s, r));
        s.on("scenic", "GetArticleBySords", r -> articles(s, r));
        s.on("hotel", "AddComment", r -> addHotelComment(s, r));
        s.on("nearby", "GetList", r -> nearby(s, r));
    }

    // ---- the older voice guide's plain GETs (/201304/json/...) --------------------------------

    /** Search.aspx: scenics with voices (istype=0) or tickets (1), by key, cname, pname or pid (a
        CityCode), paged by curpage/pageSize; getScenicCommon.aspx: a scenic's comments (scId) paged by
        curpage/pagesize; Province.aspx: the provinces with their cities (id = CityCode). */
    static void json(BackendServer s, HttpExchange ex) throws IOException {
        Map<String, String> q = RestMethods.query(ex);
        String page = ex.getRequestURI().getPath().replaceFirst(".*/", "");
        JSONObject reply = new JSONObject(true);
        if ("Province.aspx".equalsIgnoreCase(page)) {
            Map<String, JSONObject> byName = new java.util.LinkedHashMap<String, JSONObject>();
            for (JSONObject c : s.table("cities")) {
                JSONObject p = byName.get(c.getString("Province"));
                if (p == null) {
                    p = new JSONObject(true);
                    p.put("name", c.getString("Province"));
                    p.put("cities", new JSONArray());
                    byName.put(c.getString("Province"), p);
                }
                JSONObject city = new JSONObject(true);
                city.put("id", c.getString("CityCode"));
                city.put("name", c.getString("Name"));
                p.getJSONArray("cities").add(city);
            }
            reply.put("status", "success");
            reply.put("result", new ArrayList<Object>(byName.values()));
        } else if ("getScenicCommon.aspx".equalsIgnoreCase(page)) {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject c : where(s.table("scenic_comments"), "ScenicId", q.get("scId"))) {
                JSONObject o = new JSONObject(true);
                o.put("ctId", c.getString("CommentId"));
                o.put("scId", c.getString("ScenicId"));
                o.put("title", c.getString("UserName"));
                o.put("content", c.getString("Content"));
                o.put("time", c.getString("CommentTime"));
                rows.add(0, o);
            }
            reply.put("record", String.valueOf(rows.size()));
            reply.put("result", slice(rows, q.get("curpage"), q.get("pagesize")));
        } else if ("Search.aspx".equalsIgnoreCase(page)) {
            boolean voice = "0".equals(q.get("istype"));
            JSONObject city = q.get("pid") == null ? null : s.find("cities", "CityCode", q.get("pid"));
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject sc : s.table("scenics")) {
                JSONObject c = s.city(sc.getString("City"));
                JSONArray has = sc.getJSONArray(voice ? "Voices" : "Tickets");
                if (has == null || has.isEmpty()
                        || q.get("key") != null && !sc.getString("Name").contains(q.get("key"))
                        || q.get("cname") != null && !BackendServer.sameCity(sc.getString("City"), q.get("cname"))
                        || q.get("pname") != null && (c == null || !c.getString("Province").startsWith(q.get("pname")))
                        || q.get("pid") != null && (city == null || !BackendServer.sameCity(sc.getString("City"), city.getString("Name")))) {
                    continue;
                }
                JSONObject o = new JSONObject(true);
                o.put("id", sc.getString("ScenicId"));
                o.put("name", sc.getString("Name"));
                o.put("grade", sc.getString("Level"));
                o.put("info", sc.getString("Summary"));
                o.put("picPath", picture(sc));
                String[] lbs = sc.getString("LBS").split(",");
                o.put("lon", lbs[0]);
                o.put("lat", lbs[1]);
                o.put("isVoice", sc.getJSONArray("Voices") != null && !sc.getJSONArray("Voices").isEmpty() ? "1" : "0");
                o.put("isPiao", sc.getJSONArray("Tickets") != null && !sc.getJSONArray("Tickets").isEmpty() ? "1" : "0");
                rows.add(o);
            }
            reply.put("status", "success");
            reply.put("TCount", String.valueOf(rows.size()));
            reply.put("result", slice(rows, q.get("curpage"), q.get("pageSize")));
        } else {
            reply.put("status", "fail");
        }
        byte[] b = reply.toJSONString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        OutputStream os = ex.getResponseBody();
        os.write(b);
        os.close();
    }

    /** Rows of page curpage (from 1; 0 is the first page too) of size n (20 when absent). */
    private static List<JSONObject> slice(List<JSONObject> rows, String curpage, String size) {
        int p = Math.max(1, BackendServer.intOf(curpage, 1));
        int n = Math.max(1, BackendServer.intOf(size, 20));
        return rows.subList(Math.min(rows.size(), (p - 1) * n), Math.min(rows.size(), p * n));
    }

    // ---- guide maps ---------------------------------------------------------------------------

    /** The spots of a scenic placed on its guide map (scenic_mapspots: pixel XCoord/YCoord), in the
        order given by ids (a line), or all of them when ids is null. */
    private static JSONArray mapSpots(BackendServer s, String scenicId, JSONArray ids) {
        JSONObject sc = s.find("scenics", "ScenicId", scenicId);
        JSONArray spots = sc == null ? new JSONArray() : sc.getJSONArray("Spots");
        JSONArray out = new JSONArray();
        for (int i = 0; i < (ids == null ? spots.size() : ids.size()); i++) {
            JSONObject spot = ids == null ? spots.getJSONObject(i) : null;
            for (int j = 0; spot == null && j < spots.size(); j++) {
                if (spots.getJSONObject(j).getString("SpotId").equals(ids.getString(i))) {
                    spot = spots.getJSONObject(j);
                }
            }
            JSONObject at = spot == null ? null : s.find("scenic_mapspots", "SpotId", spot.get("SpotId"));
            if (at == null) {
                continue;
            }
            JSONObject o = new JSONObject(true);
            o.put("SpotId", spot.getIntValue("SpotId"));
            o.put("SpotName", spot.getString("SpotName"));
            o.put("Title", spot.getString("Summary"));
            o.put("OrderNumber", out.size() + 1);
            o.put("XCoord", at.getIntValue("XCoord"));
            o.put("YCoord", at.getIntValue("YCoord"));
            o.put("CategoryId", at.getIntValue("CategoryId"));
            out.add(o);
        }
        return out;
    }

    private static JSONObject touristLines(BackendServer s, BackendServer.Request r) {
        JSONArray out = new JSONArray();
        for (JSONObject l : where(s.table("scenic_lines"), "ScenicId", r.data().get("scenicId"))) {
            JSONObject o = new JSONObject(true);
            o.put("TouristLineId", l.getIntValue("TouristLineId"));
            o.put("TouristLine", l.getString("TouristLine"));
            out.add(o);
        }
        return BackendServer.ok(out);
    }

    /** The spots of one line of the scenic, numbered in the line's order. */
    private static JSONObject touristSpots(BackendServer s, BackendServer.Request r) {
        JSONObject d = r.data();
        for (JSONObject l : where(s.table("scenic_lines"), "ScenicId", d.get("scenicId"))) {
            if (l.getString("TouristLineId").equals(d.getString("touristlineid"))) {
                return BackendServer.ok(mapSpots(s, d.getString("scenicId"), l.getJSONArray("Spots")));
            }
        }
        return BackendServer.ok(new JSONArray());
    }

    // ---- the voice package the download service fetches (plain GETs) ----------------------------

    /** GET /201303/json/GetTouristSpots.aspx?scenicId=&touristLineId=0: the scenic's spots on its guide map as
        {"result": [{spId, spName, path, asc, XCoord, YCoord}]} (ParseJson.getLBSLInfo). */
    static void touristSpotsFile(BackendServer s, HttpExchange ex) throws IOException {
        JSONArray result = new JSONArray();
        for (Object o : mapSpots(s, RestMethods.query(ex).get("scenicId"), null)) {
            JSONObject at = (JSONObject) o, p = new JSONObject(true);
            p.put("spId", at.get("SpotId"));
            p.put("spName", at.get("SpotName"));
            p.put("path", Files.url("pic/spot-" + at.get("SpotId") + ".png"));
            p.put("asc", at.get("Title"));
            p.put("XCoord", String.valueOf(at.get("XCoord")));
            p.put("YCoord", String.valueOf(at.get("YCoord")));
            result.add(p);
        }
        JSONObject body = new JSONObject(true);
        body.put("result", result);
        reply(ex, 200, "application/json; charset=utf-8", body.toJSONString().getBytes("UTF-8"));
    }

    /** GET /am/unCheckPlayer.aspx?scenicId=&spotId=&voiceTypeId=1: the spot's voice, a short WAV (404: no such spot). */
    static void spotVoiceFile(BackendServer s, HttpExchange ex) throws IOException {
        Map<String, String> q = RestMethods.query(ex);
        JSONObject sc = s.find("scenics", "ScenicId", q.get("scenicId"));
        JSONArray spots = sc == null ? new JSONArray() : sc.getJSONArray("Spots");
        for (int i = 0; i < spots.size(); i++) {
            if (spots.getJSONObject(i).getString("SpotId").equals(q.get("spotId"))) {
                reply(ex, 200, "audio/wav", Files.tone(1));
                return;
            }
        }
        reply(ex, 404, "text/plain", "no such spot".getBytes("UTF-8"));
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    // ---- photos, culture ------------------------------------------------------------------------

    /** Data is the bare scenic id; each picture as a small (url) and a large (urlmax) served image. */
    private static JSONObject pictures(BackendServer s, BackendServer.Request r) {
        JSONArray out = new JSONArray();
        for (JSONObject p : where(s.table("scenic_pics"), "ScenicId", r.rawData())) {
            JSONObject o = new JSONObject(true);
            o.put("id", p.getString("PicId"));
            o.put("name", p.getString("Name"));
            o.put("url", Files.url("pic/" + p.getString("File")));
            o.put("urlmax", Files.url("pic/max-" + p.getString("File")));
            out.add(o);
        }
        return BackendServer.ok(out);
    }

    /** Culture articles of QueryDict.scenicid, newest first, paged; Path is the served article page. */
    private static JSONObject articles(BackendServer s, BackendServer.Request r) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject a : where(s.table("scenic_articles"), "SceId", r.query().get("scenicid"))) {
            JSONObject o = new JSONObject(true);
            for (String k : new String[] {"Id", "SordsID", "Ttitle", "UpdateTime", "PublishDate", "SceId"}) {
                o.put(k, a.getString(k));
            }
            o.put("NID", a.getString("Id"));
            o.put("Ttitle2", "");
            o.put("Path", Files.page("article/" + a.getString("Id") + ".html",
                    "<html><body><h3>" + a.getString("Ttitle") + "</h3>" + a.getString("Path") + "</body></html>"));
            o.put("Pic1", Files.url("pic/article-" + a.getString("Id") + ".png"));
            rows.add(o);
        }
        rows.sort((a, b) -> b.getString("PublishDate").compareTo(a.getString("PublishDate")));
        return BackendServer.page(r, rows);
    }

    // ---- comments of hotels -------------------------------------------------------------------

    /** {UserId, UserName, HotelId, Score, Content} stored where hotel/GetCommentListOfHotel reads. */
    private static JSONObject addHotelComment(BackendServer s, BackendServer.Request r) {
        JSONObject d = r.data();
        JSONObject h = s.find("hotels", "BusinessId", d.get("HotelId"));
        if (h == null) {
            return BackendServer.fail("酒店不存在");
        }
        if (d.getString("Content") == null || d.getString("Content").trim().isEmpty()) {
            return BackendServer.fail("点评内容不能为空");
        }
        JSONObject c = new JSONObject(true);
        c.put("InfoId", d.getString("HotelId"));
        c.put("InfoName", h.getString("BusinessName"));
        c.put("UserId", d.getString("UserId"));
        c.put("UserName", d.getString("UserName"));
        c.put("Content", d.getString("Content"));
        c.put("CommentTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        c.put("HeadImgUrl", "");
        c.put("Score", d.getString("Score"));
        s.table("hotelComments").add(c);
        return BackendServer.ok("");
    }

    // ---- surroundings -------------------------------------------------------------------------

    /** Places of QueryDict.type (1 eat, 3 sights, 4 traffic, 5 fun) within 5 km of lat/lon whose name
        or address holds the keyword, nearest first, paged; x is the longitude, y the latitude. */
    private static JSONObject nearby(BackendServer s, BackendServer.Request r) {
        JSONObject q = r.query();
        String key = q.getString("keyword") == null ? "" : q.getString("keyword");
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject p : where(s.table("scenic_nearby"), "Type", q.get("type"))) {
            long m = Math.round(metres(q.getDoubleValue("lat"), q.getDoubleValue("lon"),
                    p.getDoubleValue("Lat"), p.getDoubleValue("Lng")));
            if (m > 5000 || !p.getString("Name").contains(key) && !p.getString("Address").contains(key)) {
                continue;
            }
            JSONObject o = new JSONObject(true);
            o.put("name", p.getString("Name"));
            o.put("distance", String.valueOf(m));
            o.put("address", p.getString("Address"));
            o.put("tel", p.getString("Tel"));
            o.put("x", p.getString("Lng"));
            o.put("y", p.getString("Lat"));
            o.put("keyWord", key);
            rows.add(o);
        }
        rows.sort((a, b) -> Long.compare(a.getLongValue("distance"), b.getLongValue("distance")));
        return BackendServer.page(r, rows);
    }

    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }

    // ---- scenic detail ------------------------------------------------------------------------

    /** The spot with its voices (spotlist), flags and counts; IsFavoriteOfVoice for the user sent. */
    private static JSONObject scenicOfVoice(BackendServer s, BackendServer.Request r) {
        JSONObject d = r.data();
        JSONObject sc = s.find("scenics", "ScenicId", d.get("scenicId"));
        if (sc == null) {
            return BackendServer.fail("景区不存在");
        }
        String id = sc.getString("ScenicId");
        JSONObject info = s.find("scenic_info", "ScenicId", id);
        if (info == null) {
            info = new JSONObject();
        }
        String[] lbs = lbs(sc.getString("LBS"));
        JSONArray tickets = sc.getJSONArray("Tickets");
        JSONArray spots = sc.getJSONArray("Spots");
        JSONObject o = new JSONObject(true);
        o.put("ScenicId", id);
        o.put("SName", sc.getString("Name"));
        o.put("City", sc.getString("City"));
        o.put("County", info.getString("County"));
        o.put("Level", sc.getString("Level"));
        o.put("Address", sc.getString("Address"));
        o.put("ScenicMes", sc.getString("Summary"));
        o.put("ScenicPic", picture(sc));
        o.put("voice_Picture", picture(sc));
        o.put("ListionVoiceCount", info.getString("ListionVoiceCount"));
        o.put("PriceNotes", info.getString("PriceNotes"));
        o.put("TicketCounT", tickets == null ? 0 : tickets.size());
        o.put("SalePrice", minPrice(tickets));
        o.put("isVoice", spots != null && !spots.isEmpty());
        o.put("isPiao", tickets != null && !tickets.isEmpty());
        o.put("lon", lbs[0]);
        o.put("lat", lbs[1]);
        String map = info.getString("MapFile");
        o.put("mapPath", map == null || map.isEmpty() ? "" : Files.url("map/" + map));
        o.put("IsFavoriteOfVoice", collect(s, d.getString("userId"), id, "2") != null);
        String traffic = info.getString("Traffic");
        o.put("IsScenicTrfface", traffic != null && !traffic.isEmpty());
        boolean articles = !where(s.table("scenic_articles"), "SceId", id).isEmpty();
        o.put("IsScenicNews", articles);
        o.put("IsScenicCustom", articles);
        o.put("IsScenicFood", false);
        o.put("Traffic", traffic);
        o.put("PicCount", where(s.table("scenic_pics"), "ScenicId", id).size());
        JSONArray list = new JSONArray();
        for (int i = 0; spots != null && i < spots.size(); i++) {
            list.add(spotVoice(r.host, id, spots.getJSONObject(i)));
        }
        o.put("spotlist", list);
        JSONObject guide = SmartTourMethods.scenicOfVoice(s, r).getJSONObject("Data");
        for (String k : new String[] {"OpeningHours", "MapWapUrl", "ScenicPictiures"}) {
            o.put(k, guide.get(k));
        }
        return BackendServer.ok(o);
    }

    /** How many have listened to the scenic's voice guide (its scenic_info row), 0 without one. */
    static int listens(BackendServer s, Object scenicId) {
        JSONObject info = s.find("scenic_info", "ScenicId", scenicId);
        return info == null ? 0 : info.getIntValue("ListionVoiceCount");
    }

    /** The scenic's picture, a PNG served by Files. */
    static String picture(JSONObject sc) {
        return Files.url("pic/scenic-" + sc.getString("ScenicId") + ".png");
    }

    /** One spot as the voice list reads it: the voice file is a small WAV served by Files. */
    static JSONObject spotVoice(String host, String scenicId, JSONObject spot) {
        JSONObject v = new JSONObject(true);
        v.put("ScenicId", Integer.parseInt(scenicId));
        v.put("SpotId", spot.getIntValue("SpotId"));
        v.put("SpotName", spot.getString("SpotName"));
        v.put("SummaryTxt", spot.getString("Summary"));
        v.put("ImgPath", Files.url("pic/spot-" + spot.getString("SpotId") + ".png"));
        v.put("FileName", "http://" + host + "/Voice/" + spot.getString("SpotId") + ".wav");
        v.put("FileNameShort", spot.getString("SpotId") + ".wav");
        v.put("FileExt", ".wav");
        v.put("FileSize", Files.tone(1).length / 1024 + 1);
        v.put("InertTimeStr", "2024-01-01");
        String[] lbs = lbs(spot.getString("LBS"));
        v.put("lon", lbs[0]);
        v.put("lat", lbs[1]);
        return v;
    }

    /** Data is the bare scenic id; each ticket as the spot list adapter reads it. */
    private static JSONObject tickets(BackendServer s, BackendServer.Request r) {
        Object raw = r.rawData();
        JSONObject sc = s.find("scenics", "ScenicId", raw instanceof JSONObject ? ((JSONObject) raw).get("scenicId") : raw);
        JSONArray list = new JSONArray();
        JSONArray tickets = sc == null ? null : sc.getJSONArray("Tickets");
        for (int i = 0; tickets != null && i < tickets.size(); i++) {
            JSONObject t = tickets.getJSONObject(i);
            JSONObject o = new JSONObject(true);
            o.put("ProductID", t.getString("TicketId"));
            o.put("Name", t.getString("TicketName"));
            o.put("OutPrice", t.getString("MarketPrice"));
            o.put("SalePrice", t.getString("Price"));
            o.put("BasePrice", t.getString("Price"));
            o.put("Bonus", "0");
            o.put("PayMent", t.getString("PayMent"));
            o.put("TakeTicketAddress", t.getString("TakeTicketAddress"));
            o.put("ExChangeName", t.getString("ExChangeName"));
            list.add(o);
        }
        return BackendServer.ok(list);
    }

    /** Comments of a scenic (QueryDict ScenicId, CommentType), newest first, paged. */
    private static JSONObject comments(BackendServer s, BackendServer.Request r) {
        JSONObject q = r.query();
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject c : where(s.table("scenic_comments"), "ScenicId", q.get("ScenicId"))) {
            if (q.get("CommentType") == null || q.getString("CommentType").equals(c.getString("CommentType"))) {
                rows.add(0, comment(s, c));
            }
        }
        return BackendServer.page(r, rows);
    }

    /** A stored scenic comment as the comment lists read it. */
    static JSONObject comment(BackendServer s, JSONObject c) {
        JSONObject o = new JSONObject(true);
        o.put("InfoId", c.getString("ScenicId"));
        JSONObject sc = s.find("scenics", "ScenicId", c.get("ScenicId"));
        o.put("InfoName", sc == null ? "" : sc.getString("Name"));
        o.put("UserId", c.getString("UserId"));
        o.put("UserName", c.getString("UserName"));
        o.put("Content", c.getString("Content"));
        o.put("Score", c.getString("Score"));
        o.put("CommentTime", c.getString("CommentTime"));
        o.put("HeadImgUrl", "");
        return o;
    }

    /** Stores a comment (ScenicId, UserId, UserName, CommenType, Content, StarLeve); empty content fails. */
    private static JSONObject addComment(BackendServer s, BackendServer.Request r) {
        JSONObject d = r.data();
        if (s.find("scenics", "ScenicId", d.get("ScenicId")) == null) {
            return BackendServer.fail("景区不存在");
        }
        if (d.getString("Content") == null || d.getString("Content").trim().isEmpty()) {
            return BackendServer.fail("点评内容不能为空");
        }
        List<JSONObject> table = s.table("scenic_comments");
        int next = 1;
        for (JSONObject row : table) {
            next = Math.max(next, row.getIntValue("CommentId") + 1);
        }
        JSONObject c = new JSONObject(true);
        c.put("CommentId", next);
        c.put("ScenicId", d.getIntValue("ScenicId"));
        c.put("SpotId", d.getString("spotId"));
        c.put("CommentType", d.getString("CommenType"));
        c.put("UserId", d.getString("UserId"));
        c.put("UserName", d.getString("UserName"));
        c.put("Content", d.getString("Content"));
        c.put("Score", String.valueOf(BackendServer.intOf(d.get("StarLeve"), 5)));
        c.put("CommentTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        table.add(c);
        return BackendServer.ok(c.getString("CommentId"));
    }

    /** IsAdd "1" adds the favourite ("已收藏" if it is there), "0" removes it. */
    private static JSONObject addCollect(BackendServer s, BackendServer.Request r) {
        JSONObject d = r.data();
        String user = d.getString("UserId");
        String id = d.getString("DetailId");
        if (user == null || "0".equals(user) || s.find("scenics", "ScenicId", id) == null) {
            return BackendServer.fail("收藏失败");
        }
        JSONObject c = collect(s, user, id, d.getString("ContentTypeId"));
        if ("0".equals(d.getString("IsAdd"))) {
            if (c == null) {
                return BackendServer.fail("未收藏");
            }
            s.table("scenic_collects").remove(c);
            return BackendServer.ok("");
        }
        if (c != null) {
            return BackendServer.fail("已收藏");
        }
        int next = 1;
        for (JSONObject row : s.table("scenic_collects")) {
            next = Math.max(next, row.getIntValue("CollectId") + 1);
        }
        c = new JSONObject(true);
        c.put("CollectId", next);
        c.put("UserId", user);
        c.put("DetailId", id);
        c.put("ContentTypeId", d.getString("ContentTypeId"));
        c.put("CollectTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        s.table("scenic_collects").add(c);
        return BackendServer.ok("");
    }

    /** The user's favourite of the scenic as a ticket (type 1) or a voice guide (2), or null. */
    private static JSONObject collect(BackendServer s, String user, String id, String type) {
        for (JSONObject c : s.table("scenic_collects")) {
            if (c.getString("UserId").equals(user) && c.getString("DetailId").equals(id)
                    && String.valueOf(c.get("ContentTypeId")).equals(type)) {
                return c;
            }
        }
        return null;
    }

    // ---- voice player ---------------------------------------------------------------------------

    /** Scenics whose city or name holds QueryDict.key (with or without 市), with their dialect voice counts. */
    private static JSONObject localVoiceScenics(BackendServer s, BackendServer.Request r) {
        String key = r.query().getString("key");
        key = key == null ? "" : key.trim();
        if (key.endsWith("市")) {
            key = key.substring(0, key.length() - 1);
        }
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject sc : s.table("scenics")) {
            if (!sc.getString("City").contains(key) && !sc.getString("Name").contains(key)) {
                continue;
            }
            String id = sc.getString("ScenicId");
            JSONObject info = s.find("scenic_info", "ScenicId", id);
            List<JSONObject> voices = where(s.table("scenic_localvoices"), "ScenicId", id);
            List<String> languages = new ArrayList<String>();
            for (JSONObject v : voices) {
                if (!languages.contains(v.getString("LanguageId"))) {
                    languages.add(v.getString("LanguageId"));
                }
            }
            String[] lbs = lbs(sc.getString("LBS"));
            JSONObject o = new JSONObject(true);
            o.put("ScenicId", id);
            o.put("SName", sc.getString("Name"));
            o.put("Level", sc.getString("Level"));
            o.put("ScenicMes", sc.getString("Summary"));
            o.put("ListionVoiceCount", info == null ? "0" : info.getString("ListionVoiceCount"));
            o.put("voice_Picture", Files.url("pic/scenic-" + id + ".png"));
            o.put("LocalVoiceCount", voices.size());
            o.put("LocalVoiceTypeCount", languages.size());
            o.put("lon", lbs[0]);
            o.put("lat", lbs[1]);
            rows.add(o);
        }
        return BackendServer.page(r, rows);
    }

    /** The scenic as one spot with its dialect voices (localvoicelist, each a served WAV), newest first. */
    private static JSONObject localVoices(BackendServer s, BackendServer.Request r) {
        String id = r.data().getString("ScenicId");
        JSONObject sc = s.find("scenics", "ScenicId", id);
        if (sc == null) {
            return BackendServer.fail("景区不存在");
        }
        JSONArray list = new JSONArray();
        for (JSONObject v : where(s.table("scenic_localvoices"), "ScenicId", id)) {
            JSONObject lang = s.find("scenic_languages", "LanguageId", v.get("LanguageId"));
            JSONObject o = new JSONObject(true);
            o.put("VoiceFileId", v.getIntValue("VoiceFileId"));
            o.put("ScenicId", v.getIntValue("ScenicId"));
            o.put("SpotId", v.getIntValue("SpotId"));
            o.put("LanguageId", v.getIntValue("LanguageId"));
            o.put("LanguageName", lang == null ? "" : lang.getString("LanguageName"));
            String name = "local-" + v.getString("VoiceFileId") + ".wav";
            o.put("FileName", Files.url("local/" + name));
            o.put("FileNameShort", name);
            o.put("FileExt", ".wav");
            o.put("FileSize", Math.max(1, Files.local(name, v.getIntValue("Seconds")).length / 1024));
            o.put("InsertUserName", v.getString("InsertUserName"));
            o.put("InsertTimeStr", v.getString("InsertTimeStr"));
            o.put("Announcer", v.getString("Announcer"));
            list.add(0, o);
        }
        JSONObject o = new JSONObject(true);
        o.put("ScenicId", sc.getIntValue("ScenicId"));
        o.put("ScenicName", sc.getString("Name"));
        o.put("SpotId", 0);
        o.put("ScenicMes", sc.getString("Summary"));
        o.put("ImagePath", Files.url("pic/scenic-" + id + ".png"));
        o.put("SpotVoicePath", "");
        o.put("localvoicelist", list);
        return BackendServer.ok(o);
    }

    /** Stores an uploaded dialect voice (FileHexString is Base64 of the WAV) and serves it back. */
    private static JSONObject addLocalVoice(BackendServer s, BackendServer.Request r) {
        JSONObject d = r.data();
        if (s.find("scenics", "ScenicId", d.get("ScenicId")) == null
                || s.find("scenic_languages", "LanguageId", d.get("LanguageId")) == null) {
            return BackendServer.fail("参数错误");
        }
        byte[] bytes;
        try {
            bytes = java.util.Base64.getMimeDecoder().decode(d.getString("FileHexString"));
        } catch (RuntimeException e) {
            return BackendServer.fail("文件错误");
        }
        if (bytes.length == 0) {
            return BackendServer.fail("文件为空");
        }
        List<JSONObject> table = s.table("scenic_localvoices");
        JSONObject v = new JSONObject(true);
        v.put("VoiceFileId", table.size() + 1);
        v.put("ScenicId", d.getIntValue("ScenicId"));
        v.put("SpotId", d.getIntValue("SpotId"));
        v.put("LanguageId", d.getIntValue("LanguageId"));
        v.put("InsertUserName", d.getString("InsertUserName"));
        v.put("Announcer", d.getString("Announcer"));
        v.put("InsertTimeStr", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        synchronized (Files.uploads) {
            Files.uploads.put("local-" + v.getString("VoiceFileId") + ".wav", bytes);
        }
        table.add(v);
        return BackendServer.ok(v.getString("VoiceFileId"));
    }

    // ---- helpers ------------------------------------------------------------------------------

    static List<JSONObject> where(List<JSONObject> rows, String field, Object value) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject row : rows) {
            Object v = row.get(field);
            if (v != null && value != null && v.toString().equals(value.toString())) {
                out.add(row);
            }
        }
        return out;
    }

    /** "lng,lat" → {lng, lat}; missing parts are "". */
    static String[] lbs(String v) {
        String[] p = v == null ? new String[0] : v.split(",");
        return new String[] {p.length > 0 ? p[0].trim() : "", p.length > 1 ? p[1].trim() : ""};
    }

    private static String minPrice(JSONArray tickets) {
        Double min = null;
        for (int i = 0; tickets != null && i < tickets.size(); i++) {
            double p = tickets.getJSONObject(i).getDoubleValue("Price");
            min = min == null || p < min ? p : min;
        }
        return min == null ? "" : String.valueOf(min);
    }

    /** Plain HTTP files of the scenic area on a loopback port of their own (one for the JVM): voices
        /voice/NAME.wav (a short tone), pictures and guide maps /pic|map/NAME.png (a solid image) and
        uploaded dialect voices /local/ID.wav (the bytes stored by LocalVoiceAdd). */
    static final class Files {
        private static HttpServer server;
        static final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
        private static final Map<String, String> pages = new HashMap<String, String>();

        /** Serves the HTML under the path and gives its URL. */
        static synchronized String page(String path, String html) {
            pages.put("/" + path, html);
            return url(path);
        }

        static synchronized String url(String path) {
            if (server == null) {
                try {
                    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                server.setExecutor(Executors.newCachedThreadPool(rn -> {
                    Thread t = new Thread(rn, "scenic-files");
                    t.setDaemon(true);
                    return t;
                }));
                server.createContext("/", Files::serve);
                server.start();
            }
            return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
        }

        private static void serve(HttpExchange ex) throws IOException {
            String p = ex.getRequestURI().getPath();
            byte[] body = null;
            String type = "application/octet-stream";
            if (p.startsWith("/voice/") && p.endsWith(".wav")) {
                body = tone(1);
                type = "audio/wav";
            } else if (p.startsWith("/local/")) {
                synchronized (uploads) {
                    body = uploads.get(p.substring("/local/".length()));
                }
                type = "audio/wav";
            } else if (p.startsWith("/article/")) {
                synchronized (Files.class) {
                    body = pages.containsKey(p) ? pages.get(p).getBytes("UTF-8") : null;
                }
                type = "text/html; charset=utf-8";
            } else if ((p.startsWith("/pic/") || p.startsWith("/map/")) && p.endsWith(".png")) {
                body = p.startsWith("/map/") ? png(480, 360, 0xc8e6c9) : png(64, 48, 0x90caf9);
                type = "image/png";
            }
            if (body == null) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, body.length);
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        }

        /** A stored dialect voice; a seeded one that was never uploaded is a tone of its length. */
        static byte[] local(String name, int seconds) {
            synchronized (uploads) {
                return uploads.computeIfAbsent(name, k -> tone(Math.max(1, seconds)));
            }
        }

        /** A mono 8 kHz 16-bit WAV of a 440 Hz tone lasting the given seconds. */
        static byte[] tone(int seconds) {
            int n = 8000 * seconds;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            writeAscii(out, "RIFF");
            le(out, 36 + n * 2, 4);
            writeAscii(out, "WAVEfmt ");
            le(out, 16, 4);
            le(out, 1, 2);
            le(out, 1, 2);
            le(out, 8000, 4);
            le(out, 16000, 4);
            le(out, 2, 2);
            le(out, 16, 2);
            writeAscii(out, "data");
            le(out, n * 2, 4);
            for (int i = 0; i < n; i++) {
                le(out, (int) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000)), 2);
            }
            return out.toByteArray();
        }

        static byte[] png(int w, int h, int rgb) {
            byte[] raw = new byte[(w * 3 + 1) * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int o = y * (w * 3 + 1) + 1 + x * 3;
                    raw[o] = (byte) (rgb >> 16);
                    raw[o + 1] = (byte) (rgb >> 8);
                    raw[o + 2] = (byte) rgb;
                }
            }
            Deflater def = new Deflater();
            def.setInput(raw);
            def.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!def.finished()) {
                z.write(buf, 0, def.deflate(buf));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10}, 0, 8);
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            be(ihdr, w);
            be(ihdr, h);
            ihdr.write(new byte[] {8, 2, 0, 0, 0}, 0, 5);
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        }

        private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
            be(out, data.length);
            byte[] t = type.getBytes();
            out.write(t, 0, 4);
            out.write(data, 0, data.length);
            CRC32 crc = new CRC32();
            crc.update(t);
            crc.update(data);
            be(out, (int) crc.getValue());
        }

        private static void be(ByteArrayOutputStream out, int v) {
            out.write(v >>> 24);
            out.write(v >>> 16);
            out.write(v >>> 8);
            out.write(v);
        }

        private static void le(ByteArrayOutputStream out, int v, int bytes) {
            for (int i = 0; i < bytes; i++) {
                out.write(v >>> (8 * i));
            }
        }

        private static void writeAscii(ByteArrayOutputStream out, String s) {
            byte[] b = s.getBytes();
            out.write(b, 0, b.length);
        }
    }
}
