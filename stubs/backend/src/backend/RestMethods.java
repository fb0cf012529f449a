package backend;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

/**
 * Backend stand-in: the plain GETs of the remaining (older) cn.welnovel screens.
 * /serviceface/ — scenic tickets: products (XML), booking notes, the scenic phone, orders
 * (place, list, detail, cancel) and the card payment, which answers unpaid as a billing stand-in.
 * /Track/ — travel notes: notes, comments, authors to follow, text templates.
 * /older/ — my reviews and favourites (the scenic comments and favourites), the hotlines and the start
 * screen's themes.
 * Records: backend-rest.json (tables rest_*) with the shared scenics (their Tickets and terms), users
 * and orders (ticket orders, BusinessType 1, as the newer ticket screens store them).
 */
final class RestMethods {

    private RestMethods() {
    }

    static void register(BackendServer s) {
        try {
            s.seed("/backend-rest.json");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        s.on("SmartTour", "GetScenicList", r -> hotScenics(s, r));
    }

    /** QueryDict.Position = city: its scenic spots, paged, as hot scenery rows (detail page and,
        for a scenic with voices, its first spot's voice served under /Voice/, on this host). */
    private static JSONObject hotScenics(BackendServer s, BackendServer.Request r) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject sc : s.inCity("scenics", r.query().getString("Position"))) {
            JSONObject o = new JSONObject(true);
            o.put("Name", sc.getString("Name"));
            o.put("Level", sc.getString("Level"));
            o.put("Summary", sc.getString("Summary"));
            o.put("MainImage", ScenicMethods.picture(sc));
            o.put("DetailUrl", "http://" + r.host + "/Scenic/Detail?id=" + sc.get("ScenicId"));
            JSONArray voices = sc.getJSONArray("Voices");
            JSONArray spots = sc.getJSONArray("Spots");
            boolean voice = voices != null && !voices.isEmpty() && spots != null && !spots.isEmpty();
            o.put("VoiceUrl", voice ? "http://" + r.host + "/Voice/" + spots.getJSONObject(0).get("SpotId") + ".wav" : "");
            rows.add(o);
        }
        return BackendServer.page(r, rows);
    }

    // ---- plumbing ----------------------------------------------------------------------------

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new LinkedHashMap<String, String>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String p : raw.split("&")) {
                int i = p.indexOf('=');
                if (i > 0) {
                    q.put(p.substring(0, i), URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    private static String page(HttpExchange ex) {
        String path = ex.getRequestURI().getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static void send(HttpExchange ex, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        OutputStream os = ex.getResponseBody();
        os.write(b);
        os.close();
    }

    private static void json(HttpExchange ex, Object o) throws IOException {
        send(ex, "application/json", JSON.toJSONString(o));
    }

    private static JSONObject result(boolean ok, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("returnNo", ok ? "1" : "0");
        o.put("msg", msg);
        return o;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static int intOf(String v, int dflt) {
        try {
            return Integer.parseInt(v);
        } catch (Exception e) {
            return dflt;
        }
    }

    /** Rows first..first+size of the list, for curpage (from 1) and a page size. */
    private static List<JSONObject> slice(List<JSONObject> rows, String curpage, String size) {
        int p = Math.max(1, intOf(curpage, 1));
        int n = Math.max(1, intOf(size, 20));
        return rows.subList(Math.min(rows.size(), (p - 1) * n), Math.min(rows.size(), p * n));
    }

    private static List<JSONObject> where(BackendServer s, String table, String field, String value) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject r : s.table(table)) {
            if (value != null && value.equals(r.getString(field))) {
                out.add(r);
            }
        }
        return out;
    }

    private static String xml(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- /serviceface/: scenic tickets --------------------------------------------------------

    static void serviceface(BackendServer s, HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        String page = page(ex);
        if ("GetProductList.aspx".equalsIgnoreCase(page)) {
            send(ex, "text/xml", products(s, q.get("SID")));
        } else if ("GetDescription.aspx".equalsIgnoreCase(page)) {
            send(ex, "text/plain", description(s, q.get("PID")));
        } else if ("pay.aspx".equalsIgnoreCase(page)) {
            JSONObject order = s.order(1, "OrdersId", q.get("OrderID"));
            boolean card = true; // the issuing bank needs the whole card to take the payment
            for (String k : new String[] {"CardNo", "ExpYear", "ExpMonth", "CVN", "CardHolder", "CertNo", "Phone"}) {
                card &= q.get(k) != null && !q.get(k).isEmpty();
            }
            JSONObject o = new JSONObject(true);
            o.put("result", "0");
            o.put("msg", order == null ? "订单不存在" : !card ? "卡片信息不完整"
                    : "支付未完成：发卡行未确认本次付款，订单仍为未支付");
            json(ex, o);
        } else {
            String flag = q.get("flag");
            if ("3".equals(flag)) {
                JSONObject t = s.find("rest_ticketterms", "ScenicId", q.get("SID"));
                send(ex, "text/plain", t == null ? "" : t.getString("Phone"));
            } else if ("5".equals(flag)) {
                json(ex, placeOrder(s, q));
            } else if ("6".equals(flag)) {
                json(ex, orders(s, q));
            } else if ("7".equals(flag)) {
                JSONObject order = s.order(1, "OrdersId", q.get("OID"));
                json(ex, order == null ? new JSONObject() : detail(s, order));
            } else if ("8".equals(flag)) {
                JSONObject order = s.order(1, "OrdersId", q.get("OID"));
                boolean ok = order != null && "待支付".equals(order.getString("OrderStateName"));
                if (ok) {
                    order.put("OrderStateId", 3);
                    order.put("OrderStateName", "已取消");
                }
                JSONObject o = new JSONObject();
                o.put("reslut", ok ? "1" : "0");
                json(ex, o);
            } else {
                send(ex, "text/plain", "");
            }
        }
    }

    /** The scenic's ticket products as the XML DataInfo the older ticket list parses. */
    private static String products(BackendServer s, String sid) {
        JSONObject sc = s.find("scenics", "ScenicId", sid);
        JSONObject terms = s.find("rest_ticketterms", "ScenicId", sid);
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><DataInfo>");
        if (sc != null) {
            b.append("<SName>").append(xml(sc.getString("Name"))).append("</SName><Leve>").append(xml(sc.getString("Level")))
                    .append("</Leve><ScenicId>").append(sid).append("</ScenicId><Locate>").append(xml(sc.getString("Address")))
                    .append("</Locate><Des>").append(xml(terms == null ? sc.getString("Summary") : terms.getString("Des")))
                    .append("</Des>");
            JSONArray tickets = sc.getJSONArray("Tickets");
            for (int i = 0; tickets != null && terms != null && i < tickets.size(); i++) {
                JSONObject t = tickets.getJSONObject(i);
                b.append("<ProductList><ProductID>").append(t.getString("TicketId")).append("</ProductID><Name>")
                        .append(xml(t.getString("TicketName"))).append("</Name><OutPrice>").append(t.getString("MarketPrice"))
                        .append("</OutPrice><SalePrice>").append(t.getString("Price")).append("</SalePrice><Bonus>0</Bonus><PayMent>")
                        .append(xml(t.getString("PayMent"))).append("</PayMent><TakeTicketAddress>")
                        .append(xml(t.getString("TakeTicketAddress"))).append("</TakeTicketAddress><ExChangeName>")
                        .append(xml(t.getString("ExChangeName"))).append("</ExChangeName><StartTime>")
                        .append(terms.getString("StartTime")).append("</StartTime><EndTime>").append(terms.getString("EndTime"))
                        .append("</EndTime></ProductList>");
            }
        }
        return b.append("</DataInfo>").toString();
    }

    /** The scenic and ticket of a product id: {scenic, ticket, terms}, or null. */
    private static JSONObject[] product(BackendServer s, String pid) {
        for (JSONObject sc : s.table("scenics")) {
            JSONArray tickets = sc.getJSONArray("Tickets");
            for (int i = 0; tickets != null && i < tickets.size(); i++) {
                if (tickets.getJSONObject(i).getString("TicketId").equals(pid)) {
                    return new JSONObject[] {sc, tickets.getJSONObject(i),
                        s.find("rest_ticketterms", "ScenicId", sc.getString("ScenicId"))};
                }
            }
        }
        return null;
    }

    private static String description(BackendServer s, String pid) {
        JSONObject[] p = product(s, pid);
        if (p == null || p[2] == null) {
            return "";
        }
        return p[1].getString("TicketName") + "\n有效期：" + p[2].getString("StartTime") + "至" + p[2].getString("EndTime")
                + "\n取票地点：" + p[1].getString("TakeTicketAddress") + "\n取票凭证：" + p[1].getString("ExChangeName")
                + "\n支付方式：" + p[1].getString("PayMent") + "\n" + p[1].getString("Notes");
    }

    /** Places a ticket order for the product, count and pick-up person asked, at the ticket's price. */
    private static JSONObject placeOrder(BackendServer s, Map<String, String> q) {
        JSONObject o = new JSONObject(true);
        JSONObject[] p = product(s, q.get("PID"));
        int num = intOf(q.get("Num"), 0);
        String name = q.get("TName");
        String phone = q.get("TPhone");
        String msg = p == null || p[2] == null ? "门票产品不存在" : num < 1 ? "购票数量不正确"
                : name == null || name.isEmpty() ? "请填写取票人姓名"
                : phone == null || !phone.matches("1\\d{10}") ? "请填写正确的取票人手机号"
                : q.containsKey("TIDCard") && !q.get("TIDCard").matches("\\d{17}[\\dXx]") ? "身份证号码不正确" : null;
        if (msg != null) {
            o.put("OrderOK", "0");
            o.put("Msg", msg);
            return o;
        }
        Date day = TicketMethods.date(q.get("TourTime"));
        JSONObject order = TicketMethods.addOrder(s, p, num, p[1].getDoubleValue("Price"), name, phone, q.get("UID"),
                day != null ? day : new Date());
        order.put("TIDCard", q.containsKey("TIDCard") ? q.get("TIDCard") : "");
        order.put("Remark", q.containsKey("Remark") ? q.get("Remark") : "");
        o.put("OrderOK", "1");
        o.put("Msg", "下单成功");
        o.put("OID", order.getString("OrdersId"));
        o.put("ProductName", order.getString("ProductName"));
        o.put("Total", order.getString("TotalMoney"));
        o.put("PayType", p[1].getString("PayMent"));
        return o;
    }

    /** The user's ticket orders (Status filter: 未支付, 已支付, 已取消; "" for all), newest first, 10 a page. */
    private static JSONObject orders(BackendServer s, Map<String, String> q) {
        String status = q.containsKey("Status") ? q.get("Status") : "";
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject o : s.orders(1)) {
            String state = "待支付".equals(o.getString("OrderStateName")) ? "未支付" : o.getString("OrderStateName");
            if (String.valueOf(o.get("UserId")).equals(q.get("UID")) && (status.isEmpty() || status.equals(state))) {
                JSONObject row = new JSONObject(true);
                row.put("OrderID", o.getString("OrdersId"));
                row.put("OrderCode", o.getString("OrdersId"));
                row.put("ProductName", o.getString("ProductName"));
                row.put("Price", String.valueOf(o.get("UnitPrice")));
                row.put("Num", o.getString("ProductNumber"));
                row.put("Total", o.getString("TotalMoney"));
                row.put("Status", state);
                row.put("Time", o.getString("OrderTimeStr"));
                rows.add(0, row);
            }
        }
        JSONObject r = new JSONObject(true);
        r.put("Total", rows.size());
        r.put("PageCount", (rows.size() + 9) / 10);
        r.put("List", slice(rows, q.get("Page"), "10"));
        return r;
    }

    private static JSONObject detail(BackendServer s, JSONObject order) {
        JSONObject t = product(s, order.getString("ProductId"))[1];
        JSONObject user = s.find("users", "uid", order.getString("UserId"));
        JSONObject d = new JSONObject(true);
        d.put("Num", order.getString("ProductNumber"));
        d.put("Total", order.getString("TotalMoney"));
        d.put("TourTime", order.getString("ExchangePeriodStr"));
        d.put("ValDate", order.getString("ExchangePeriodStr") + "至" + order.getString("ExchangeEndPeriodStr"));
        d.put("Bonus", "0");
        d.put("Name", user == null ? "" : user.getString("usernick"));
        d.put("IDCard", "");
        d.put("Phone", user == null ? "" : user.getString("userphone"));
        d.put("TName", order.getString("TicketUserName"));
        d.put("TPhone", order.getString("TicketUserPhone"));
        d.put("TIDCard", order.getString("TIDCard") == null ? "" : order.getString("TIDCard"));
        d.put("PayType", order.getString("PayTypeName"));
        d.put("TakeAs", t.getString("ExChangeName"));
        d.put("Exchange", order.getString("ECTicketAddresDesc"));
        return d;
    }

    // ---- /Track/: travel notes ----------------------------------------------------------------

    private static String nick(BackendServer s, String uid) {
        JSONObject u = s.find("users", "uid", uid);
        return u == null ? "" : u.getString("usernick");
    }

    static void track(BackendServer s, HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        String page = page(ex);
        JSONObject reply = new JSONObject(true);
        if ("GetAreaTrackList.aspx".equalsIgnoreCase(page)) {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject t : s.table("rest_tracks")) {
                if (q.get("uid") == null || q.get("uid").equals(t.getString("uid"))) {
                    JSONObject r = new JSONObject(true);
                    r.putAll(t);
                    r.put("UserName", nick(s, t.getString("uid")));
                    r.put("CommentCount", String.valueOf(where(s, "rest_trackcomments", "TrackId", t.getString("TrackId")).size()));
                    rows.add(r);
                }
            }
            if ("2".equals(q.get("order"))) {
                rows.sort((a, b) -> b.getIntValue("CommentCount") - a.getIntValue("CommentCount"));
            } else {
                rows.sort((a, b) -> b.getString("time").compareTo(a.getString("time")));
            }
            reply.put("record", String.valueOf(rows.size()));
            reply.put("list", slice(rows, q.get("curpage"), q.get("pageCount")));
        } else if ("AddAreaTrack.aspx".equalsIgnoreCase(page)) {
            boolean ok = s.find("users", "uid", q.get("uid")) != null && q.get("TrackName") != null && !q.get("TrackName").isEmpty();
            if (ok) {
                JSONObject t = new JSONObject(true);
                t.put("TrackId", String.valueOf(901 + s.table("rest_tracks").size()));
                t.put("uid", q.get("uid"));
                t.put("TrackName", q.get("TrackName"));
                t.put("TrackSummary", q.containsKey("TrackSummary") ? q.get("TrackSummary") : "");
                t.put("time", now());
                s.table("rest_tracks").add(t);
            }
            reply = result(ok, ok ? "保存成功" : "请先登录并填写标题");
        } else if ("GetATrackCommentList.aspx".equalsIgnoreCase(page)) {
            List<JSONObject> rows = where(s, "rest_trackcomments", "TrackId", q.get("AreaTrackId"));
            reply.put("record", String.valueOf(rows.size()));
            reply.put("list", slice(rows, q.get("curpage"), q.get("pageCount")));
        } else if ("AddAreaTrackComment.aspx".equalsIgnoreCase(page)) {
            String content = q.get("CommentContent");
            boolean ok = s.find("rest_tracks", "TrackId", q.get("AreaTrackId")) != null && content != null && !content.isEmpty();
            if (ok) {
                JSONObject c = new JSONObject(true);
                c.put("TrackId", q.get("AreaTrackId"));
                String name = nick(s, q.get("uid"));
                c.put("UserName", name.isEmpty() ? "游客" : name);
                c.put("content", content);
                c.put("time", now());
                s.table("rest_trackcomments").add(c);
            }
            reply = result(ok, ok ? "评论成功" : "评论失败");
        } else if ("GetTrackMasterUser.aspx".equalsIgnoreCase(page)) {
            reply.put("list", authors(s, q));
        } else if ("AddAttentMU.aspx".equalsIgnoreCase(page) || "CancelAttent.aspx".equalsIgnoreCase(page)) {
            reply = attend(s, q.get("loginUId"), q.get("curUId"), "AddAttentMU.aspx".equalsIgnoreCase(page));
        } else if ("GetTemplateList.aspx".equalsIgnoreCase(page)) {
            List<JSONObject> rows = where(s, "rest_templates", "uid", q.get("uid"));
            reply.put("record", String.valueOf(rows.size()));
            reply.put("list", slice(rows, q.get("curpage"), q.get("pageCount")));
        } else if ("AddEditeTemplate.aspx".equalsIgnoreCase(page)) {
            String content = q.get("content");
            boolean ok = content != null && !content.isEmpty();
            if (ok && "Edite".equals(q.get("type"))) {
                JSONObject t = s.find("rest_templates", "templateId", q.get("templateId"));
                ok = t != null;
                if (ok) {
                    t.put("content", content);
                }
            } else if (ok) {
                ok = s.find("users", "uid", q.get("uid")) != null;
                if (ok) {
                    int next = 601;
                    for (JSONObject row : s.table("rest_templates")) {
                        next = Math.max(next, row.getIntValue("templateId") + 1);
                    }
                    JSONObject t = new JSONObject(true);
                    t.put("templateId", String.valueOf(next));
                    t.put("uid", q.get("uid"));
                    t.put("content", content);
                    s.table("rest_templates").add(t);
                }
            }
            reply = result(ok, ok ? "保存成功" : "保存失败");
        } else if ("DelTemplate.aspx".equalsIgnoreCase(page)) {
            JSONObject t = s.find("rest_templates", "templateId", q.get("templateId"));
            reply = result(t != null && s.table("rest_templates").remove(t), t != null ? "删除成功" : "模板不存在");
        } else {
            reply = result(false, "未知请求");
        }
        json(ex, reply);
    }

    /** The authors of notes (users who wrote any), by sex (0 men, 1 women, 2 all), with my follows. */
    private static List<JSONObject> authors(BackendServer s, Map<String, String> q) {
        String me = q.get("loginUId");
        String sex = q.get("sex");
        List<JSONObject> out = new ArrayList<JSONObject>();
        List<String> seen = new ArrayList<String>();
        for (JSONObject t : s.table("rest_tracks")) {
            String uid = t.getString("uid");
            if (seen.contains(uid) || uid.equals(me)) {
                continue;
            }
            seen.add(uid);
            JSONObject u = s.find("users", "uid", uid);
            String userSex = u != null && "1".equals(u.getString("usersex")) ? "女" : "男";
            if (("0".equals(sex) && !"男".equals(userSex)) || ("1".equals(sex) && !"女".equals(userSex))) {
                continue;
            }
            JSONObject a = new JSONObject(true);
            a.put("userId", uid);
            a.put("userName", nick(s, uid));
            a.put("sex", userSex);
            a.put("trackCount", String.valueOf(where(s, "rest_tracks", "uid", uid).size()));
            a.put("fansCount", String.valueOf(where(s, "rest_attents", "curUId", uid).size()));
            boolean attended = false;
            for (JSONObject f : where(s, "rest_attents", "curUId", uid)) {
                attended |= f.getString("loginUId").equals(me);
            }
            a.put("attended", String.valueOf(attended));
            out.add(a);
        }
        return out;
    }

    private static JSONObject attend(BackendServer s, String me, String who, boolean add) {
        if (s.find("users", "uid", me) == null || who == null || who.equals(me)) {
            return result(false, "请先登录");
        }
        JSONObject found = null;
        for (JSONObject f : where(s, "rest_attents", "curUId", who)) {
            if (f.getString("loginUId").equals(me)) {
                found = f;
            }
        }
        if (add && found == null) {
            JSONObject f = new JSONObject(true);
            f.put("loginUId", me);
            f.put("curUId", who);
            s.table("rest_attents").add(f);
            return result(true, "关注成功");
        }
        if (!add && found != null) {
            s.table("rest_attents").remove(found);
            return result(true, "已取消关注");
        }
        return result(false, add ? "已关注" : "未关注");
    }

    // ---- /older/: my reviews and favourites, hotlines, themes ----------------------------------

    static void older(BackendServer s, HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        String page = page(ex);
        if ("getCell.aspx".equalsIgnoreCase(page)) {
            JSONObject h = s.table("rest_hotline").get(0);
            send(ex, "text/plain", "tel|" + h.getString("Customer") + "|" + h.getString("Order"));
            return;
        }
        if ("ThreamList.aspx".equalsIgnoreCase(page)) {
            JSONObject o = new JSONObject(true);
            o.put("status", "0");
            JSONArray themes = new JSONArray();
            for (JSONObject t : slice(s.table("rest_themes"), q.get("curpage"), q.get("pagesize"))) {
                JSONObject theme = new JSONObject(true);
                theme.putAll(t);
                theme.put("imgUrl", ScenicMethods.Files.url("pic/" + t.getString("imgUrl"))); // a served PNG
                themes.add(theme);
            }
            o.put("result", themes);
            json(ex, o);
            return;
        }
        // my reviews: the user's scenic comments; my favourites: the scenics the user keeps as tickets
        boolean reviews = page.toLowerCase().contains("comment");
        String table = reviews ? "scenic_comments" : "scenic_collects", id = reviews ? "CommentId" : "CollectId";
        JSONObject reply = new JSONObject(true);
        if (page.toLowerCase().startsWith("del")) {
            JSONObject row = s.find(table, id, q.get("ctId"));
            boolean ok = row != null && row.getString("UserId").equals(q.get("uid"));
            if (ok) {
                s.table(table).remove(row);
            }
            reply = result(ok, ok ? "删除成功" : "删除失败");
        } else {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject c : where(s, table, "UserId", q.get("uid"))) {
                JSONObject sc = s.find("scenics", "ScenicId", c.get(reviews ? "ScenicId" : "DetailId"));
                if (sc != null && (reviews || "1".equals(c.getString("ContentTypeId")))) {
                    JSONObject o = new JSONObject(true);
                    o.put("ctId", c.getString(id));
                    o.put("uid", c.getString("UserId"));
                    o.put("scId", sc.getString("ScenicId"));
                    o.put("title", sc.getString("Name"));
                    o.put(reviews ? "content" : "PicUrl", reviews ? c.getString("Content") : ScenicMethods.picture(sc));
                    o.put("time", c.getString(reviews ? "CommentTime" : "CollectTime"));
                    if (!reviews) {
                        o.put("dtId", c.getString("ContentTypeId"));
                    }
                    rows.add(o);
                }
            }
            reply.put("record", String.valueOf(rows.size()));
            reply.put(reviews ? "result" : "list", slice(rows, q.get("curpage"), q.get("pagesize")));
        }
        json(ex, reply);
    }
}
