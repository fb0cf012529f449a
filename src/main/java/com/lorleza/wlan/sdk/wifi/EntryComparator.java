package com.lorleza.wlan.sdk.wifi;

import java.util.Comparator;
import java.util.Map;

import org.json.JSONObject;

import com.lorleza.wlan.sdk.config.SdkConstants;

/**
 * Orders entries by primary key, highest first, with ties broken by secondary key, highest first.
 */
final class EntryComparator implements Comparator {
    final WifiConnector wifiConnector;

    EntryComparator(WifiConnector wifiConnector) {
        this.wifiConnector = wifiConnector;
    }

    private static int compareEntries(Map.Entry<String, JSONObject> lhs, Map.Entry<String, JSONObject> rhs) {
        int ret = 0;
        try {
            int lVal = lhs.getValue().getInt(SdkConstants.primarySortKey);
            int rVal = rhs.getValue().getInt(SdkConstants.primarySortKey);
            // For example, primary values 3 and 5 give 5 - 3 = 2 > 0, so the entry with 5 sorts
            // first.
            ret = lVal != rVal ? rVal - lVal : rhs.getValue().getInt(SdkConstants.secondarySortKey) - lhs.getValue().getInt(SdkConstants.secondarySortKey);
        } catch (Exception e) {
        }
        // A missing or non-int value makes the two entries compare equal.
        return ret;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        return compareEntries((Map.Entry) obj, (Map.Entry) obj2);
    }
}
