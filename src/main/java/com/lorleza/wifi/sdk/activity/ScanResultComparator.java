/*
 * Orders scan results by signal level, strongest first.
 */
package com.lorleza.wifi.sdk.activity;

import android.net.wifi.ScanResult;

import java.util.Comparator;

final class ScanResultComparator implements Comparator {
    final WifiManagerBaseActivity activity;

    ScanResultComparator(WifiManagerBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int compare(Object source, Object target) {
    	ScanResult o1 = (ScanResult) source;
    	ScanResult o2 = (ScanResult) target;
        // Levels are in dBm, so -40 sorts before -70. Equal levels compare as 0 and leave their
        // order to the sort.
        if (o1.level > o2.level)
            return -1;
        if (o1.level == o2.level)
            return 0;
        return 1;
    }
}
