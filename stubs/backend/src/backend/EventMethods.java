package backend;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

/** Backend stand-in: the Module/Method pairs of the Events tab and live room.
    Records: "events" (the shared ones plus backend-event.json's), "livecomments" (live posts with
    ParentId 0 and the replies under them) and "activitycomments" (the 热议 of an event). */
final class EventMethods {

    private EventMethods() {
    }

    static void register(BackendServer s) {
        try {
            s.seed("/backend-event.json");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        s.on("SmartTour", "GetActivityList", r -> activityList(s, r));
        s.on("SmartTour", "getlivelist", r -> liveList(s, r));
        s.on("SmartTour", "PublishLive", r -> publishLive(s, r));
        s.on("SmartTour", "PublishLiveComment", r -> publishLiveComment(s, r));
        s.on("SmartTour", "DeleteLive", r -> deleteLive(s, r));
        s.on("SmartTour", "GetLiveCommentList", r -> liveCommentList(s, r));
        s.on("SmartTour", "GetActivityCommentList", r -> activityCommentList(s, r));
        s.on("SmartTour", "PublishActivityComment", r -> publishActivityComment(s, r));
    }

    // ---- events ---------------------------------------------------------------------------

    /** The city's events matching Key (title, description or address), ordered by FilterType:
        "" as stored, 2 最新 (latest start first), 3 最近 (nearest to Lat/Lng first), 4 最早. */
    private static JSONObject activityList(BackendServer s, BackendServer.Request r) {
        JSONObject q = r.query();
        String key = q.getString("Key") == null ? "" : q.getString("Key").trim();
        double lat = number(q.get("Lat")), lng = number(q.get("Lng"));
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject e : s.inCity("events", q.getString("Position"))) {
            JSONObject v = event(r, e, lat, lng);
            if (key.isEmpty() || contains(v, "Title", key) || contains(v, "Description", key)
                    || contains(v, "Address", key)) {
                rows.add(v);
            }
        }
        String filter = q.getString("FilterType") == null ? "" : q.getString("FilterType");
        Comparator<JSONObject> byStart = Comparator.comparing(v -> v.getString("StartDate"));
        if ("2".equals(filter)) {
            rows.sort(byStart.reversed());
        } else if ("4".equals(filter)) {
            rows.sort(byStart);
        } else if ("3".equals(filter)) {
            rows.sort(Comparator.comparingDouble(v -> v.getString("Distance").isEmpty()
                    ? Double.MAX_VALUE : Double.parseDouble(v.getString("Distance"))));
        }
        return BackendServer.page(r, rows);
    }

    /** An event row in the client's shape; a bare date gets the day's first/last second, the
        distance (km) is computed when both the device and the event have coordinates. */
    private static JSONObject event(BackendServer.Request r, JSONObject e, double lat, double lng) {
        JSONObject v = new JSONObject(true);
        v.put("ActivityId", e.getString("ActivityId"));
        v.put("Title", e.getString("Title"));
        v.put("Description", e.containsKey("Description") ? e.getString("Description") : e.getString("Summary"));
        v.put("MainImage", e.getString("MainImage"));
        v.put("DetailUrl", "http://" + r.host + "/Activity/Detail.aspx?id=" + e.getString("ActivityId"));
        v.put("StartDate", withTime(e.getString("StartDate"), " 00:00:00"));
        v.put("EndDate", withTime(e.getString("EndDate"), " 23:59:59"));
        v.put("Address", e.getString("Address"));
        boolean located = lat != 0 && lng != 0 && e.containsKey("Lat") && e.containsKey("Lng");
        v.put("Distance", located ? String.format(Locale.ROOT, "%.2f",
                km(lat, lng, e.getDoubleValue("Lat"), e.getDoubleValue("Lng"))) : "");
        v.put("SerialNumber", e.getString("SerialNumber"));
        v.put("IsHasLive", e.getBooleanValue("IsHasLive") ? 1 : 0);
        return v;
    }

    private static String withTime(String date, String time) {
        return date != null && date.length() == 10 ? date + time : date;
    }

    private static boolean contains(JSONObject v, String field, String key) {
        return v.getString(field) != null && v.getString(field).contains(key);
    }

    private static double number(Object o) {
        try {
            return o == null ? 0 : Double.parseDouble(o.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    // ---- live posts and their replies -----------------------------------------------------

    /** Posts of the event, newest first, PageSize of them: Default from the newest, Top those
        newer than CommentId, Bottom those older. PageInfo counts all the event's posts; PageIndex
        is the page the reply's last post falls on. */
    private static JSONObject liveList(BackendServer s, BackendServer.Request r) {
        JSONObject d = r.data();
        int size = Math.max(1, BackendServer.intOf(d.get("PageSize"), 20));
        int anchor = BackendServer.intOf(d.get("CommentId"), 0);
        String direct = d.getString("Direct");
        List<JSONObject> all = children(s, "ActivityId", d.getString("ActivityId"), "ParentId", "0");
        List<JSONObject> rows = new ArrayList<JSONObject>();
        int last = 0;
        for (int i = 0; i < all.size(); i++) {
            int id = all.get(i).getIntValue("CommentId");
            boolean take = "Top".equals(direct) ? id > anchor : !"Bottom".equals(direct) || id < anchor;
            if (take && rows.size() < size) {
                rows.add(post(s, all.get(i)));
                last = i;
            }
        }
        JSONObject info = new JSONObject(true);
        info.put("PageIndex", rows.isEmpty() ? 1 : last / size + 1);
        info.put("PageSize", size);
        info.put("RecordCount", all.size());
        info.put("Orderby", null);
        info.put("QueryDict", new JSONObject());
        info.put("TotalPages", (all.size() + size - 1) / size);
        JSONObject reply = BackendServer.ok(new JSONArray(new ArrayList<Object>(rows)));
        reply.put("PageInfo", info);
        return reply;
    }

    /** A post as the feed shows it: its reply count, the 3 newest replies and its attachments. */
    private static JSONObject post(BackendServer s, JSONObject p) {
        JSONObject v = comment(p);
        List<JSONObject> replies = children(s, "ParentId", p.getString("CommentId"), null, null);
        v.put("CommentCount", replies.size());
        JSONArray list = new JSONArray();
        for (JSONObject c : replies.subList(0, Math.min(3, replies.size()))) {
            list.add(comment(c));
        }
        v.put("CommentList", list);
        JSONArray files = new JSONArray();
        for (Object o : p.getJSONArray("Attachments") != null ? p.getJSONArray("Attachments") : new JSONArray()) {
            JSONObject f = new JSONObject(true);
            f.put("ImgPath", ((JSONObject) o).getString("ImgPath"));
            f.put("VideoPath", ((JSONObject) o).getString("VideoPath"));
            files.add(f);
        }
        v.put("CommentAttachmentList", files);
        return v;
    }

    private static JSONObject comment(JSONObject c) {
        JSONObject v = new JSONObject(true);
        for (String k : new String[] {"CommentId", "MemberId", "CreateBy", "UserFace", "Content", "CreateTime"}) {
            v.put(k, c.get(k));
        }
        v.put("Praises", c.getIntValue("Praises"));
        return v;
    }

    /** Rows of livecomments where field = value (and field2 = value2 if given), newest first. */
    private static List<JSONObject> children(BackendServer s, String field, String value, String field2,
            String value2) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject c : s.table("livecomments")) {
            if (String.valueOf(c.get(field)).equals(value)
                    && (field2 == null || String.valueOf(c.get(field2)).equals(value2))) {
                out.add(c);
            }
        }
        out.sort(Comparator.comparingInt((JSONObject c) -> c.getIntValue("CommentId")).reversed());
        return out;
    }

    /** A compere's post: Data {MemberId, ActivityId, Position, Content, imgdata1..n or videodata1 and
        its picture videodata1Img (base64)}. The files are kept with the post; their ImgPath/VideoPath
        name this host's LiveFile.aspx. */
    private static JSONObject publishLive(BackendServer s, BackendServer.Request r) {
        JSONObject d = r.data();
        if (s.find("events", "ActivityId", d.getString("ActivityId")) == null) {
            return BackendServer.fail("活动不存在");
        }
        JSONObject p = newComment(s, d, "livecomments");
        p.put("ActivityId", d.getString("ActivityId"));
        p.put("ParentId", 0);
        JSONArray files = new JSONArray();
        for (int i = 1; d.containsKey("imgdata" + i); i++) {
            JSONObject f = new JSONObject(true);
            f.put("ImgPath", "http://" + r.host + "/LiveFile.aspx?id=" + p.get("CommentId") + "_" + i);
            f.put("VideoPath", "");
            f.put("Data", d.getString("imgdata" + i));
            files.add(f);
        }
        if (d.containsKey("videodata1")) {
            JSONObject f = new JSONObject(true);
            String url = "http://" + r.host + "/LiveFile.aspx?id=" + p.get("CommentId") + "_v";
            f.put("ImgPath", d.getString("videodata1Img").isEmpty() ? "" : url + "&img=1");
            f.put("VideoPath", url);
            f.put("Data", d.getString("videodata1"));
            f.put("ImgData", d.getString("videodata1Img"));
            files.add(f);
        }
        p.put("Attachments", files);
        if (p.getString("Content").isEmpty() && files.isEmpty()) {
            return BackendServer.fail("内容不能为空");
        }
        s.table("livecomments").add(p);
        return BackendServer.ok(p.get("CommentId"));
    }

    /** GET /LiveFile.aspx?id=POST_N (picture N of a post), POST_v (its video), POST_v&img=1 (the video's
        picture): the bytes the compere sent. */
    static void file(BackendServer s, HttpExchange ex) throws IOException {
        String q = ex.getRequestURI().getQuery() == null ? "" : ex.getRequestURI().getQuery();
        String id = q.replaceFirst("^.*\\bid=([^&]*).*$", "$1");
        JSONObject p = s.find("livecomments", "CommentId", id.replaceFirst("_.*$", ""));
        String data = null;
        for (Object o : p != null && p.getJSONArray("Attachments") != null ? p.getJSONArray("Attachments") : new JSONArray()) {
            JSONObject f = (JSONObject) o;
            String url = id.endsWith("_v") ? f.getString("VideoPath") : f.getString("ImgPath");
            if (url.endsWith("id=" + id) || url.contains("id=" + id + "&")) {
                data = q.contains("img=1") ? f.getString("ImgData") : f.getString("Data");
            }
        }
        byte[] body = data == null ? new byte[0] : Base64.getMimeDecoder().decode(data);
        ex.getResponseHeaders().set("Content-Type", id.endsWith("_v") && !q.contains("img=1") ? "video/mp4" : "image/jpeg");
        ex.sendResponseHeaders(data == null || body.length == 0 ? 404 : 200, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** A reply to a post: QueryDict {MemberId, CommentId (the post), Position, Content}. */
    private static JSONObject publishLiveComment(BackendServer s, BackendServer.Request r) {
        JSONObject q = r.query();
        JSONObject parent = s.find("livecomments", "CommentId", q.getString("CommentId"));
        if (parent == null || q.getString("Content") == null || q.getString("Content").trim().isEmpty()) {
            return BackendServer.fail(parent == null ? "直播不存在" : "评论内容不能为空");
        }
        JSONObject c = newComment(s, q, "livecomments");
        c.put("ActivityId", parent.getString("ActivityId"));
        c.put("ParentId", parent.getIntValue("CommentId"));
        s.table("livecomments").add(c);
        return BackendServer.ok(c.get("CommentId"));
    }

    /** Removes a post (QueryDict CommentId) and its replies; the client shows Message. */
    private static JSONObject deleteLive(BackendServer s, BackendServer.Request r) {
        String id = r.query().getString("CommentId");
        JSONObject p = s.find("livecomments", "CommentId", id);
        if (p == null) {
            return BackendServer.fail("直播不存在");
        }
        s.table("livecomments").removeIf(c -> c == p || String.valueOf(c.get("ParentId")).equals(id));
        JSONObject reply = BackendServer.ok(p.get("CommentId"));
        reply.put("Message", "删除成功");
        return reply;
    }

    /** All replies of a post (QueryDict parentId), newest first, paged. */
    private static JSONObject liveCommentList(BackendServer s, BackendServer.Request r) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject c : children(s, "ParentId", r.query().getString("parentId"), null, null)) {
            rows.add(comment(c));
        }
        return BackendServer.page(r, rows);
    }

    // ---- 热议: comments on the event itself ------------------------------------------------

    /** Comments on an event (QueryDict RelationId), newest first, paged. */
    private static JSONObject activityCommentList(BackendServer s, BackendServer.Request r) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject c : s.table("activitycomments")) {
            if (String.valueOf(c.get("ActivityId")).equals(r.query().getString("RelationId"))) {
                JSONObject v = comment(c);
                v.put("CommentCount", 0);
                rows.add(v);
            }
        }
        Collections.reverse(rows);
        return BackendServer.page(r, rows);
    }

    /** QueryDict {MemberId, ActivityId, Position, Content}. */
    private static JSONObject publishActivityComment(BackendServer s, BackendServer.Request r) {
        JSONObject q = r.query();
        if (s.find("events", "ActivityId", q.getString("ActivityId")) == null
                || q.getString("Content") == null || q.getString("Content").trim().isEmpty()) {
            return BackendServer.fail("评论失败");
        }
        JSONObject c = newComment(s, q, "activitycomments");
        c.put("ActivityId", q.getString("ActivityId"));
        s.table("activitycomments").add(c);
        return BackendServer.ok(c.get("CommentId"));
    }

    /** A new row with the next CommentId of the table, the author (a known user's name, else ""
        so the client shows its own 主持人/匿名) and the time now. */
    private static JSONObject newComment(BackendServer s, JSONObject d, String table) {
        int id = 0;
        for (JSONObject c : s.table(table)) {
            id = Math.max(id, c.getIntValue("CommentId"));
        }
        String member = d.getString("MemberId");
        JSONObject user = member == null ? null : s.find("users", "uid", member);
        JSONObject c = new JSONObject(true);
        c.put("CommentId", id + 1);
        c.put("MemberId", BackendServer.intOf(member, 0));
        c.put("CreateBy", user != null ? user.getString("usernick") : "");
        c.put("UserFace", user != null ? user.getString("userface") : "");
        c.put("Content", d.getString("Content") == null ? "" : d.getString("Content").trim());
        c.put("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        c.put("Praises", 0);
        return c;
    }
}
