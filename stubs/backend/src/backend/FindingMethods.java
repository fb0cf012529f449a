package backend;

import java.util.Comparator;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

/** Backend stand-in: the Module/Method pairs of the Discover tab and web pages. */
final class FindingMethods {

    private FindingMethods() {
    }

    static void register(BackendServer s) {
        s.on("SmartTour", "GetAroundList", r -> around(s, r));
    }

    /** QueryDict {Position, Lat, Lng}: the city's scenics, hotels and businesses, nearest first, paged. */
    private static JSONObject around(BackendServer s, BackendServer.Request r) {
        List<JSONObject> rows = HomeMethods.places(s, r);
        rows.sort(Comparator.comparingDouble((JSONObject o) -> o.getString("Distance").isEmpty()
                ? Double.MAX_VALUE : Double.parseDouble(o.getString("Distance"))));
        return BackendServer.page(r, rows);
    }
}
