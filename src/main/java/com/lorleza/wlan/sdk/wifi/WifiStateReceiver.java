/*
 * Reacts to Wi-Fi broadcasts on behalf of a WifiConnector, reading and changing its fields
 * directly. Connection-change broadcasts refresh the connection status and publish an availability
 * status through SdkManager when the connector is ready. They also resume or suspend offline
 * sessions, and start a scan when there is no current connection. Scan results are split into two
 * lists, turned into carrier and commerce maps, and handed to a ScanResultsTask posted on the main
 * handler. A third branch follows supplicant states for the SSID being connected and records
 * connect and disconnect times in scanLogs; STATE_CHANGE broadcasts run both the first and this
 * third branch.
 */
package com.lorleza.wlan.sdk.wifi;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.lorleza.wlan.sdk.api.ConnectState;
import com.lorleza.wlan.sdk.config.SdkConfig;
import com.lorleza.wlan.sdk.config.SdkConstants;
import com.lorleza.wlan.sdk.offline.OfflineSessionCache;

/**
 * Broadcast receiver class handling Wi-Fi network related events.
 * <p>
 * Handles network state, supplicant state and scan result broadcasts
 * and passes the scan results on to {@link ScanResultsTask}.
 * </p>
 */
final class WifiStateReceiver extends BroadcastReceiver {
    final WifiConnector manager;
    /**
     * Holds the receiver's own record of the connection attempt. COMPLETED is set only when the
     * target SSID completes, and the handshake counters remove the saved network only while this
     * is not COMPLETED.
     */
    private SupplicantState lastSupplicantState;

	WifiStateReceiver(WifiConnector wifiConnectionManager) {
        lastSupplicantState = SupplicantState.DISCONNECTED;
        manager = wifiConnectionManager;
    }
	
    @Override
    @SuppressLint("NewApi") 
    public final void onReceive(Context context, Intent intent) {
        // Covers the network STATE_CHANGE broadcast and the supplicant CONNECTION_CHANGE
        // broadcast.
        if (intent.getAction().equals("android.net.wifi.STATE_CHANGE")
                || intent.getAction().equals("android.net.wifi.supplicant.CONNECTION_CHANGE")) {
            try {
                manager.updateConnectionStatus();
                // recoverConnection runs before the current-connection check, so that check sees
                // any recovery it made.
                if (!manager.isWifiNetworkConnected()) {
                    manager.recoverConnection();
                }
                if (manager.isCurrentConnected()) {
                    if (manager.ready) {
                        JSONObject status = new JSONObject();
                        ArrayList<String> ssidList = new ArrayList<String>();
                        ssidList.add(manager.getCurrentSsid());
                        try {
                            // A connected device reports AvailableCarrier with a one-element list
                            // holding the current SSID.
                            status.put(SdkConstants.statusKey, ConnectState.AvailableCarrier);
                            status.put(SdkConstants.ssidListKey, ssidList);
                        } catch (JSONException jsonexception) {
                        }
                        SdkManager.getInstance().notifyAccessPointStatus(status);
                    }
                    // The offline session is resumed only for the SSID equal to the connector
                    // singleton's lastSsid, and only when that session is suspended.
                    if (manager.getCurrentSsid().equals(WifiConnector.getInstance().lastSsid) && OfflineSessionCache.getInstance().isSuspended(manager.getCurrentSsid()))
                        OfflineSessionCache.getInstance().resumeSession(manager.getCurrentSsid());
                } else {
                    if (manager.ready) {
                        JSONObject status = new JSONObject();
                        try {
                            status.put(SdkConstants.statusKey, ConnectState.NotAvailable);
                        } catch (JSONException jsonexception) {
                        }
                        SdkManager.getInstance().notifyAccessPointStatus(status);
                    }
                    // Without a current connection, every offline session is suspended and a new
                    // scan is requested. Its results come back through the SCAN_RESULTS branch
                    // below.
                    if (!OfflineSessionCache.getInstance().allSuspended())
                        OfflineSessionCache.getInstance().suspendAll();
                    manager.wifiManager.startScan();
                }
            } catch (Exception e) {
                // Any failure in this branch is printed and swallowed, so the supplicant branch
                // further down still runs for the same STATE_CHANGE intent.
                e.printStackTrace();
            }
        } else if (intent.getAction().equals("android.net.wifi.SCAN_RESULTS")) {
            try {
                if (manager.wifiManager != null) {
                	manager.scanResults = manager.wifiManager.getScanResults();
                    // Both lists are created once, reused across scans, and cleared at the start
                    // of each scan.
                    manager.filteredResults = manager.filteredResults != null ? manager.filteredResults : new ArrayList<ScanResult>();
                    manager.filteredResults.clear();
                    manager.candidateResults = manager.candidateResults != null ? manager.candidateResults : new ArrayList<ScanResult>();
                    manager.candidateResults.clear();
                    HashMap<Object, Object> scanTimesMap = new HashMap<Object, Object>();
                    // RSSI floor for the zero-security list. While the connector already reports
                    // AvailableCarrier it uses weakRssi instead of goodRssi. Only levels strictly
                    // above the floor are kept.
                    int minRssi = SdkConfig.goodRssi;
                    if (manager.state == ConnectState.AvailableCarrier) {
                        minRssi = SdkConfig.weakRssi;
                    }
                    Iterator<ScanResult> iterator = manager.scanResults.iterator();
                    do {
                        if (!iterator.hasNext())
                            break;
                        ScanResult scanresult = iterator.next();
                        manager.logScanResult(scanresult);
                        // count access points per frequency
                        if (scanTimesMap.containsKey(scanresult.frequency)) {
                            int j = ((Integer) scanTimesMap.get(scanresult.frequency)).intValue();
                            scanTimesMap.put(scanresult.frequency, j + 1);
                        } else {
                            scanTimesMap.put(scanresult.frequency, Integer.valueOf(1));
                        }
                        // A nonzero security type goes to candidateResults without any RSSI check,
                        // and continue skips the zero-security filter below.
                        if (WifiConnector.getSecurityType(scanresult.capabilities) != 0) {
                            manager.candidateResults.add(scanresult);
                        	continue;
                        }
                        if (manager.isPrivateApBlocked(scanresult.SSID, scanresult.BSSID)){
                            if (scanresult.level > minRssi) {
                                manager.filteredResults.add(scanresult);
                            }
                        }
                    } while (true);
                    // The maps are built before pruneByRecords changes the lists, so they reflect
                    // the unpruned lists. The carrier map pairs filteredResults with recordCache,
                    // and the commerce map pairs candidateResults with storedResults.
                    HashMap<String, Object> carrierMap = WifiConnector.filterResults(manager.filteredResults, scanTimesMap, manager.recordCache, 1);
                    HashMap<String, Object> commerceMap = WifiConnector.filterResults(manager.candidateResults, scanTimesMap, manager.storedResults, 2);
                    WifiConnector.pruneByRecords(manager.filteredResults, manager.recordCache);
                    WifiConnector.pruneByRecords(manager.candidateResults, manager.storedResults);
                    // A countdown that ScanResultsTask checks for 0. With channelStart 3 and a
                    // start value of 0, successive scans set 3, 2, 1, 0, 3. The cloud query can
                    // therefore run once every four scans, on the scan that leaves 0.
                    if (manager.securityMode > 0) {
                        manager.securityMode = manager.securityMode - 1;
                    } else {
                        manager.securityMode = SdkConfig.channelStart;
                    }
                    SdkManager.getInstance();
                    // Sorting and state publication run on the main handler's thread, using the
                    // maps built for this scan.
                    SdkManager.getMainHandler().post(new ScanResultsTask(this, carrierMap, commerceMap));
                }
            } catch (Throwable throwable) {
            	throwable.printStackTrace();
            }
        }
        
        // This is a separate if rather than an else-if, so STATE_CHANGE is handled by both the
        // first branch and this one.
        if (intent.getAction().equals("android.net.wifi.WIFI_STATE_CHANGED")
                || intent.getAction().equals("android.net.wifi.STATE_CHANGE")
                || intent.getAction().equals("android.net.wifi.supplicant.STATE_CHANGE")) {
            try {
                if (manager.wifiManager != null) {
                    WifiInfo wifiinfo = manager.wifiManager.getConnectionInfo();
                    String ssid = WifiConnector.unquote(wifiinfo.getSSID());
                    // Continues only when the unquoted SSID is neither "0x" nor "<unknown ssid>",
                    // ignoring case.
                    if (wifiinfo != null && !ssid.equalsIgnoreCase("0x") && !ssid.equalsIgnoreCase("<unknown ssid>")) {
                        SupplicantState supplicantstate = wifiinfo.getSupplicantState();
                        StringBuilder stringbuilder = new StringBuilder("Supplicant cur state: ");
                		stringbuilder.append(supplicantstate).append(" / last state: ");
                		stringbuilder.append(manager.supplicantState);
                        // State transitions count only while connecting to the SSID in
                        // connectingSsid, matched case-insensitively, and only when the state
                        // differs from the one last stored on the connector. Repeated broadcasts
                        // with the same state are therefore ignored.
                        if (manager.connecting && ssid.equalsIgnoreCase(manager.connectingSsid) && manager.supplicantState != supplicantstate) {
                            manager.supplicantState = supplicantstate;
                            // Counts four-way handshakes. The first leaves attemptCount at 1. The
                            // second brings it to 2, which resets pending state and removes the
                            // saved network unless the attempt already reached COMPLETED.
                            if (supplicantstate == SupplicantState.FOUR_WAY_HANDSHAKE) {
                                manager.hasPendingMatch = true;
                                if (manager.connecting) {
                                	manager.attemptCount++;
                                    if (manager.attemptCount >= 2 && lastSupplicantState != SupplicantState.COMPLETED) {
                                        manager.resetPendingState();
                                        manager.pendingSsid = ssid;
                                        manager.removeSavedNetwork(ssid, null);
                                    }
                                }
                                manager.allowRetry = false;
                                manager.pendingFlag = false;
                                manager.preferPrevious = false;
                            } else if (supplicantstate == SupplicantState.GROUP_HANDSHAKE) {
                                manager.hasPendingMatch = true;
                                if (manager.connecting) {
                                	manager.scanCount++;
                                    if (manager.scanCount >= 2 && lastSupplicantState != SupplicantState.COMPLETED) {
                                        manager.resetPendingState();
                                        manager.pendingSsid = ssid;
                                        manager.removeSavedNetwork(ssid, null);
                                    }
                                }
                                manager.allowRetry = false;
                                manager.pendingFlag = false;
                                manager.preferPrevious = false;
                            } else if (supplicantstate == SupplicantState.DISCONNECTED) {
                                manager.allowRetry = false;
                                manager.pendingFlag = false;
                                manager.preferPrevious = true;
                                lastSupplicantState = SupplicantState.DISCONNECTED;
                            } else if (supplicantstate == SupplicantState.INACTIVE) {
                                manager.allowRetry = false;
                                manager.pendingFlag = false;
                                manager.preferPrevious = true;
                                lastSupplicantState = SupplicantState.INACTIVE;
                            } else if (supplicantstate == SupplicantState.SCANNING || supplicantstate == SupplicantState.ASSOCIATING) {
                                // Leaving COMPLETED for scanning or associating demotes the record
                                // to DISCONNECTED, so later handshakes can again trigger removal
                                // of the saved network.
                                if (lastSupplicantState == SupplicantState.COMPLETED)
                                    lastSupplicantState = SupplicantState.DISCONNECTED;
                                manager.allowRetry = false;
                                manager.pendingFlag = false;
                                manager.preferPrevious = false;
                            } else if (supplicantstate == SupplicantState.ASSOCIATED) {
                                manager.allowRetry = false;
                                manager.pendingFlag = false;
                                manager.preferPrevious = false;
                            }
                        }
                		stringbuilder = new StringBuilder("Last state ");
                		stringbuilder.append(lastSupplicantState);
                		// observedSsid is updated on every broadcast that passes the SSID check,
                		// whether or not a connection is in progress.
                		manager.observedSsid = ssid;
                        if (supplicantstate == SupplicantState.COMPLETED) {
                            // Only completion of the target SSID allows a retry and records
                            // COMPLETED.
                            if (manager.connecting && ssid.equalsIgnoreCase(manager.connectingSsid)) {
                                manager.allowRetry = true;
                                lastSupplicantState = SupplicantState.COMPLETED;
                            }
                            // pendingFlag makes the connected handling run once per connection,
                            // and it waits for a nonzero IP address. Any state other than
                            // COMPLETED clears the flag, so the next completion is recorded again.
                            if (!manager.pendingFlag && wifiinfo.getIpAddress() != 0) {
                                manager.pendingFlag = true;
                                StringBuilder connectedMessage = new StringBuilder("Wifi ");
                				connectedMessage.append(manager.getCurrentSsid()).append(" is connected.");
                                manager.tempSsid = manager.getCurrentSsid();
                                manager.tempBssid = manager.getCurrentBssid();
                                try {
                                    // Only BSSIDs already present in scanLogs get a connect
                                    // timestamp in milliseconds. The list is stored as a plain
                                    // object in the JSONObject and cast back on each visit.
                                    if (manager.scanLogs.containsKey(manager.getCurrentBssid())) {
                                        JSONObject scanLog = manager.scanLogs.get(manager.getCurrentBssid());
                                        ArrayList<Long> connectTimes = new ArrayList<Long>();
                                        if (scanLog.has(SdkConstants.connectTimesKey)) {
                                            connectTimes = (ArrayList<Long>) scanLog.get(SdkConstants.connectTimesKey);
                                        }
                                        connectTimes.add(System.currentTimeMillis());
                                        scanLog.put(SdkConstants.connectedKey, true);
                                        scanLog.put(SdkConstants.connectTimesKey, connectTimes);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            manager.pendingFlag = false;
                        }
                    }
                    // getParcelableExtra returns null when the broadcast carries no networkInfo
                    // extra, which skips this block.
                    NetworkInfo networkinfo = (NetworkInfo) intent.getParcelableExtra("networkInfo");
                    if (networkinfo != null && networkinfo.getState() == android.net.NetworkInfo.State.DISCONNECTED) {
                        // A disconnect of the target SSID during connecting resets the attempt
                        // record and all three flags.
                        if (manager.connecting && ssid.equalsIgnoreCase(manager.connectingSsid)) {
                            lastSupplicantState = SupplicantState.DISCONNECTED;
                            manager.allowRetry = false;
                            manager.pendingFlag = false;
                            manager.preferPrevious = false;
                        }
                        try {
                            // The disconnect time is recorded against the BSSID captured when the
                            // connection completed, not the BSSID currently reported.
                            if (manager.scanLogs.containsKey(manager.tempBssid)) {
                                JSONObject scanLog = manager.scanLogs.get(manager.tempBssid);
                                ArrayList<Long> disconnectTimes = new ArrayList<Long>();
                                if (scanLog.has(SdkConstants.disconnectTimesKey)) {
                                  disconnectTimes = (ArrayList<Long>) scanLog.get(SdkConstants.disconnectTimesKey);
                                }
                                disconnectTimes.add(System.currentTimeMillis());
                                scanLog.put(SdkConstants.disconnectTimesKey, disconnectTimes);
                            }
                        } catch (Exception e) {
                        	e.printStackTrace();
                        }
                        // Clearing the captured SSID and BSSID ends the link to that connection,
                        // so a later disconnect looks up the empty value instead.
                        manager.tempSsid = "";
                        manager.tempBssid = "";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
