/*
 * Runs on the main handler after each scan, using the carrier and commerce maps built by
 * WifiStateReceiver. The carrier path picks the best access point into the connector's
 * sortedScanResults and cached SSID/BSSID fields. The commerce path sorts a cloud query into
 * sortedCache. The outcome of both paths sets a ConnectState, and when the connector is ready that
 * state and an SSID list are published through SdkManager.
 */
package com.lorleza.wlan.sdk.wifi;

import android.net.wifi.ScanResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.lorleza.wlan.sdk.api.ConnectState;
import com.lorleza.wlan.sdk.config.SdkConfig;
import com.lorleza.wlan.sdk.config.SdkConstants;
import com.lorleza.wlan.sdk.offline.OfflineSessionCache;

final class ScanResultsTask implements Runnable {
    final WifiStateReceiver receiver;
    final HashMap scanResults;
    final HashMap jsonResults;

    /**
     * Both maps are kept by reference. scanResults is keyed by SSID string with ScanResult values,
     * as the comparator's casts require.
     */
    ScanResultsTask(WifiStateReceiver wifistatereceiver, HashMap carrierMap, HashMap commerceMap) {
        receiver = wifistatereceiver;
        scanResults = carrierMap;
        jsonResults = commerceMap;
    }

    @Override
    public final void run() {
        int carrierAvailable = 0;
        int commerceAvailable = 0;
        // The carrier path needs at least one scan entry and auto-selection turned on; otherwise
        // carrierAvailable stays 0.
        if (!scanResults.isEmpty() && receiver.manager.autoSelectEnabled) {
            ArrayList<Map.Entry> sortedList = null;
            // prefer the last used network if it is still in range
            if (receiver.manager.lastSsid != null && OfflineSessionCache.getInstance().hasRecord(receiver.manager.lastSsid) && scanResults.containsKey(receiver.manager.lastSsid)) {
                // A single-entry list keeps the last SSID first without sorting. This happens only
                // when the offline cache has a record for it and the current scan saw it.
                HashMap<Object, Object> lastEntry = new HashMap<Object, Object>();
                lastEntry.put(receiver.manager.lastSsid, scanResults.get(receiver.manager.lastSsid));
                sortedList = new ArrayList<Map.Entry>(lastEntry.entrySet());
            } else {
            	sortedList = new ArrayList<Map.Entry>(scanResults.entrySet());
				// Orders entries by security level, then by RSSI, both descending. With equal
				// levels, an entry at -50 comes before one at -70, because -50 minus -70 is 20, a
				// positive result that places the -70 entry second.
				Collections.sort(sortedList, new ApSignalComparator(this));
            }
            receiver.manager.sortedScanResults = sortedList;
            // Index 0 always exists here, because scanResults was non-empty, and it is the chosen
            // best access point.
            receiver.manager.cachedSsid = WifiConnector.unquote(((ScanResult) receiver.manager.sortedScanResults.get(0).getValue()).SSID);
            receiver.manager.cachedBssid = ((ScanResult) receiver.manager.sortedScanResults.get(0).getValue()).BSSID;
            receiver.manager.spareString = receiver.manager.cachedSsid;
            receiver.manager.lastKey = receiver.manager.cachedBssid;
        	new StringBuilder("Best SSID: ").append(receiver.manager.cachedSsid);
            carrierAvailable = 1;
        }
        // jsonResults only gates this branch; the query itself runs on the connector's
        // storedResults. securityMode counts down once per scan in WifiStateReceiver, so the query
        // runs only on scans where the countdown reaches 0.
        if (!jsonResults.isEmpty() && receiver.manager.autoSelectEnabled && SdkConfig.secureMode && receiver.manager.securityMode == 0) {
            SdkManager.getInstance();
            if (SdkManager.isUuidAllowed()) {
                HashMap querymap = receiver.manager.queryCloud(receiver.manager.storedResults);
                // An empty query leaves sortedCache as it was, and commerceAvailable stays 0.
                if (!querymap.isEmpty()) {
                    ArrayList<Map.Entry> carrierList = new ArrayList<Map.Entry>(querymap.entrySet());
                    Collections.sort(carrierList, new JsonScoreComparator(this));
                    receiver.manager.sortedCache = carrierList;
                    commerceAvailable = 1;
                }
            }
        }
        // When the connector is not ready, nothing is published and the previous state is kept.
        if (receiver.manager.ready) {
            if (carrierAvailable != 0 && commerceAvailable != 0) {
                receiver.manager.state = ConnectState.AvailableAll;
            } else if (carrierAvailable != 0) {
                receiver.manager.state = ConnectState.AvailableCarrier;
            } else if (commerceAvailable != 0) {
                receiver.manager.state = ConnectState.AvailableCommerce;
            } else {
                receiver.manager.state = ConnectState.NotAvailable;
            }
            ArrayList<Object> apList = new ArrayList<Object>();
            // sortedScanResults is replaced only in the carrier branch. When only commerce is
            // available, the list comes from whatever that field last held.
            if (receiver.manager.sortedScanResults != null && !(receiver.manager.state == ConnectState.NotAvailable)) {
                for (Iterator iterator = receiver.manager.sortedScanResults.iterator(); iterator.hasNext();) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    apList.add(entry.getKey());
                }
            }
            JSONObject jsonResult = new JSONObject();
            try {
                // A JSONException is swallowed here, so the notification still goes out with
                // whatever keys were already put.
                jsonResult.put(SdkConstants.statusKey, receiver.manager.state);
                jsonResult.put(SdkConstants.ssidListKey, apList);
            } catch (JSONException jsonException) {
            }
            SdkManager.getInstance().notifyAccessPointStatus(jsonResult);
        }
    }
}
