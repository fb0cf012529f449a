/* Stand-in for the app's backend (the real service can't be had): a loopback SOAP 1.1 server for
   POST /HolidaySvc.asmx, method RequestServiceData. The JSON request {RCode, ClientType, Module,
   Method, Data} comes in as requestMessage; the JSON reply {Success, SuccessNo, HasData, Message,
   Error, Data, PageInfo} goes out as RequestServiceDataResult. Every reply is computed from the
   request and the in-memory records seeded from /backend-data.json.
   Run alone: java -cp <classes + fastjson> backend.BackendServer [port]   (default port 18089) */
package backend;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class BackendServer {

    /** One backend method: computes the reply JSON from the request and the records. */
    interface Method {
        JSONObject handle(Request r);
    }

    /** The decoded requestMessage, plus the host the client called (for links back to us). */
    static class Request {
        final JSONObject json;
        final String host;

        Request(JSONObject json, String host) {
            this.json = json;
            this.host = host;
        }

        String module() {
            return json.getString("Module");
        }

        String method() {
            return json.getString("Method");
        }

        /** Data as sent: a JSON object, a plain string (e.g. a city name) or null. */
        Object rawData() {
            return json.get("Data");
        }

        /** Data as an object; a string holding JSON is parsed, any other string gives {}. */
        JSONObject data() {
            Object d = rawData();
            if (d instanceof JSONObject) {
                return (JSONObject) d;
            }
            if (d instanceof String && ((String) d).trim().startsWith("{")) {
                return JSON.parseObject((String) d, Feature.OrderedField);
            }
            return new JSONObject(true);
        }

        /** Data.QueryDict when the client sent one (the paged form), else Data itself. */
        JSONObject query() {
            JSONObject d = data();
            JSONObject q = d.getJSONObject("QueryDict");
            return q != null ? q : d;
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    /** The records: table name → rows (cities, scenics, hotels, businesses, lines, events, news). */
    private final Map<String, List<JSONObject>> tables = new HashMap<String, List<JSONObject>>();
    private JSONObject version;
    private final Map<String, Method> methods = new HashMap<String, Method>();

    private BackendServer(int port) throws IOException {
        load();
        register();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/HolidaySvc.asmx", this::soap);
        server.createContext("/GetCameraInfo.aspx", ex -> SmartTourMethods.cameraInfo(this, ex));
        server.createContext("/Voice/", ex -> SmartTourMethods.voice(this, ex));
        server.createContext("/201304/xml/getCell.aspx", ex -> OldHomeMethods.tel(this, ex));
        server.createContext("/serviceface/", ex -> RestMethods.serviceface(this, ex));
        server.createContext("/Track/", ex -> RestMethods.track(this, ex));
        server.createContext("/older/", ex -> RestMethods.older(this, ex));
        server.createContext("/201304/json/", ex -> {
            String page = ex.getRequestURI().getPath();
            if (page.endsWith("/sendUserCode.aspx") || page.endsWith("/updatePhone.aspx")) AccountMethods.older(this, ex);
            else ScenicMethods.json(this, ex);
        });
        server.createContext("/LiveFile.aspx", ex -> EventMethods.file(this, ex));
        server.createContext("/201303/json/GetTouristSpots.aspx", ex -> ScenicMethods.touristSpotsFile(this, ex));
        server.createContext("/am/unCheckPlayer.aspx", ex -> ScenicMethods.spotVoiceFile(this, ex));
        server.createContext("/download/", ex -> AccountMethods.download(this, ex));
        server.createContext("/wifi/", ex -> WifiMethods.wifi(this, ex));
    }

    public static BackendServer start(int port) {
        try {
            BackendServer b = new BackendServer(port);
            b.server.start();
            return b;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not listen on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] a) {
        int port = a.length > 0 ? Integer.parseInt(a[0]) : 18089;
        BackendServer b = start(port);
        System.out.println("backend stand-in: http://127.0.0.1:" + b.port() + "/HolidaySvc.asmx");
    }

    // ---- dispatcher -------------------------------------------------------------------------

    void on(String module, String method, Method m) {
        methods.put(key(module, method), m);
    }

    private static String key(String module, String method) {
        return (module + "/" + method).toLowerCase(Locale.ROOT);
    }

    /** Registers the Module/Method pairs of every screen group (each group class adds its own). */
    private void register() {
        on("SmartTour", "IsSmarTourCity", this::isSmartTourCity);
        on("system", "checkversion", this::checkVersion);
        HomeMethods.register(this);
        EventMethods.register(this);
        FindingMethods.register(this);
        AccountMethods.register(this);
        SmartTourMethods.register(this);
        ScenicMethods.register(this);
        TicketMethods.register(this);
        HotelMethods.register(this);
        LineMethods.register(this);
        BusinessMethods.register(this);
        OldHomeMethods.register(this);
        RestMethods.register(this);
        WifiMethods.register(this);
    }

    synchronized JSONObject dispatch(Request r) {
        Method m = methods.get(key(r.module(), r.method()));
        if (m == null) {
            System.err.println("backend stand-in: no method " + r.module() + "/" + r.method());
            return fail("未知的方法 " + r.module() + "/" + r.method());
        }
        return m.handle(r);
    }

    // ---- methods ----------------------------------------------------------------------------

    /** Data is the city name (splash) or {Position, UId} (city picker); an unknown city is false. */
    private JSONObject isSmartTourCity(Request r) {
        Object d = r.rawData();
        String city = d instanceof String && !((String) d).trim().startsWith("{")
                ? (String) d : r.data().getString("Position");
        JSONObject row = city(city);
        return ok(row != null && row.getBooleanValue("IsSmartTour"));
    }

    /** The current release: VersionCode, FilePath (served from this host), C_FileSize, Contents. */
    private JSONObject checkVersion(Request r) {
        JSONObject v = new JSONObject(true);
        v.put("VersionCode", version.getString("VersionCode"));
        v.put("FilePath", "http://" + r.host + "/download/" + version.getString("FileName"));
        v.put("C_FileSize", version.getString("C_FileSize"));
        v.put("Contents", version.getString("Contents"));
        return ok(v);
    }

    // ---- replies and records ----------------------------------------------------------------

    /** A successful reply; HasData is 0 for null, "" or an empty list. */
    static JSONObject ok(Object data) {
        boolean has = data != null && !"".equals(data) && !(data instanceof List && ((List<?>) data).isEmpty());
        return reply(1, has ? 1 : 0, "", data, null);
    }

    static JSONObject fail(String message) {
        return reply(0, 0, message, "", null);
    }

    private static JSONObject reply(int success, int hasData, String message, Object data, JSONObject pageInfo) {
        JSONObject o = new JSONObject(true);
        o.put("Success", success);
        o.put("SuccessNo", success);
        o.put("HasData", hasData);
        o.put("Message", message);
        o.put("Error", null);
        o.put("Data", data);
        o.put("PageInfo", pageInfo);
        return o;
    }

    /** One page of rows (PageIndex from 1, PageSize from Data; defaults 1 and 20) with a true
        PageInfo: RecordCount is all rows, TotalPages follows from it. */
    static JSONObject page(Request r, List<JSONObject> rows) {
        JSONObject d = r.data();
        int index = Math.max(1, intOf(d.get("PageIndex"), 1));
        int size = Math.max(1, intOf(d.get("PageSize"), 20));
        int from = Math.min((index - 1) * size, rows.size());
        int to = Math.min(from + size, rows.size());
        JSONObject info = new JSONObject(true);
        info.put("PageIndex", index);
        info.put("PageSize", size);
        info.put("RecordCount", rows.size());
        info.put("Orderby", d.get("Orderby"));
        info.put("QueryDict", d.get("QueryDict") != null ? d.get("QueryDict") : new JSONObject());
        info.put("TotalPages", (rows.size() + size - 1) / size);
        JSONArray list = new JSONArray(new ArrayList<Object>(rows.subList(from, to)));
        return reply(1, list.isEmpty() ? 0 : 1, "", list, info);
    }

    static int intOf(Object v, int dflt) {
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        try {
            return Integer.parseInt(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** City names match with or without the trailing 市 (a located city comes as 惠州市). */
    static boolean sameCity(String a, String b) {
        return a != null && b != null && strip(a).equals(strip(b));
    }

    private static String strip(String city) {
        city = city.trim();
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    List<JSONObject> table(String name) {
        List<JSONObject> t = tables.get(name);
        return t != null ? t : new ArrayList<JSONObject>();
    }

    /** Rows of a table whose City matches. */
    List<JSONObject> inCity(String table, String city) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject row : table(table)) {
            if (sameCity(row.getString("City"), city)) {
                out.add(row);
            }
        }
        return out;
    }

    /** The first row whose field has the value (compared as text, so 1 matches "1"). */
    JSONObject find(String table, String field, Object value) {
        for (JSONObject row : table(table)) {
            Object v = row.get(field);
            if (v != null && value != null && v.toString().equals(value.toString())) {
                return row;
            }
        }
        return null;
    }

    /** The orders of one BusinessType (1 ticket, 2 hotel, 3 food, 4 local produce, 5 holiday line): every
        kind of order is kept in the one table "orders". */
    List<JSONObject> orders(int type) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject o : table("orders")) {
            if (o.getIntValue("BusinessType") == type) {
                out.add(o);
            }
        }
        return out;
    }

    /** The first order of that BusinessType whose field has the value (compared as text), or null. */
    JSONObject order(int type, String field, Object value) {
        for (JSONObject o : orders(type)) {
            if (value != null && String.valueOf(o.get(field)).equals(value.toString())) {
                return o;
            }
        }
        return null;
    }

    /** The seeded city of that name, or null. */
    JSONObject city(String name) {
        for (JSONObject row : table("cities")) {
            if (sameCity(row.getString("Name"), name)) {
                return row;
            }
        }
        return null;
    }

    private void load() throws IOException {
        seed("/backend-data.json");
    }

    /** Adds the tables of a seed file on the class path (each screen group's records may come in a file of their own). */
    void seed(String resource) throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream(resource);
        if (in == null) {
            throw new IOException(resource + " is not on the class path");
        }
        JSONObject seed = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8), Feature.OrderedField);
        for (String name : seed.keySet()) {
            Object v = seed.get(name);
            if (v instanceof JSONArray) {
                List<JSONObject> rows = tables.computeIfAbsent(name, k -> new ArrayList<JSONObject>());
                for (Object row : (JSONArray) v) {
                    rows.add((JSONObject) row);
                }
            }
        }
        if (seed.containsKey("version")) {
            version = seed.getJSONObject("version");
            // the release on offer: the setting backend.version, else the seed's (the app's own, so none is offered)
            version.put("VersionCode", System.getProperty("backend.version", version.getString("VersionCode")));
        }
    }

    // ---- SOAP over HTTP -----------------------------------------------------------------------

    private void soap(HttpExchange ex) throws IOException {
        try {
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, "text/plain; charset=utf-8", "POST a SOAP 1.1 envelope here");
                return;
            }
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(readAll(ex.getRequestBody())));
            NodeList body = doc.getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body");
            Element call = body.getLength() == 0 ? null : firstElement((Element) body.item(0));
            if (call == null || !"RequestServiceData".equals(call.getLocalName())) {
                send(ex, 500, "text/xml; charset=utf-8", fault("Server did not recognize the request."));
                return;
            }
            NodeList msg = call.getElementsByTagNameNS("*", "requestMessage");
            String message = msg.getLength() == 0 ? "" : msg.item(0).getTextContent();
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) {
                host = "127.0.0.1:" + port();
            }
            JSONObject reply = dispatch(new Request(JSON.parseObject(message, Feature.OrderedField), host));
            String json = JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue);
            send(ex, 200, "text/xml; charset=utf-8",
                    "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                    + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                    + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"
                    + "<RequestServiceDataResponse xmlns=\"http://tempuri.org/\">"
                    + "<RequestServiceDataResult>" + escape(json) + "</RequestServiceDataResult>"
                    + "</RequestServiceDataResponse></soap:Body></soap:Envelope>");
        } catch (Exception e) {
            send(ex, 500, "text/xml; charset=utf-8", fault(String.valueOf(e)));
        }
    }

    private static String fault(String text) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(text)
                + "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
    }

    private static Element firstElement(Element parent) {
        for (org.w3c.dom.Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
