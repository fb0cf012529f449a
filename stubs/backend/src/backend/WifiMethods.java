package backend;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

/**
 * Backend stand-in: the Wi-Fi SDK server parts. The SDK engine's own server (host, paths, field
 * names and keys) is hidden in the code, so only the one server the code names through a setting is served:
 * the Wi-Fi screen's ad list (ServerConfig.adListUrl, default http://127.0.0.1:18089/wifi/adList).
 * The ad pages (adUrl) are served here too, one small page per ad record.
 * BackendServer serves it under /wifi/.
 */
final class WifiMethods {

    private WifiMethods() {
    }

    static void register(BackendServer s) {
        try {
            s.seed("/backend-wifi.json");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** /wifi/adList: the ad list; /wifi/ad/N.html: the page of the ad record N (1-based). */
    static void wifi(BackendServer s, HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/wifi/ad/")) {
            List<JSONObject> rows = s.table("wifi_ads");
            int n;
            try {
                n = Integer.parseInt(path.substring("/wifi/ad/".length()).replace(".html", ""));
            } catch (NumberFormatException e) {
                n = 0;
            }
            JSONObject ad = n >= 1 && n <= rows.size() ? rows.get(n - 1) : null;
            send(ex, ad == null ? 404 : 200, "text/html", ad == null ? "<html><body>no such ad</body></html>"
                    : "<html><head><title>" + ad.getString("businessName") + "</title></head><body><h3>"
                    + ad.getString("ownerName") + "</h3><p>" + ad.getString("adContent") + "</p></body></html>");
        } else {
            adList(s, ex);
        }
    }

    /**
     * POST {input:{uuid, token}} -> {resultCode, desc, output:{adList, total}}. resultCode 100 lists the ads
     * whose endTime (ms) has not passed; a device without uuid/token (the SDK never registered) gets 401.
     */
    private static void adList(BackendServer s, HttpExchange ex) throws IOException {
        JSONObject reply = new JSONObject(true);
        JSONObject in = null;
        try {
            JSONObject body = JSON.parseObject(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
            in = body == null ? null : body.getJSONObject("input");
        } catch (RuntimeException e) {
            in = null;
        }
        if (in == null || isEmpty(in.getString("uuid")) || isEmpty(in.getString("token"))) {
            reply.put("resultCode", 401);
            reply.put("desc", "设备未注册，无法获取广告");
        } else {
            long now = System.currentTimeMillis();
            JSONArray ads = new JSONArray();
            List<JSONObject> rows = s.table("wifi_ads");
            for (JSONObject ad : rows) {
                if (ad.getLongValue("endTime") > now) {
                    ads.add(ad);
                }
            }
            JSONObject output = new JSONObject(true);
            output.put("adList", ads);
            output.put("total", ads.size());
            reply.put("resultCode", 100);
            reply.put("desc", "");
            reply.put("output", output);
        }
        send(ex, 200, "application/json", JSON.toJSONString(reply));
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        OutputStream os = ex.getResponseBody();
        os.write(b);
        os.close();
    }

    private static boolean isEmpty(String v) {
        return v == null || v.isEmpty();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }
}
