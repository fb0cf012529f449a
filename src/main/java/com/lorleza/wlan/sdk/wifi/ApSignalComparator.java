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
        Map.Entry entry = (Map.Entry) obj;
        Map.Entry entry1 = (Map.Entry) obj1;
        // Higher security level first. Example: levels 2 and 1 put the level-2 entry first
        // whatever the signal.
        int level0 = task.receiver.manager.getSecurityLevel((String) entry.getKey());
        int level1 = task.receiver.manager.getSecurityLevel((String) entry1.getKey());
        if (level0 != level1)
            return level1 - level0;
        else
            return ((ScanResult) entry1.getValue()).level - ((ScanResult) entry.getValue()).level;
    }
}
