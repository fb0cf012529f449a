/*
 * Orders map entries whose values are JSONObjects by the integer stored under
 * SdkConstants.scoreKey, highest first. ScanResultsTask uses it to sort the cloud query results
 * before storing them as the connector's sortedCache.
 */
package com.lorleza.wlan.sdk.wifi;

import java.util.Comparator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.lorleza.wlan.sdk.config.SdkConstants;

/**<p>Access point entry comparator.</p>
 * <p>Sorts entries by their score value, highest first.</p>
 */
final class JsonScoreComparator implements Comparator {
	
    final ScanResultsTask task;

    JsonScoreComparator(ScanResultsTask scanresultstask) {
        task = scanresultstask;
    }

    /**
     * A rhs score of 7 against a lhs score of 3 gives 4, so lhs sorts after rhs. A missing or
     * non-integer score makes both entries compare as equal.
     */
    private static int compareValues(Map.Entry lhs, Map.Entry rhs) {
        int score = 0;
        try {
            score = ((JSONObject) rhs.getValue()).getInt(SdkConstants.scoreKey) - ((JSONObject) lhs.getValue()).getInt(SdkConstants.scoreKey);
        } catch (JSONException jsonexception) {
        }
        return score;
    }

    @Override
    public final int compare(Object obj, Object obj1) {
        return compareValues((Map.Entry) obj, (Map.Entry) obj1);
    }
}
