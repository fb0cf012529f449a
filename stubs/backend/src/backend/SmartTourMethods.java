package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

/** Backend stand-in: the Module/Method pairs of the smart-tour scenic screens: voice guide, scenic map, live cameras. */
final class SmartTourMethods {

    private SmartTourMethods() {
    }

    static void register(BackendServer s) {
        try {
            s.seed("/backend-smarttour.json");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        s.on("SmartTour", "getsmarttoursceniclist", r -> smartTourScenicList(s, r));
        s.on("SmartTour", "searchscenicinfo", r -> searchScenicInfo(s, r));
        s.on("SmartTour", "searchmapbusinessbytype", r -> mapBusinessByType(s, r));
        s.on("SmartTour", "getweatherofsevendays", r -> weatherOfSevenDays(s, r));
        s.on("SmartTour", "getsceniclivelist", r -> scenicLiveList(s, r));
        s.on("SmartTour", "updateliveviewcount", r -> updateLiveViewCount(s, r));
        s.on("SmartTour", "getlivelink", r -> BackendServer.ok("http://" + r.host + "/live/"));
        s.on("SmartTour", "GetScenicFacilitiesCommentList", r -> facilityComments(s, r));
        s.on("SmartTour", "PublishScenicFacilitiesComment", r -> publishFacilityComment(s, r));
    }

    // ---- voice guide --------------------------------------------------------------------------

    /** The scenic with its guide extras and one voice a spot (FileName: a WAV this host serves under /Voice/). */
    /** The voice guide's fields of scenic/getscenicofvoice (ScenicMethods answers the method and adds these). */
    static JSONObject scenicOfVoice(BackendServer s, BackendServer.Request r) {
        JSONObject d = r.data();
        JSONObject scenic = s.find("scenics", "ScenicId", d.get("scenicId"));
        if (scenic == null) {
            return BackendServer.fail("没有该景区");
        }
        JSONObject guide = s.find("scenicguides", "ScenicId", scenic.get("ScenicId"));
        double[] pos = lngLat(scenic.getString("LBS"));
        JSONObject o = new JSONObject(true);
        o.put("ScenicId", scenic.getIntValue("ScenicId"));
        o.put("SName", scenic.getString("Name"));
        o.put("City", scenic.getString("City"));
        o.put("Address", scenic.getString("Address"));
        o.put("Level", scenic.getString("Level"));
        o.put("ScenicMes", scenic.getString("Summary"));
        o.put("lat", pos == null ? null : String.valueOf(pos[1]));
        o.put("lon", pos == null ? null : String.valueOf(pos[0]));
        o.put("SalePrice", lowestPrice(scenic));
        o.put("OpeningHours", guide == null ? "" : guide.getString("OpeningHours"));
        o.put("ListionVoiceCount", ScenicMethods.listens(s, scenic.get("ScenicId")));
        o.put("MapWapUrl", guide == null ? "" : guide.getString("MapWapUrl"));
        JSONArray pics = new JSONArray();
        JSONArray paths = guide == null ? null : guide.getJSONArray("Pictures");
        for (int i = 0; paths != null && i < paths.size(); i++) {
            JSONObject p = new JSONObject(true);
            p.put("id", i + 1);
            p.put("name", scenic.getString("Name"));
            p.put("url", ScenicMethods.Files.url(paths.getString(i).replaceFirst("^Pic/", "pic/")));
            pics.add(p);
        }
        o.put("ScenicPictiures", pics);
        o.put("PicCount", pics.size());
        JSONArray spots = new JSONArray();
        JSONArray rows = scenic.getJSONArray("Spots");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject spot = rows.getJSONObject(i);
            JSONObject v = new JSONObject(true);
            v.put("ScenicId", scenic.getIntValue("ScenicId"));
            v.put("SpotId", spot.getIntValue("SpotId"));
            v.put("SpotName", spot.getString("SpotName"));
            v.put("SummaryTxt", spot.getString("Summary"));
            v.put("ImgPath", ScenicMethods.spotVoice(r.host, scenic.getString("ScenicId"), spot).get("ImgPath"));
            v.put("FileExt", "wav");
            v.put("FileName", "http://" + r.host + "/Voice/" + spot.getIntValue("SpotId") + ".wav");
            spots.add(v);
        }
        o.put("spotlist", spots);
        return BackendServer.ok(o);
    }

    private static float lowestPrice(JSONObject scenic) {
        float low = 0;
        JSONArray tickets = scenic.getJSONArray("Tickets");
        for (int i = 0; tickets != null && i < tickets.size(); i++) {
            float p = tickets.getJSONObject(i).getFloatValue("Price");
            if (low == 0 || p < low) {
                low = p;
            }
        }
        return low;
    }

    // ---- scenic map ---------------------------------------------------------------------------

    /** The city's scenics as map cards, the one asked for (ScenicId) flagged as target; Distance from ULat/ULng in km. */
    private static JSONObject smartTourScenicList(BackendServer s, BackendServer.Request r) {
        JSONObject d = r.data();
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject scenic : s.inCity("scenics", d.getString("City"))) {
            JSONObject card = scenicCard(scenic, d);
            if (card != null) {
                card.put("IsTargetScenic", scenic.getIntValue("ScenicId") == d.getIntValue("ScenicId"));
                out.add(card);
            }
        }
        return BackendServer.ok(out);
    }

    /** Scenics of any city whose name holds the keyword. */
    private static JSONObject searchScenicInfo(BackendServer s, BackendServer.Request r) {
        JSONObject d = r.data();
        String keyword = d.getString("Keyword");
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject scenic : s.table("scenics")) {
            if (keyword != null && scenic.getString("Name").contains(keyword.trim())) {
                JSONObject card = scenicCard(scenic, d);
                if (card != null) {
                    out.add(card);
                }
            }
        }
        return BackendServer.ok(out);
    }

    private static JSONObject scenicCard(JSONObject scenic, JSONObject d) {
        double[] pos = lngLat(scenic.getString("LBS"));
        if (pos == null) {
            return null;
        }
        JSONObject c = new JSONObject(true);
        c.put("ScenicId", scenic.getIntValue("ScenicId"));
        c.put("BusinessId", scenic.getIntValue("ScenicId"));
        c.put("BusinessType", 1);
        c.put("BusinessName", scenic.getString("Name"));
        c.put("TypeName", scenic.getString("Level"));
        c.put("Summary", scenic.getString("Summary"));
        c.put("MainImage", ScenicMethods.picture(scenic));
        c.put("Lat", String.valueOf(pos[1]));
        c.put("Lng", String.valueOf(pos[0]));
        c.put("Distance", km(d.getDoubleValue("ULat"), d.getDoubleValue("ULng"), pos[1], pos[0]));
        return c;
    }

    /** Type 8: the cameras; another type: the hotels and businesses of that BusinessType. Each within Range metres of Lat/Lng. */
    private static JSONObject mapBusinessByType(BackendServer s, BackendServer.Request r) {
        JSONObject d = r.data();
        double lat = d.getDoubleValue("Lat"), lng = d.getDoubleValue("Lng");
        double range = BackendServer.intOf(d.get("Range"), 3000);
        String type = d.getString("Type");
        List<JSONObject> out = new ArrayList<JSONObject>();
        if ("8".equals(type)) {
            for (JSONObject cam : s.table("cameras")) {
                double cLat = Double.parseDouble(cam.getString("Lat")), cLng = Double.parseDouble(cam.getString("Lon"));
                if (metres(lat, lng, cLat, cLng) <= range) {
                    JSONObject c = new JSONObject(true);
                    c.put("BusinessId", cam.getIntValue("RelationId"));
                    c.put("BusinessType", 8);
                    c.put("BusinessName", cam.getString("ScenicName"));
                    c.put("ScenicId", cam.getIntValue("ScenicId"));
                    c.put("RelationId", cam.getIntValue("RelationId"));
                    c.put("Sn", cam.getString("Sn"));
                    c.put("ViewCount", cam.getIntValue("ViewCount"));
                    c.put("Lat", cam.getString("Lat"));
                    c.put("Lng", cam.getString("Lon"));
                    c.put("Distance", km(d.getDoubleValue("ULat"), d.getDoubleValue("ULng"), cLat, cLng));
                    out.add(c);
                }
            }
        } else {
            List<JSONObject> rows = new ArrayList<JSONObject>(s.table("hotels"));
            rows.addAll(s.table("businesses"));
            for (JSONObject b : rows) {
                double bLat = Double.parseDouble(b.getString("Lat")), bLng = Double.parseDouble(b.getString("Lng"));
                if (String.valueOf(b.get("BusinessType")).equals(type) && metres(lat, lng, bLat, bLng) <= range) {
                    JSONObject c = new JSONObject(true);
                    c.putAll(b);
                    c.put("Distance", km(d.getDoubleValue("ULat"), d.getDoubleValue("ULng"), bLat, bLng));
                    out.add(c);
                }
            }
        }
        return BackendServer.ok(out);
    }

    /** Data is the city: now and seven days from today, from the city's weather record. */
    private static JSONObject weatherOfSevenDays(BackendServer s, BackendServer.Request r) {
        Object city = r.rawData();
        JSONObject w = null;
        for (JSONObject row : s.table("weather")) {
            if (city instanceof String && BackendServer.sameCity(row.getString("City"), (String) city)) {
                w = row;
            }
        }
        if (w == null) {
            return BackendServer.ok(null);
        }
        JSONObject now = new JSONObject(true);
        now.put("tmp", w.getJSONObject("Now").getString("Tmp"));
        now.put("cond", Collections.singletonMap("txt", w.getJSONObject("Now").getString("Txt")));
        JSONArray days = new JSONArray();
        JSONArray rows = w.getJSONArray("Days");
        LocalDate today = LocalDate.now();
        for (int i = 0; i < rows.size(); i++) {
            JSONArray day = rows.getJSONArray(i);
            JSONObject o = new JSONObject(true);
            o.put("date", today.plusDays(i).toString());
            JSONObject tmp = new JSONObject(true);
            tmp.put("min", day.getString(1));
            tmp.put("max", day.getString(2));
            o.put("tmp", tmp);
            o.put("cond", Collections.singletonMap("txt_d", day.getString(0)));
            days.add(o);
        }
        JSONObject data = new JSONObject(true);
        data.put("now", now);
        data.put("dailyDorecast", days);
        return BackendServer.ok(data);
    }

    // ---- live cameras -------------------------------------------------------------------------

    /** The cameras whose scenic name holds the keyword (all for none), paged. */
    private static JSONObject scenicLiveList(BackendServer s, BackendServer.Request r) {
        String keyword = r.data().getString("Keyword");
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject cam : s.table("cameras")) {
            if (keyword == null || cam.getString("ScenicName").contains(keyword.trim())) {
                JSONObject c = new JSONObject(true);
                for (String k : new String[] {"RelationId", "ScenicName", "MainImage", "Summary", "ViewCount", "Lat", "Lon", "Sn"}) {
                    c.put(k, cam.get(k));
                }
                out.add(c);
            }
        }
        return BackendServer.page(r, out);
    }

    private static JSONObject updateLiveViewCount(BackendServer s, BackendServer.Request r) {
        JSONObject cam = s.find("cameras", "RelationId", r.data().get("RelationId"));
        if (cam == null) {
            return BackendServer.fail("没有该直播");
        }
        cam.put("ViewCount", cam.getIntValue("ViewCount") + 1);
        return BackendServer.ok(cam.getIntValue("ViewCount"));
    }

    /** QueryDict.RelationId: that camera's comments, newest first, paged. */
    private static JSONObject facilityComments(BackendServer s, BackendServer.Request r) {
        Object id = r.query().get("RelationId");
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject c : s.table("facilitycomments")) {
            if (id != null && id.toString().equals(c.getString("RelationId"))) {
                out.add(0, c);
            }
        }
        return BackendServer.page(r, out);
    }

    /** Stores {FacilitiesId, MemberId, Content}; the writer's name comes from the users table when signed in. */
    private static JSONObject publishFacilityComment(BackendServer s, BackendServer.Request r) {
        JSONObject q = r.query();
        String content = q.getString("Content");
        if (content == null || content.trim().isEmpty()) {
            return BackendServer.fail("评论内容为空");
        }
        if (s.find("cameras", "RelationId", q.get("FacilitiesId")) == null) {
            return BackendServer.fail("没有该直播");
        }
        JSONObject user = s.find("users", "uid", q.get("MemberId"));
        List<JSONObject> rows = s.table("facilitycomments");
        JSONObject c = new JSONObject(true);
        c.put("CommentId", rows.size() + 1);
        c.put("RelationId", BackendServer.intOf(q.get("FacilitiesId"), 0));
        c.put("MemberId", BackendServer.intOf(q.get("MemberId"), 0));
        c.put("CreateBy", user == null ? "" : user.getString("usernick"));
        c.put("Content", content);
        c.put("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        c.put("Position", q.getString("Position"));
        rows.add(c);
        return BackendServer.ok(c.getIntValue("CommentId"));
    }

    // ---- plain GETs (contexts the server creates: /GetCameraInfo.aspx and /Voice/) -------------

    /** GET /GetCameraInfo.aspx?sn=SN: the camera's {status, online, thumbnail, viewNum}; an unknown sn is status "1". */
    static void cameraInfo(BackendServer s, HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String sn = query != null && query.startsWith("sn=") ? query.substring(3) : "";
        JSONObject cam = s.find("cameras", "Sn", sn);
        JSONObject event = sn.isEmpty() ? null : s.find("events", "SerialNumber", sn);
        if (cam == null && event != null) { // an event's camera is online while the event runs
            String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
            boolean running = now.compareTo(event.getString("StartDate")) >= 0 && now.compareTo(event.getString("EndDate")) <= 0;
            cam = new JSONObject();
            cam.put("Status", "0");
            cam.put("Online", running ? "1" : "0");
            cam.put("MainImage", event.getString("MainImage"));
            cam.put("ViewNum", "0");
        }
        JSONObject o = new JSONObject(true);
        o.put("status", cam == null ? "1" : cam.getString("Status"));
        o.put("online", cam == null ? "0" : cam.getString("Online"));
        o.put("thumbnail", cam == null ? "" : cam.getString("MainImage"));
        o.put("viewNum", cam == null ? "0" : cam.getString("ViewNum"));
        send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(o).getBytes(StandardCharsets.UTF_8));
    }

    /** GET /Voice/SPOTID.wav: a spoken-length tone (the spot's seconds in scenicguides, default 2) as 8 kHz mono WAV. */
    static void voice(BackendServer s, HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().replaceFirst("^/Voice/", "").replaceFirst("\\.wav$", "");
        Integer seconds = null;
        for (JSONObject g : s.table("scenicguides")) {
            JSONObject secs = g.getJSONObject("SpotSeconds");
            if (secs != null && secs.containsKey(name)) {
                seconds = secs.getInteger(name);
            }
        }
        if (seconds == null) {
            send(ex, 404, "text/plain", "no such voice".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int rate = 8000, n = rate * seconds;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("RIFF".getBytes(StandardCharsets.US_ASCII));
        le(out, 36 + n * 2, 4);
        out.write("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, rate, 4);
        le(out, rate * 2, 4);
        le(out, 2, 2);
        le(out, 16, 2);
        out.write("data".getBytes(StandardCharsets.US_ASCII));
        le(out, n * 2, 4);
        for (int i = 0; i < n; i++) {
            le(out, (int) (8000 * Math.sin(2 * Math.PI * 440 * i / rate)), 2);
        }
        send(ex, 200, "audio/wav", out.toByteArray());
    }

    private static void le(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((v >> (8 * i)) & 0xff);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    // ---- geometry -----------------------------------------------------------------------------

    /** "lng,lat" as {lng, lat}; null when absent. */
    private static double[] lngLat(String lbs) {
        if (lbs == null || !lbs.contains(",")) {
            return null;
        }
        String[] p = lbs.split(",");
        return new double[] {Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
    }

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static String km(double lat1, double lng1, double lat2, double lng2) {
        return String.format(Locale.ROOT, "%.1f", metres(lat1, lng1, lat2, lng2) / 1000);
    }
}
