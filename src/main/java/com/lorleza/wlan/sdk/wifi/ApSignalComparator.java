package com.lorleza.wlan.sdk.wifi;

import android.net.wifi.ScanResult;

import java.util.Comparator;
import java.util.Map;

/**<p>Scanned access point comparator.</p>
 * <p>Sorts entries by the level reported by the connector, then by signal level, highest first.</p>
 */
final class ApSignalComparator implements Comparator {
	
    final ScanResultsTask task;

    ApSignalComparator(ScanResultsTask scanresultstask) {
        task = scanresultstask;
    }

    @Override
    public final int compare(Object obj, Object obj1) {
        Map.Entry lhs = (Map.Entry) obj;
        Map.Entry rhs = (Map.Entry) obj1;
        // Higher security level first. Example: levels 2 and 1 put the level-2 entry first
        // whatever the signal.
        int lhsLevel = task.receiver.manager.getSecurityLevel((String) lhs.getKey());
        int rhsLevel = task.receiver.manager.getSecurityLevel((String) rhs.getKey());
        if (lhsLevel != rhsLevel)
            return rhsLevel - lhsLevel;
        else
            return ((ScanResult) rhs.getValue()).level - ((ScanResult) lhs.getValue()).level;
    }
}
