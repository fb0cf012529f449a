/*
 * Drives the WLAN screen. It shows scanned networks in two groups, starts connects either with one
 * tap or for a chosen network, and reports connect and auth progress in an info area with an SSID,
 * store details, an auth-status bar and an ad bar. Each scan result reaches onWifiScanResult,
 * which stores the saved configurations and starts DetectRunnable; buildWifiGroups fills the
 * shared groupNames, childWifis and wifiByBssid, and bindWifiList hands copies of them to the list
 * adapter. A connect goes through connectWifi or connectWithPassword into showConnecting, and the
 * connect callbacks then move authStatus and the failure counters until onAuthing or a give-up.
 * Going offline posts an OfflineTask, and onStatus then reconnects pendingWifi if it carries a
 * BSSID.
 */
package com.lorleza.wifi.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorleza.wifi.sdk.R;
import com.lorleza.wifi.sdk.adapter.WifiListAdapter;
import com.lorleza.wifi.sdk.adapter.ExpandStateAdapter;
import com.lorleza.wifi.sdk.callback.ConnectStateListener;
import com.lorleza.wifi.sdk.callback.ConnectionListener;
import com.lorleza.wifi.sdk.callback.JsonEventListener;
import com.lorleza.wifi.sdk.callback.JsonResponseListener;
import com.lorleza.wifi.sdk.callback.ListenerRegistry;
import com.lorleza.wifi.sdk.callback.ScanEventBus;
import com.lorleza.wifi.sdk.callback.WifiConnectManager;
import com.lorleza.wifi.sdk.callback.WifiEventBus;
import com.lorleza.wifi.sdk.config.ServerConfig;
import com.lorleza.wifi.sdk.core.DialogManager;
import com.lorleza.wifi.sdk.core.WifiHelper;
import com.lorleza.wifi.sdk.core.WifiSdk;
import com.lorleza.wifi.sdk.model.AdItem;
import com.lorleza.wifi.sdk.model.AdListPayload;
import com.lorleza.wifi.sdk.model.AdRequest;
import com.lorleza.wifi.sdk.model.AdResponse;
import com.lorleza.wifi.sdk.model.Credentials;
import com.lorleza.wifi.sdk.model.NetworkUtil;
import com.lorleza.wifi.sdk.util.PrefsUtil;
import com.lorleza.wifi.sdk.util.SdkHelper;
import com.lorleza.wifi.sdk.vo.WifiVo;
import com.lorleza.wifi.sdk.widget.FloatingGroupExpandableListView;
import com.lorleza.wifi.sdk.widget.IndeterminateDrawable;
import com.lorleza.wlan.sdk.api.ApInfo;
import com.lorleza.wlan.sdk.api.ConnectState;
import com.lorleza.wlan.sdk.api.ConnectionInfo;
import com.lorleza.wlan.sdk.api.LoginResult;
import com.lorleza.wlan.sdk.api.MerchantInfo;
import com.lorleza.wlan.sdk.api.WlanApi;
import com.lorleza.wlan.sdk.config.SdkConfig;
import com.lorleza.wlan.sdk.config.SdkConstants;
import com.lorleza.wlan.sdk.wifi.OfflineTask;
import com.lorleza.wlan.sdk.wifi.SdkManager;
import com.lorleza.wlan.sdk.wifi.WifiConnector;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.header.StoreHouseHeader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * Subclasses supply only the header colour and the info-bar expand and collapse reactions; the
 * layout and pre-content hooks are final. It implements four listener interfaces so that the SDK
 * registries and buses registered in onCreate can call it directly.
 */
public abstract class WifiManagerBaseActivity extends BaseActivity implements JsonResponseListener, JsonEventListener,
        ConnectStateListener, ConnectionListener {

    /**
     * Group titles in display order. buildWifiGroups inserts the free group at index 0 and appends
     * the other group, adding each title only once per build.
     */
    protected List<String> groupNames = new ArrayList<String>();

    /**
     * Networks per group title, in insertion order. buildWifiGroups puts each key at the same time
     * as it adds the title to groupNames, so keys and titles match after a build.
     */
    protected LinkedHashMap<String, List<WifiVo>> childWifis = new LinkedHashMap<String, List<WifiVo>>();

    /**
     * Networks matched to an AP list entry, keyed by BSSID. buildWifiGroups does not clear it, so
     * matches from earlier scans stay; refreshCurrentWifi looks up the connected BSSID here to
     * show store details.
     */
    protected Map<String, WifiVo> wifiByBssid = new HashMap<String, WifiVo>();

    /**
     * Target of the current connect attempt. onAuthing copies it to connectedWifi, saveFailedSsid
     * records its SSID, and onStatus reconnects it after going offline when it has a BSSID;
     * user-triggered disconnects set it to null first.
     */
    protected WifiVo pendingWifi;

    /**
     * SSIDs whose connect gave up. The list is created in onCreate and every access locks on the
     * list itself, because buildWifiGroups reads it on the detect thread while saveFailedSsid
     * writes it from the callbacks.
     */
    protected List<String> connectFailSsids;

    /**
     * Removed from footerView's message queue at the start of every connectWifi call, so a timeout
     * left over from an earlier attempt cannot fire during a new one.
     */
    public Runnable authTimeoutRunnable = new AuthTimeoutTask(this);

    /**
     * Saved configurations from the latest scan callback. onWifiScanResult replaces it and
     * buildWifiGroups copies it, each while holding the activity's own lock.
     */
    protected List<WifiConfiguration> configuredNetworks;

    /**
     * Read from preferences in beforeContentView; when true, showAdBar sizes the banner before
     * showing the ad bar.
     */
    protected boolean showAdBanner;

    /**
     * When true, connecting to one of three fixed carrier SSIDs opens the online ad activity
     * instead of connecting directly.
     */
    protected boolean showCarrierOnlineAd;

    /**
     * Wanted expanded state of the info bar; updateWifiInfoBar compares it with
     * lastWifiInfoShowing so that the subclass hooks run only when the state changes.
     */
    protected boolean curWifiInfoShowing;

    protected boolean lastWifiInfoShowing;

    /**
     * Ads from the last response with result code 100; pickRandomAd draws one from it for a
     * carrier connect.
     */
    protected List<AdItem> adItems;

    /**
     * Cleared at the start of a one-tap connect and written into the saved instance state, as is
     * storePhone.
     */
    protected String storeName;

    protected String storePhone;

    /**
     * Name and online type of a network whose link was judged lost, made by recordFinalSsid.
     * onAuthing uses it to announce a reconnect and then drops it; onStatus drops it as well. It
     * is kept across recreation through the instance state.
     */
    protected ConnectRecord leavingData;

    /**
     * True from the start of a connect until onAuthing or a give-up in onConnecting. While it is
     * true, onConnecting counts failures and onDisconnected keeps the info area visible.
     */
    protected boolean connectingInProgress;

    /**
     * Number of onConnecting calls counted in one attempt, reset by showConnecting. With the limit
     * of 3, calls one to three raise it to 3 and the fourth call gives up.
     */
    protected int connectFailTimes;

    /**
     * SSID that should stay connected. It is set on auth success or when refreshCurrentWifi finds
     * a live link, set to null while a connect runs, and set to an empty string for a carrier
     * connect without a known carrier SSID. onWifiScanResult compares the current SSID with it.
     */
    protected String finalSsid;

    /**
     * Set in onCreate; onWifiScanResult starts the detect thread only while it is true.
     */
    protected boolean wifiScanEnabled;

    /**
     * PRIVATE_WIFI, CARRIER_WIFI or UNKNOWN; it selects which link check onWifiScanResult runs and
     * which reconnect onAuthing announces.
     */
    protected WifiType curWifiOnlineType;

    /**
     * Last auth stage reported by a callback. Only the callbacks write it, and this class does not
     * read it.
     */
    protected AuthStatus authStatus;

    /**
     * Number of password checks in the current attempt. onConnecting gives up as soon as it
     * exceeds 1, that is, after the second check.
     */
    protected int passwordVerifyTimes;

    protected boolean pendingAdRequest;

    /**
     * pendingWifi as it was when auth succeeded; its networkId is replaced with the live one when
     * the SSIDs match.
     */
    protected WifiVo connectedWifi;

    /**
     * Time of the last auth success, or of creation. onWifiScanResult checks link health only when
     * more than 60 s have passed since then; it does not update the time itself.
     */
    protected long lastScanTime;

    /**
     * First SSID of an AvailableCarrier or AvailableAll notice received while offline, and null
     * after AvailableCommerce or NotAvailable. The carrier connect uses it, and onStatusDetail
     * uses it to decide whether to retry.
     */
    protected String carrierSsid;

    /**
     * Set when disconnectWifi starts an offline request; while it is true, further disconnectWifi
     * calls do nothing.
     */
    protected boolean disconnecting;

    /**
     * Set by the one-tap and carrier connects; together with connectingInProgress it stops a
     * second connect from starting.
     */
    protected boolean connectStarted;

    /**
     * Set by handleAdListResult on result code 100. Without it, a carrier SSID under
     * showCarrierOnlineAd only gets a toast.
     */
    protected boolean adLoaded;

    /**
     * Result of isPrivateApBlocked for the last connectWithDelay target, cleared by password
     * connects. When it is set, the next candidate connect goes offline through disconnectWifi
     * instead of a plain disconnect.
     */
    protected boolean privateApBlocked;

    /**
     * Taps on the Wi-Fi switch are ignored while this is true; a ClearScanFlagTask is posted when
     * it is set.
     */
    protected boolean wifiSwitchBusy;

    /**
     * The first onConnecting of a connect sets it and posts the 5-second
     * ConnectingTimeoutRunnable; later calls do not post it again.
     */
    protected boolean authCountdownStarted;

    /**
     * Local view of the radio state. The switch tap flips it, onWifiEnabled and onWifiDisabled set
     * it, and updateWifiSwitch renders it.
     */
    protected boolean wifiEnabled;

    /**
     * Set by every connect entry point. While it is true and the screen is offline, a one-tap
     * press shows only a "connecting" toast.
     */
    protected boolean connectRequested;

    /**
     * True when onCreate started a password connect from the SSID and password extras in the
     * launching intent.
     */
    protected boolean fromExternalIntent;

    protected boolean refreshing, pullRefreshing, detecting, skipDetect;

    /**
     * ONLINE or OFFLINE. It picks the connect button's label and action, and carrier SSIDs are
     * tracked from notices only while it is OFFLINE.
     */
    protected NetworkMode curWifiStatus;

    /**
     * Besides the connect action, this view's handler runs the delayed connect, carrier,
     * register-check, reconnect and switch tasks through postDelayed.
     */
    protected Button connectButton;

    protected FloatingGroupExpandableListView wifiListView;

    /**
     * Pull-to-refresh container; forgetting a network triggers autoRefresh on it.
     */
    protected PtrClassicFrameLayout refreshLayout;

    protected ImageView wifiSwitch;

    protected RelativeLayout wifiInfoBar;

    protected TextView connectingSsidView;

    protected LinearLayout relativeInfoLayout;

    protected RelativeLayout wifiContent;

    protected TextView storeNameView;

    protected TextView storePhoneView;

    protected TextView storeAddrView;

    /**
     * Shown after auth succeeds; tapping it goes offline without reconnecting.
     */
    protected TextView wifiFlagView;

    protected LinearLayout storeInfoLayout;

    protected TextView authDescView;

    /**
     * The auth bar and the ad bar are never both visible: showAuthBar and showAdBar each hide the
     * other.
     */
    protected LinearLayout authBarLayout;

    protected LinearLayout adBarLayout;

    /**
     * Tapping it opens a web page in an external viewer; the ad-info check is first posted on its
     * queue.
     */
    protected ImageView adBanner;

    /**
     * Shown instead of the network content while Wi-Fi is off; tapping it turns Wi-Fi on again.
     */
    protected LinearLayout infoCloseArea;

    protected LinearLayout wifiInfoArea;

    protected ProgressBar progressBar;

    protected LinearLayout loadingLayout;

    /**
     * List footer that shows the powered-by text; its handler also runs the connecting timeout and
     * is where the auth timeout is cancelled.
     */
    protected TextView footerView;

    /**
     * Posted once on adBanner at the end of onCreate, so it runs after the views are set up.
     */
    public Runnable adInfoCheckRunnable = new AdInfoCheckTask(this);

    @Override
    protected final int getLayoutResId() {
        return R.layout.lorleza_sdk_activity_wifi_manager;
    }

    /**
     * Colour resource for the pull-to-refresh header text, read in onCreate.
     */
    abstract protected int getHeaderColorResId();

    /**
     * Called only through updateWifiInfoBar, when curWifiInfoShowing turns true;
     * onInfoBarCollapsed is called when it turns false.
     */
    abstract protected void onInfoBarExpanded();

    abstract protected void onInfoBarCollapsed();

    /**
     * Loads the ad flags from preferences, and in pad mode asks for a landscape orientation that
     * follows the sensor.
     */
    @Override
    protected final void beforeContentView() {
        showAdBanner = PrefsUtil.loadBoolean(getApplicationContext(), "showAdBanner");
        showCarrierOnlineAd = PrefsUtil.loadBoolean(getApplicationContext(), "showCarrierOnlineAd");

        if (PrefsUtil.loadBoolean(getApplicationContext(), "padMode")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    final void hideWifiInfoArea() {
        wifiInfoArea.setVisibility(View.GONE);
    }

    private void showWifiInfoArea() {
        wifiInfoArea.setVisibility(View.VISIBLE);
    }

    /**
     * Called when the link to finalSsid looks lost. It keeps the name and online type in
     * leavingData for onAuthing and then resets to offline. While finalSsid is null, as during a
     * connect, it does nothing.
     */
    private void recordFinalSsid() {
        if (finalSsid != null) {
            leavingData = new ConnectRecord();
            leavingData.name = finalSsid;
            leavingData.type = curWifiOnlineType;
            resetToOffline();
        }
    }

    /**
     * The banner is sized once, while its height is still 0: the width is the info bar width minus
     * two paddings, and the height is width*103/660. A 1000 px bar with 20 px padding gives width
     * 960 and height 98880/660 = 149 after integer division.
     */
    final void showAdBar() {
        if (showAdBanner) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) adBanner.getLayoutParams();
            if (params.height == 0) {
                params.width = wifiInfoBar.getWidth() - getResources().getDimensionPixelSize(R.dimen.layout_padding)
                        * 2;
                params.height = (params.width * 103) / 660;
            }
        }
        adBarLayout.setVisibility(View.VISIBLE);
        authBarLayout.setVisibility(View.GONE);
    }

    private void showAuthBar() {
        authBarLayout.setVisibility(View.VISIBLE);
        adBarLayout.setVisibility(View.GONE);
    }

    /**
     * Runs the subclass hook only on a real change, so repeated calls with the same wanted state
     * do not expand or collapse twice.
     */
    private void updateWifiInfoBar() {
        if (lastWifiInfoShowing != curWifiInfoShowing) {
            lastWifiInfoShowing = curWifiInfoShowing;
            if (curWifiInfoShowing) {
                onInfoBarExpanded();
            } else {
                onInfoBarCollapsed();
            }
        }
    }

    /**
     * Goes offline through the SDK. It shows a toast, sets disconnecting, then posts an
     * OfflineTask with a ScanCallback to SdkManager's main handler. The loop re-checks mainHandler
     * under the mainThread lock until it is non-null, so the post is not lost. The result arrives
     * later through onStatus.
     */
    private void disconnectWifi() {
        if (!disconnecting) {
            SdkHelper.showToast(getString(R.string.lorleza_sdk_dialog_info_wifi_disconnecting), getApplicationContext());
            disconnecting = true;

            ScanCallback callback = new ScanCallback(this);
            SdkManager manager = SdkManager.getInstance();
            try {
                // wait until the SDK worker handler has been created
                while (SdkManager.mainHandler == null) {
                    synchronized (SdkManager.mainThread) {
                        if (SdkManager.mainHandler == null) {
                            continue;
                        }
                    }
                    break;
                }
                if (SdkManager.mainHandler != null) {
                    SdkManager.mainHandler.post(new OfflineTask(manager, callback));
                }
                return;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Weighted random choice where a lower level is more likely: weight = (10 - level) * 10 + 10,
     * with a minimum of 1. Levels 0 and 5 give weights 110 and 60 and running totals 110 and 170;
     * a draw in [0, 170) below 110 picks the first, a 110/170 chance. The list must not be empty,
     * because nextInt(0) throws, so the caller checks this first.
     */
    private static AdItem pickRandomAd(List<AdItem> adItems) {
        int totalItem = adItems.size();
        int[] levelWithWeight = new int[totalItem];
        int totalWeight = 0;
        for (int i = 0; i < totalItem; i++) {
            AdItem item = adItems.get(i);
            int weight = (10 - item.level) * 10 + 10;
            if (weight <= 0) {
                weight = 1;
            }

            totalWeight += weight;
            levelWithWeight[i] = totalWeight;
        }

        int random = new Random().nextInt(totalWeight);
        int index = 0;
        for (int i = 0; i < totalItem; i++) {
            if (random < levelWithWeight[i]) {
                index = i;
                break;
            }
        }

        return adItems.get(index);
    }

    /**
     * Setting a background resource can replace the padding with the drawable's own padding, so
     * the four values are saved first and put back afterwards.
     */
    protected static void setBackgroundKeepPadding(int resid, View v) {
        int paddingBottom = v.getPaddingBottom();
        int paddingTop = v.getPaddingTop();
        int paddingRight = v.getPaddingRight();
        int paddingLeft = v.getPaddingLeft();

        v.setBackgroundResource(resid);

        v.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * Handles the ad-list reply. Code 100 marks ads as loaded and takes the list when the payload
     * is present; any other code shows the server's description; a null reply changes nothing.
     */
    static void handleAdListResult(WifiManagerBaseActivity activity, AdResponse result) {
        if (result != null) {
            if (result.resultCode == 100) {
                activity.adLoaded = true;
                AdListPayload output = result.output;
                if (output != null) {
                    activity.adItems = output.adList;
                }
            } else {
                SdkHelper.showToast(result.desc, activity.getApplicationContext());
            }
        }
    }

    /**
     * Static entry that lets code holding only the activity reach the private connectWifi.
     */
    static void startConnect(WifiManagerBaseActivity activity, WifiVo wifiVo) {
        activity.connectWifi(wifiVo);
    }

    /**
     * Every group is expanded right after binding. The adapter lists copies: buildWifiGroups rebuilds the groups on
     * the detect thread, and a list's content changes only on the UI thread.
     */
    static void bindWifiList(WifiManagerBaseActivity activity, FloatingGroupExpandableListView listView) {
        WifiListAdapter adapter = new WifiListAdapter(new ArrayList<String>(activity.groupNames),
                new LinkedHashMap<String, List<WifiVo>>(activity.childWifis), activity);
        ExpandStateAdapter wrapperAdapter = new ExpandStateAdapter(adapter);
        listView.setAdapter(wrapperAdapter);
        for (int i = 0; i < wrapperAdapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
    }

    /**
     * Runs on the detect thread. It rebuilds the shared group lists from one scan, keeping the
     * first result of each SSID in comparator order, and enriches each entry with its security
     * type, signal, saved status and AP list match.
     */
    static void buildWifiGroups(WifiManagerBaseActivity activity, List<ScanResult> scanResults,
            ArrayList<ApInfo> apList) {
        // The synchronized wrapper is a view of the same list, so the sort below also reorders the
        // caller's scanResults.
        List<ScanResult> syncResults = Collections.synchronizedList(scanResults);
        List<WifiConfiguration> savedNetworks = null;
        // The saved configurations are copied under the same lock onWifiScanResult uses to replace
        // them, so this pass keeps a stable snapshot.
        synchronized (activity) {
            if (activity.configuredNetworks != null) {
                savedNetworks = new ArrayList<WifiConfiguration>(activity.configuredNetworks);
            }
        }
        // The shared lists are cleared in place rather than replaced; bindWifiList copies them, so
        // an adapter already bound is not affected.
        if (activity.groupNames != null) {
            activity.groupNames.clear();
        }
        if (activity.childWifis != null) {
            activity.childWifis.clear();
        }
        // the currently connected ssid is not listed
        List<String> addedSsids = new ArrayList<String>();
        addedSsids.add(WifiHelper.getInstance().unquote(WifiHelper.getInstance().getConnectionInfo().getSSID()));
        // Because later results with an SSID already in addedSsids are skipped, this sort order
        // decides which BSSID stands for an SSID seen on several access points.
        Collections.sort(syncResults, new ScanResultComparator(activity));
        String freeGroup = activity.getString(R.string.lorleza_sdk_label_wifi_list_free);
        String otherGroup = activity.getString(R.string.lorleza_sdk_label_wifi_list_other);
        for (ScanResult result : syncResults) {
            String ssid = WifiHelper.getInstance().unquote(result.SSID);
            // Results with a null or blank SSID are dropped, as are repeated SSIDs and the
            // currently connected one.
            if (ssid != null && ssid.trim().length() > 0 && !addedSsids.contains(ssid)) {
                String bssid = result.BSSID;
                String capabilities = result.capabilities;
                String passwordTypeName;
                // WPA2 is tested before WPA because "WPA2" contains "WPA"; "[WPA2-EAP-CCMP]"
                // therefore maps to WPA2 and not EAP. Capabilities with none of the four tokens
                // map to open, and null capabilities leave no label.
                if (capabilities == null) {
                    passwordTypeName = null;
                } else {
                    int typeResId = R.string.lorleza_sdk_wifi_password_type_open;
                    if (capabilities.indexOf("WPA2") != -1) {
                        typeResId = R.string.lorleza_sdk_wifi_password_type_wpa2;
                    } else if (capabilities.indexOf("WPA") != -1) {
                        typeResId = R.string.lorleza_sdk_wifi_password_type_wpa;
                    } else if (capabilities.indexOf("WEP") != -1) {
                        typeResId = R.string.lorleza_sdk_wifi_password_type_wep;
                    } else if (capabilities.indexOf("EAP") != -1) {
                        typeResId = R.string.lorleza_sdk_wifi_password_type_eap;
                    }
                    passwordTypeName = activity.getString(typeResId);
                }

                Context appContext = activity.getApplicationContext();
                int passwordType;
                // The label is mapped back to a number by string comparison: WPA or WPA2 gives 2,
                // WEP gives 1, open gives 0, and EAP or no label gives -1. A passwordType of 0 is
                // what isCandidate treats as open.
                if (appContext.getString(R.string.lorleza_sdk_wifi_password_type_wpa2).equals(passwordTypeName)
                        || appContext.getString(R.string.lorleza_sdk_wifi_password_type_wpa).equals(passwordTypeName)) {
                    passwordType = 2;
                } else if (appContext.getString(R.string.lorleza_sdk_wifi_password_type_wep).equals(passwordTypeName)) {
                    passwordType = 1;
                } else if (appContext.getString(R.string.lorleza_sdk_wifi_password_type_open).equals(passwordTypeName)) {
                    passwordType = 0;
                } else {
                    passwordType = -1;
                }

                int level = result.level;
                int signalLevel;
                // RSSI buckets: up to -80 dBm gives 1, above -80 up to -60 gives 2, above -60
                // gives 3. For example -70 falls in bucket 2, so index 1 selects the label and the
                // icon.
                if (level <= -80) {
                    signalLevel = 1;
                } else if (-80 < level && level <= -60) {
                    signalLevel = 2;
                } else if (level > -60) {
                    signalLevel = 3;
                } else {
                    signalLevel = 0;
                }

                // The signal label array is indexed with signalLevel - 1, and the icon array below
                // with the same value after the decrement; 1 is the default passed to
                // getResourceId. Both arrays are recycled right after being read.
                TypedArray labels = activity.getResources().obtainTypedArray(R.array.lorleza_sdk_label_wifi_signal);
                int labelResId = labels.getResourceId(signalLevel - 1, 1);
                labels.recycle();
                String signalDesc = activity.getString(labelResId);
                TypedArray icons = activity.getResources().obtainTypedArray(R.array.lorleza_sdk_icon_wifi_signal);
                signalLevel--;
                int iconResId = icons.getResourceId(signalLevel, 1);
                icons.recycle();

                WifiVo wifiVo = new WifiVo();
                wifiVo.ssid = ssid;
                wifiVo.signalIcon = iconResId;
                wifiVo.passwordType = passwordType;
                wifiVo.signalDesc = signalDesc;
                wifiVo.rssi = result.level;
                wifiVo.level = result.level;
                // -1 means no saved configuration; the saved-network match below may replace it.
                wifiVo.networkId = -1;
                wifiVo.bssid = bssid;

                if (savedNetworks != null) {
                    // Only the first configuration whose unquoted SSID matches is used, because of
                    // the break.
                    for (WifiConfiguration configuration : savedNetworks) {
                        if (ssid.equals(WifiHelper.getInstance().unquote(configuration.SSID))) {
                            int networkId = configuration.networkId;
                            int failIndex;
                            // The failure entry is removed here while the list's lock is held, so
                            // each failure recorded by saveFailedSsid causes at most one forget. A
                            // matching configuration with a negative networkId leaves the entry
                            // unsaved.
                            synchronized (activity.connectFailSsids) {
                                failIndex = activity.connectFailSsids.indexOf(ssid);
                                if (failIndex != -1) {
                                    activity.connectFailSsids.remove(failIndex);
                                }
                            }
                            if (failIndex != -1) {
                                // a saved network that failed to connect is forgotten
                                WifiHelper.getInstance().removeNetwork(networkId);
                            } else if (networkId >= 0) {
                                wifiVo.networkId = networkId;
                                wifiVo.saved = 1;
                            }
                            break;
                        }
                    }
                }

                // An AP list entry matches only when both SSID and BSSID agree. A match sets
                // merchantFlag, which makes the network a candidate, and stores the entry in
                // wifiByBssid.
                if (apList != null) {
                    for (ApInfo ap : apList) {
                        if (ssid.equals(ap.ssid) && bssid.equals(ap.bssid)) {
                            wifiVo.merchantFlag = 1;
                            MerchantInfo merchant = ap.merchant;
                            if (merchant != null) {
                                wifiVo.storeName = merchant.name;
                                wifiVo.storePhone = merchant.phone;
                                wifiVo.storeAddress = merchant.address;
                            } else {
                                int nameResId = R.string.lorleza_sdk_wifi_type_default_store_name;
                                // Without merchant details the store name comes from the AP type
                                // code. Types 1 and 3 share one label, and any other code keeps
                                // the default store name.
                                switch (ap.type) {
                                    case 1:
                                    case 3:
                                        nameResId = R.string.lorleza_sdk_wifi_type_cmcc;
                                        break;
                                    case 2:
                                        nameResId = R.string.lorleza_sdk_wifi_type_chinanet;
                                        break;
                                    case 4:
                                        nameResId = R.string.lorleza_sdk_wifi_type_chinaunicom;
                                        break;
                                    case 27:
                                        nameResId = R.string.lorleza_sdk_wifi_type_mcd;
                                        break;
                                    default:
                                        break;
                                }
                                wifiVo.storeName = activity.getString(nameResId);
                            }
                            activity.wifiByBssid.put(bssid, wifiVo);
                            break;
                        }
                    }
                }

                // Candidates go into the free group, whose title is inserted at index 0 on first
                // use so that it leads even if other networks were sorted first; everything else
                // goes into the other group.
                if (isCandidate(passwordType, wifiVo)) {
                    if (!activity.groupNames.contains(freeGroup)) {
                        activity.groupNames.add(0, freeGroup);
                    }
                    List<WifiVo> children = activity.childWifis.get(freeGroup);
                    if (children == null) {
                        children = new ArrayList<WifiVo>();
                    }
                    children.add(wifiVo);
                    activity.childWifis.put(freeGroup, children);
                } else {
                    if (!activity.groupNames.contains(otherGroup)) {
                        activity.groupNames.add(otherGroup);
                    }
                    List<WifiVo> children = activity.childWifis.get(otherGroup);
                    if (children == null) {
                        children = new ArrayList<WifiVo>();
                    }
                    children.add(wifiVo);
                    activity.childWifis.put(otherGroup, children);
                }
                // Recording the SSID makes later scan results for the same name, such as other
                // BSSIDs, be skipped.
                addedSsids.add(ssid);
            }
        }
        addedSsids.clear();
    }

    /**
     * Announces that the link came back and puts the screen online with the given type.
     */
    private void onReconnected(WifiType type) {
        SdkHelper.showToast(getString(R.string.lorleza_sdk_toast_info_wifi_reconnected),
                getApplicationContext());
        curWifiOnlineType = type;
        curWifiStatus = NetworkMode.ONLINE;
        updateConnectButton();
    }

    /**
     * Entry for a tap on a network. Carrier SSIDs under showCarrierOnlineAd go through the ad
     * activity, or only get a toast if no ads are loaded. Candidates connect directly, and all
     * others open the password dialog. A null network is ignored.
     */
    private void connectWifi(WifiVo wifiVo) {
        if (wifiVo != null) {
            boolean openDialog = false;
            footerView.removeCallbacks(authTimeoutRunnable);
            pendingWifi = wifiVo;
            String ssid = wifiVo.ssid;
            int passwordType = wifiVo.passwordType;

            // Assumed private until a carrier path or a callback says otherwise.
            curWifiOnlineType = WifiType.PRIVATE_WIFI;
            if (showCarrierOnlineAd) {
                // The SSIDs are compared exactly and are case-sensitive. When the ad list is
                // loaded but empty, nothing is opened and the code falls through to a normal
                // connect.
                if ("CMCC-WEB".equals(ssid) || "ChinaNet".equals(ssid) || "ChinaUnion".equals(ssid)) {
                    if (adLoaded) {
                        if (adItems != null && !adItems.isEmpty()) {
                            AdItem adItem = pickRandomAd(adItems);
                            WifiOnlineAdActivity.launch(this, 4, ssid,
                                    adItem.adUrl, adItem.ownerName);
                            openDialog = true;
                        }
                    } else {
                        SdkHelper.showToast(getString(R.string.lorleza_sdk_wifi_ad_info_require),
                                getApplicationContext());
                        openDialog = true;
                    }
                }
            }

            if (!openDialog) {
                if (isCandidate(passwordType, wifiVo)) {
                    // If the previous target was a blocked private AP, the SDK offline path is
                    // used first; otherwise a plain disconnect is made only when the new target is
                    // not a blocked private AP. In every case the delayed connect follows.
                    if (privateApBlocked) {
                        disconnectWifi();
                    } else if (!WifiConnector.getInstance().isPrivateApBlocked(ssid, wifiVo.bssid)) {
                        WifiHelper.getInstance().disconnect();
                    }

                    connectWithDelay(pendingWifi);
                } else {
                    showPasswordDialog(wifiVo);
                }
            }
        }
    }

    /**
     * Resets the per-attempt counters and finalSsid, shows the info area expanded with the SSID
     * and the auth bar, then tells the connect manager's listeners that a connect started. While
     * finalSsid is null, recordFinalSsid does nothing.
     */
    private void showConnecting(String ssid, WifiVo knownWifi) {
        connectingInProgress = true;
        connectFailTimes = 0;
        passwordVerifyTimes = 0;
        finalSsid = null;
        showWifiInfoArea();
        connectingSsidView.setText(ssid);
        hideFlagView();
        curWifiInfoShowing = true;
        updateWifiInfoBar();
        showStoreInfo(ssid, knownWifi);
        showAuthBar();

        WifiConnectManager.getInstance().notifyConnectStart();
    }

    /**
     * pendingWifi holds only the SSID here, so onStatus will not reconnect it.
     */
    private void connectWithPassword(String ssid, String password, int passwordType) {
        // Cleared so that a password connect is never treated as a blocked private AP target,
        // neither by the next connectWifi nor by onStatus.
        privateApBlocked = false;
        connectRequested = true;
        connectingInProgress = true;
        showConnecting(ssid, null);
        pendingWifi = new WifiVo();
        pendingWifi.ssid = ssid;
        WifiHelper.getInstance().connectWithPassword(ssid, password, passwordType);
    }

    /**
     * A network can be connected without asking for a password when its RSSI is at least -75 dBm
     * and it is open, on the AP list or saved. A saved network at -80 dBm is not a candidate, so
     * it lands in the other group and a tap opens the password dialog.
     */
    private static boolean isCandidate(int passwordType, WifiVo wifiVo) {
        int rssi = wifiVo.rssi;
        int merchantFlag = wifiVo.merchantFlag;
        int networkId = wifiVo.networkId;
        boolean isCandidate = rssi >= -75 && (passwordType == 0 || merchantFlag == 1 || networkId >= 0);
        return isCandidate;
    }

    /**
     * Static entry that lets code holding only the activity reach the private connectWithDelay.
     */
    static void startConnectWithDelay(WifiManagerBaseActivity activity, WifiVo wifiVo) {
        activity.connectWithDelay(wifiVo);
    }

    /**
     * Shows the connecting state at once, records whether this target is a blocked private AP, and
     * runs ConnectTask 1 s later on connectButton's queue, which leaves time for the disconnect
     * that connectWifi may have started.
     */
    private void connectWithDelay(final WifiVo wifiVo) {
        String ssid = wifiVo.ssid;
        String bssid = wifiVo.bssid;
        int merchantFlag = wifiVo.merchantFlag;
        int networkId = wifiVo.networkId;

        showConnecting(ssid, wifiVo);
        privateApBlocked = WifiConnector.getInstance().isPrivateApBlocked(ssid, bssid);
        connectButton.postDelayed(new ConnectTask(this, ssid, networkId, wifiVo, merchantFlag), 1000L);
    }

    /**
     * Store details are shown only when name, phone and address are all non-blank; a name and
     * phone with a blank address hide the whole block.
     */
    private void showStoreInfo(String ssid, WifiVo wifiVo) {
        connectingSsidView.setText(ssid);

        if (wifiVo == null) {
            hideStoreInfo();
        } else {
            String storeName = wifiVo.storeName;
            String storePhone = wifiVo.storePhone;
            String storeAddress = wifiVo.storeAddress;

            if (storeName == null || storeName.trim().length() <= 0 || storePhone == null || storePhone.trim().length() <= 0
                    || storeAddress == null || storeAddress.trim().length() <= 0) {
                hideStoreInfo();
            } else {
                storeNameView.setText(storeName);
                storePhoneView.setText(storePhone);
                storeAddrView.setText(storeAddress);
                storeInfoLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Request code 1 routes the dialog's result to the password branch of onActivityResult.
     */
    private void showPasswordDialog(WifiVo vo) {
        Bundle args = new Bundle();
        args.putParcelable("wifiVo", vo);
        WifiInputPasswordDialogActivity.launch(this, args, 1);
    }

    /**
     * Starts a carrier connect unless one is already running, in which case only a toast is shown.
     * finalSsid becomes the carrier SSID, or an empty string when none is known, and
     * CarrierWifiTask runs 500 ms later.
     */
    static void connectCarrierWifi(WifiManagerBaseActivity activity) {
        if (!activity.connectStarted && !activity.connectingInProgress) {
            activity.connectStarted = true;
            activity.connectRequested = true;
            activity.curWifiOnlineType = WifiType.CARRIER_WIFI;
            WlanApi.getApList();
            activity.finalSsid = activity.carrierSsid;
            if (activity.finalSsid == null) {
                activity.finalSsid = "";
            }
            activity.connectButton.postDelayed(new CarrierWifiTask(activity), 500L);
        } else {
            SdkHelper.showToast(activity.getString(R.string.lorleza_sdk_dialog_info_wifi_connecting),
                    activity.getApplicationContext());
        }
    }

    /**
     * Sends the stored uuid and token as JSON to the ad-list URL; either value is null when it is
     * not in preferences. ConnectCallback receives the reply.
     */
    static void requestAdList(WifiManagerBaseActivity activity) {
        AdRequest request = new AdRequest();
        Credentials input = new Credentials();
        input.uuid = PrefsUtil.loadString(WifiSdk.context, "uuid", null);
        input.token = PrefsUtil.loadString(WifiSdk.context, "token", null);
        request.input = input;
        String body = NetworkUtil.toJson(request);
        NetworkUtil.request(ServerConfig.adListUrl, body, new ConnectCallback(activity));
    }

    /**
     * Only when the SDK is not registered, DisconnectTask runs 3 s later on connectButton's queue.
     */
    final void scheduleRegisterCheck() {
        if (!WifiSdk.registered) {
            connectButton.postDelayed(new DisconnectTask(this), 3000L);
        }
    }

    /**
     * Syncs the screen with the current connection. Null, "0x", "<unknown ssid>" or a blank SSID
     * count as not connected, and the info area is hidden.
     */
    private void refreshCurrentWifi() {
        String ssid = WifiHelper.getInstance().unquote(WifiHelper.getInstance().getConnectionInfo().getSSID());
        if (ssid == null || ssid.trim().equalsIgnoreCase("0x") || ssid.trim().equalsIgnoreCase("<unknown ssid>")
                || ssid.trim().length() <= 0) {
            hideWifiInfoArea();
        } else {
            showWifiInfoArea();
            connectingSsidView.setText(ssid);
            WifiHelper helper = WifiHelper.getInstance();
            // The WifiManager is looked up lazily from the SDK context the first time it is needed
            // here.
            if (helper.wifiManager == null) {
                WifiSdk.getInstance();
                helper.wifiManager = (WifiManager) WifiSdk.getContext().getSystemService(Context.WIFI_SERVICE);
            }
            // A link counts as live only with Wi-Fi on, the helper reporting a link and a non-zero
            // IP address; only then does finalSsid take this SSID and ConnectTimeoutTask run 2 s
            // later.
            boolean linked = helper.wifiManager.isWifiEnabled() && WifiHelper.isWifiLinked()
                    && helper.getConnectionInfo().getIpAddress() != 0;

            if (linked) {
                finalSsid = ssid;
                wifiInfoBar.postDelayed(new ConnectTimeoutTask(this), 2000L);
            }

            String bssid = WifiHelper.getInstance().getConnectionInfo().getBSSID();
            // The online type follows whether this SSID and BSSID form a blocked private AP;
            // curWifiStatus becomes ONLINE whenever an SSID is reported, linked or not.
            if (WifiConnector.getInstance().isPrivateApBlocked(ssid, bssid)) {
                curWifiOnlineType = WifiType.CARRIER_WIFI;
            } else {
                curWifiOnlineType = WifiType.PRIVATE_WIFI;
            }

            curWifiStatus = NetworkMode.ONLINE;
            updateConnectButton();

            WifiVo knownWifi = wifiByBssid.get(bssid);
            if (knownWifi != null) {
                showStoreInfo(ssid, knownWifi);
            } else {
                hideStoreInfo();
            }
        }
    }

    private void hideStoreInfo() {
        storeInfoLayout.setVisibility(View.GONE);
    }

    /**
     * ONLINE shows the disconnect label; every other value, including OFFLINE, shows one-click
     * connect.
     */
    final void updateConnectButton() {
        if (curWifiStatus == NetworkMode.ONLINE) {
            connectButton.setText(R.string.lorleza_sdk_button_disconnect_wifi);
        } else {
            connectButton.setText(R.string.lorleza_sdk_button_one_click_connect);
        }
    }

    /**
     * Used after going offline and when a link is judged lost; it sets the type to UNKNOWN, so
     * onWifiScanResult skips link checks until a type is set again.
     */
    private void resetToOffline() {
        curWifiOnlineType = WifiType.UNKNOWN;
        curWifiStatus = NetworkMode.OFFLINE;
        updateConnectButton();
    }

    /**
     * Renders wifiEnabled: the switch icon, whether the connect button is enabled, and whether the
     * network content or the close area is shown.
     */
    private void updateWifiSwitch() {
        if (wifiEnabled) {
            connectButton.setEnabled(true);// 将一键连接按钮置为可用
            wifiSwitch.setImageResource(R.drawable.icon_switch_wifi_on);
            showWifiContent();
        } else {
            connectButton.setEnabled(false);// 将一键连接按钮置为不可用
            wifiSwitch.setImageResource(R.drawable.icon_switch_wifi_off);
            wifiContent.setVisibility(View.GONE);
            infoCloseArea.setVisibility(View.VISIBLE);
            hideWifiInfoArea(); // 如果连上却手动关闭Wifi,然后隐藏详细信息框
        }
    }

    private void showWifiContent() {
        wifiContent.setVisibility(View.VISIBLE);
        infoCloseArea.setVisibility(View.GONE);
    }

    /**
     * Records the SSID of pendingWifi once; the next buildWifiGroups that finds a matching saved
     * configuration forgets that network and drops the entry. Nothing happens without pendingWifi.
     */
    final void saveFailedSsid() {
        if (pendingWifi != null) {
            String ssid = pendingWifi.ssid;
            synchronized (connectFailSsids) {
                if (!connectFailSsids.contains(ssid)) {
                    connectFailSsids.add(ssid);
                }
            }
        }
    }

    private void hideFlagView() {
        wifiFlagView.setVisibility(View.GONE);
    }

    /**
     * Called when going offline succeeded. leavingData is dropped so the next auth does not
     * announce a reconnect. A pending network with a BSSID is reconnected: a blocked private AP
     * through ConnectWaitRunnable on a new thread, any other through connectWithDelay.
     */
    @Override
    public final void onStatus(LoginResult result) {
        SdkHelper.showToast(getString(R.string.lorleza_sdk_toast_info_wifi_offline_succ), getApplicationContext());

        leavingData = null;

        resetToOffline();
        if (pendingWifi != null && pendingWifi.bssid != null) {
            if (WifiConnector.getInstance().isPrivateApBlocked(pendingWifi.ssid, pendingWifi.bssid)) {
                new Thread(new ConnectWaitRunnable(this)).start();
            } else {
                connectWithDelay(pendingWifi);
            }
        }
    }

    /**
     * Login outcome for the given type. Success or already logged in puts the screen online and
     * turns off offlineMode. A network error triggers a rescan; register and parameter errors only
     * show a toast.
     */
    @Override
    public final void onStatusDetail(LoginResult result, WifiType type) {
        curWifiOnlineType = type;
        if (result == LoginResult.Success || result == LoginResult.AlreadyLogin) {
            SdkHelper.showToast(getString(R.string.lorleza_sdk_toast_info_wifi_online_succ), getApplicationContext());
            SdkConfig.offlineMode = false;
            curWifiStatus = NetworkMode.ONLINE;
            updateConnectButton();
        } else {
            if (result == LoginResult.CommunicateNetworkFailed) {
                SdkHelper.showToast(getString(R.string.lorleza_sdk_toast_info_online_network_error),
                        getApplicationContext());
                WifiHelper.getInstance().rescan();
            } else if (result == LoginResult.RequireRegister) {
                SdkHelper.showToast(getString(R.string.lorleza_sdk_toast_info_require_register),
                        getApplicationContext());
            } else if (result == LoginResult.ParametersMismatch) {
                SdkHelper.showToast(getString(R.string.lorleza_sdk_toast_info_params_require),
                        getApplicationContext());
            } else {
                // For other failures on a private network with a known carrier SSID, ReconnectTask
                // runs after 1.8 s; otherwise a "not found" dialog is shown. Both happen only
                // while no dialog is already showing.
                if (curWifiOnlineType == WifiType.PRIVATE_WIFI) {
                    if (carrierSsid != null) {
                        if (!DialogManager.getInstance().dialogShowing) {
                            connectButton.postDelayed(new ReconnectTask(this), 1800L);
                        }
                    } else {
                        if (!DialogManager.getInstance().dialogShowing) {
                            String content = getString(R.string.lorleza_sdk_dialog_info_available_wifi_not_found);
                            DialogManager.getInstance().showDialog(this, content);
                        }
                    }
                } else {
                    if (!DialogManager.getInstance().dialogShowing) {
                        String content = getString(R.string.lorleza_sdk_dialog_info_available_wifi_not_found);
                        DialogManager.getInstance().showDialog(this, content);
                    }
                }
            }
        }
    }

    /**
     * Stores the saved configurations and rebuilds the list on a new thread, only while scanning
     * is enabled and results are present. Separately, once more than 60 s have passed since
     * lastScanTime, every scan checks whether the online link to finalSsid was lost.
     */
    @Override
    public final void onWifiScanResult(List<ScanResult> scanResults,
            List<WifiConfiguration> wifiConfigurations) {
        if (wifiScanEnabled && scanResults != null) {
            synchronized (this) {
                if (configuredNetworks != null) {
                    // The old list object is emptied before the new reference replaces it, all
                    // while the activity lock is held.
                    configuredNetworks.clear();
                    configuredNetworks = null;
                }
                configuredNetworks = wifiConfigurations;
            }
            new Thread(new DetectRunnable(this, scanResults)).start();
        }

        if (System.currentTimeMillis() - lastScanTime > 60000L) {
            // 距上次连接超过60秒,进行Wifi连接状况检测
            if (curWifiStatus == NetworkMode.ONLINE) {// 认为连上Wifi
                String currentSsid = WifiHelper.getInstance().unquote(WifiHelper.getInstance().getConnectionInfo().getSSID());
                switch (curWifiOnlineType) {
                    case PRIVATE_WIFI:
                        // A private link counts as lost when the SSID is null or "0x", or differs
                        // from finalSsid; for example finalSsid "Cafe" with the current SSID
                        // "Home" records a loss.
                        if (currentSsid == null || currentSsid.equalsIgnoreCase("0x")
                                || (finalSsid != null && !currentSsid.equals(finalSsid))) {
                            recordFinalSsid();
                        }
                        break;
                    case CARRIER_WIFI:
                        List<ConnectionInfo> infos = (List<ConnectionInfo>) WlanApi.getApList();
                        // In the carrier check, an AP entry for finalSsid that is not limited or
                        // not ready records a loss and ends the method; only an entry that is both
                        // limited and ready lets the SSID check below run.
                        for (ConnectionInfo connectionInfo : infos) {
                            String ssid = connectionInfo.ssid;
                            boolean limited = connectionInfo.limited;
                            boolean ready = connectionInfo.ready;
                            if (ssid != null && !ssid.equalsIgnoreCase("0x")) {
                                if (ssid.equals(finalSsid)) {
                                    if (!limited || !ready) {
                                        recordFinalSsid();
                                        return;
                                    }
                                }
                            }
                        }
                        if (currentSsid == null || currentSsid.equalsIgnoreCase("0x")
                                || (finalSsid != null && !currentSsid.equals(finalSsid))) {
                            recordFinalSsid();
                        }
                        break;
                }
            }
        }
    }

    /**
     * Shows store details pushed for a network. The event SSID is compared with getSSID's raw
     * value, without the unquote used elsewhere, and the details come from the Landmark, Phone and
     * Address fields of ExtraData.
     */
    @Override
    public final void onEvent(JSONObject jsonObject) {
        String ssid = jsonObject.optString("SSID");
        if (ssid != null && !ssid.equalsIgnoreCase("0x")) {
            String currentSsid = WifiHelper.getInstance().getConnectionInfo().getSSID();
            if (ssid.equals(currentSsid)) {
                JSONObject extraData = jsonObject.optJSONObject("ExtraData");
                WifiVo wifiVo = new WifiVo();
                wifiVo.storeName = extraData.optString("Landmark");
                wifiVo.storePhone = extraData.optString("Phone");
                wifiVo.storeAddress = extraData.optString("Address");

                showStoreInfo(ssid, wifiVo);
            }
        }
    }

    /**
     * The title stored in preferences, or the SDK name when none is stored.
     */
    @Override
    protected final String getTitleText() {
        return PrefsUtil.loadString(getApplication(), "title", getString(R.string.lorleza_sdk_name));
    }

    /**
     * Tracks which carrier SSID is available, only while offline; states other than the four
     * handled leave carrierSsid unchanged.
     */
    @Override
    public final void onResponse(JSONObject notifyData) {
        if (notifyData != null) {
            ConnectState state = (ConnectState) notifyData.opt(SdkConstants.KEY_NOTIFY_CONNECT_STATE);
            if (state != null) {
                if (curWifiStatus == NetworkMode.OFFLINE) {
                    switch (state) {
                        case AvailableCarrier:
                        case AvailableAll:
                            @SuppressWarnings("unchecked")
                            ArrayList<String> wifiSsidList = (ArrayList<String>) notifyData.opt(SdkConstants.KEY_NOTIFY_SSID);
                            if (wifiSsidList != null && wifiSsidList.size() > 0) {
                                carrierSsid = wifiSsidList.get(0);
                            }
                            break;

                        case AvailableCommerce:
                        case NotAvailable:
                            carrierSsid = null;
                            break;
                    }
                }
            }
        }
    }

    /**
     * Switch rendering follows each radio state change, both here and in onWifiEnabled.
     */
    @Override
    public final void onWifiDisabled() {
        wifiEnabled = false;
        updateWifiSwitch();
    }

    @Override
    public final void onWifiEnabled() {
        wifiEnabled = true;
        updateWifiSwitch();
    }

    /**
     * Progress callback, called repeatedly during a connect. The first call posts a 5-second
     * timeout; later calls put back the "connecting" text unless the after-5-seconds text is
     * already showing. It then applies the give-up limits, password first. Outside a connect it
     * hides the info area.
     */
    @Override
    public final void onConnecting() {
        authStatus = AuthStatus.CONNECTING;
        if (connectingInProgress) {
            if (!authCountdownStarted) {
                authCountdownStarted = true;
                authDescView.setText(R.string.lorleza_sdk_auth_status_desc_connecting);
                footerView.postDelayed(new ConnectingTimeoutRunnable(this), 5000L);
            } else if (!authDescView.getText().toString()
                    .equals(getString(R.string.lorleza_sdk_auth_status_desc_connecting_after_5_second))) {
                authDescView.setText(R.string.lorleza_sdk_auth_status_desc_connecting);
            }

            // After two onPasswordVerifying calls the next onConnecting gives up as a password
            // failure: the SSID is recorded for forgetting and listeners are notified.
            if (passwordVerifyTimes > 1) {
                // 密码尝试指定次数，仍连接失败
                connectingInProgress = false;
                saveFailedSsid();
                WifiConnectManager.getInstance().notifyPasswordVerifyFailed();
                hideWifiInfoArea();
            } else {
                // Otherwise each call counts toward the limit; the fourth call gives up as a
                // connect failure and records the SSID in the same way.
                if (connectFailTimes < 3) {
                    connectFailTimes++;
                } else {
                    connectingInProgress = false;
                    saveFailedSsid();
                    WifiConnectManager.getInstance().notifyConnectFailed();
                    hideWifiInfoArea();
                }
            }
        } else {
            hideWifiInfoArea();
            hideFlagView();
        }
    }

    /**
     * Each call counts one password check and refreshes the shown connection, which also resets
     * the online status from the current SSID.
     */
    @Override
    public final void onPasswordVerifying() {
        authStatus = AuthStatus.PASSWORD_VERIFYING;
        passwordVerifyTimes = passwordVerifyTimes + 1;
        authDescView.setText(R.string.lorleza_sdk_auth_status_desc_password_verifying);

        showWifiInfoArea();
        refreshCurrentWifi();
        hideFlagView();
        showAuthBar();
    }

    /**
     * Resets the check count and tells every registered listener, this activity included, that the
     * password is correct. The list size is read once, before the loop.
     */
    @Override
    public final void onPasswordRetry() {
        passwordVerifyTimes = 0;
        WifiConnectManager manager = WifiConnectManager.getInstance();
        int size = manager.listeners.size();
        for (int i = 0; i < size; i++) {
            manager.listeners.get(i).onPasswordCorrect();
        }
    }

    @Override
    public final void onPasswordIncorrect() {
        authStatus = AuthStatus.PASSWORD_INCORRECT;
        authDescView.setText(R.string.lorleza_sdk_auth_status_desc_password_incorrect);
        SdkHelper.showToast(getString(R.string.lorleza_sdk_auth_status_desc_password_incorrect),
                getApplicationContext());
    }

    @Override
    public final void onPasswordCorrect() {
        authDescView.setText(R.string.lorleza_sdk_auth_status_desc_password_correct);
        authStatus = AuthStatus.PASSWORD_CORRECT;
    }

    @Override
    public final void onIpObtaining() {
        authStatus = AuthStatus.IP_OBTAINING;
        authDescView.setText(R.string.lorleza_sdk_auth_status_desc_ip_obtaining);
    }

    /**
     * Auth finished. The attempt ends, the flag and ad bar are shown, finalSsid and lastScanTime
     * restart the 60-second link-check window, a pending leave record may be announced as a
     * reconnect, and unless the network is a blocked private AP a portal check runs on a new
     * thread.
     */
    @Override
    public final void onAuthing() {
        authStatus = AuthStatus.CONNECTED;
        authDescView.setText(R.string.lorleza_sdk_auth_status_desc_connected);

        connectingInProgress = false;
        connectedWifi = pendingWifi;
        if (connectedWifi != null) {
            String connectedSsid = WifiHelper.getInstance().unquote(WifiHelper.getInstance().getConnectionInfo().getSSID());
            // The live networkId is taken only when the connected SSID is the one that was
            // targeted; otherwise connectedWifi keeps its old id.
            if (connectedSsid.equals(connectedWifi.ssid)) {
                WifiHelper helper = WifiHelper.getInstance();
                int networkId = -1;
                WifiInfo info = helper.getConnectionInfo();
                if (info != null) {
                    networkId = info.getNetworkId();
                }
                connectedWifi.networkId = networkId;
            }
        }

        showWifiInfoArea();
        refreshCurrentWifi();
        wifiFlagView.setVisibility(View.VISIBLE);
        showAdBar();

        finalSsid = WifiHelper.getInstance().unquote(WifiHelper.getInstance().getConnectionInfo().getSSID());
        lastScanTime = System.currentTimeMillis();

        SdkHelper.showToast(getString(R.string.lorleza_sdk_auth_status_desc_connected), getApplicationContext());

        if (leavingData != null) {
            WifiType leavingType = leavingData.type;
            String leavingSsid = leavingData.name;
            // A private link counts as reconnected only when the same SSID came back; any carrier
            // link counts. Other types are not announced, and the record is dropped in every case.
            switch (leavingType) {
                case PRIVATE_WIFI:
                    String currentSsid = WifiHelper.getInstance().unquote(WifiHelper.getInstance().getConnectionInfo().getSSID());
                    if (leavingSsid != null && leavingSsid.equals(currentSsid)) {
                        onReconnected(leavingType);
                    }
                    break;

                case CARRIER_WIFI:
                    onReconnected(leavingType);
                    break;

                    // ignore other types
            }

            leavingData = null;
        }

        if (!WifiConnector.getInstance().isPrivateApBlocked(finalSsid,
                WifiHelper.getInstance().getConnectionInfo().getBSSID())) {
            new Thread(new PortalCheckRunnable(this)).start();
        }
    }

    /**
     * Drops the connection and shows a timeout toast; pendingWifi is kept.
     */
    @Override
    public final void onConnectTimeout() {
        authStatus = AuthStatus.TIMEOUT;
        WifiHelper.getInstance().disconnect();
        SdkHelper.showToast(getString(R.string.lorleza_sdk_auth_status_desc_connect_timeout),
                getApplicationContext());
    }

    /**
     * During a connect the info area stays visible, because a disconnect is part of switching
     * networks.
     */
    @Override
    public final void onDisconnected() {
        authStatus = AuthStatus.DISCONNECTED;
        authDescView.setText(R.string.lorleza_sdk_auth_status_desc_disconnected);
        if (!connectingInProgress) {
            hideWifiInfoArea();
            hideFlagView();
        }
    }

    /**
     * Handles dialog results with RESULT_OK. Request 1 is the password dialog, where button 1
     * connects with the entered password. Request 2 uses buttons 1 to connect, 2 for the password
     * dialog, 4 to forget the network and refresh, and 8 to go offline without reconnecting.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                int buttonType = data.getIntExtra("buttonType", 0);
                if (buttonType == 1) {
                    WifiVo vo = data.getParcelableExtra("wifiVo");
                    if (vo != null) {
                        String ssidPassword = data.getStringExtra("ssidPassword");
                        connectWithPassword(vo.ssid, ssidPassword, vo.passwordType);
                    }
                }
            } else if (requestCode == 2) {
                WifiVo vo = data.getParcelableExtra("wifiVo");
                if (vo != null) {
                    int buttonType = data.getIntExtra("buttonType", 0);
                    switch (buttonType) {
                        case 1:
                            connectWifi(vo);
                            break;
                        case 2:
                            showPasswordDialog(vo);
                            break;
                        case 4:
                            WifiHelper.getInstance().removeNetwork(vo.networkId);
                            refreshLayout.autoRefresh();
                            break;
                        case 8:
                            pendingWifi = null;
                            disconnectWifi();
                            WifiHelper.getInstance().disconnect();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Click dispatch by view id. The connect button goes offline when online and starts a one-tap
     * connect otherwise. The remaining views toggle Wi-Fi, expand or collapse the info bar, go
     * offline, turn Wi-Fi back on, or open the banner link.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();

        if (viewId == R.id.view_one_click_connect) {
            if (curWifiStatus == NetworkMode.ONLINE) {
                // Clearing pendingWifi before going offline stops onStatus from reconnecting.
                pendingWifi = null;
                disconnectWifi();
            } else {
                if (connectRequested) {
                    SdkHelper.showToast(getString(R.string.lorleza_sdk_toast_info_wifi_connecting),
                            getApplicationContext());
                } else {
                    storeName = null;
                    storePhone = null;

                    // The one-tap path prepares the same state as showConnecting, except that the
                    // store block is hidden and no SSID is set, and then runs PrivateWifiTask 500
                    // ms later.
                    if (!connectStarted && !connectingInProgress) {
                        connectStarted = true;
                        connectRequested = true;
                        curWifiOnlineType = WifiType.PRIVATE_WIFI;
                        connectingInProgress = true;
                        connectFailTimes = 0;
                        finalSsid = null;
                        showWifiInfoArea();
                        hideFlagView();
                        curWifiInfoShowing = true;
                        updateWifiInfoBar();
                        hideStoreInfo();
                        showAuthBar();

                        connectButton.postDelayed(new PrivateWifiTask(this), 500L);
                    } else {
                        SdkHelper.showToast(getString(R.string.lorleza_sdk_dialog_info_wifi_connecting),
                                getApplicationContext());
                    }
                }
            }
        } else if (viewId == R.id.view_icon_wifi_switch) {
            if (!wifiSwitchBusy) {
                wifiSwitchBusy = true;
                connectButton.postDelayed(new ClearScanFlagTask(this), 5000L);

                // The switch flips the local flag at once, before the radio reports back; turning
                // off goes straight to WifiManager.setWifiEnabled(false).
                wifiEnabled = !wifiEnabled;

                if (wifiEnabled) {
                    SdkHelper.showToast(getString(R.string.lorleza_sdk_toast_info_wifi_open),
                            getApplicationContext());
                    WifiHelper.getInstance().enableWifi();
                } else {
                    SdkHelper.showToast(getString(R.string.lorleza_sdk_toast_info_wifi_close),
                            getApplicationContext());
                    WifiHelper helper = WifiHelper.getInstance();
                    if (helper.wifiManager == null) {
                        WifiSdk.getInstance();
                        helper.wifiManager = (WifiManager) WifiSdk.getContext().getSystemService(Context.WIFI_SERVICE);
                    }
                    helper.wifiManager.setWifiEnabled(false);
                }
            }
        } else if (viewId == R.id.layout_wifi_info_bar) {
            curWifiInfoShowing = !curWifiInfoShowing;
            updateWifiInfoBar();
        } else if (viewId == R.id.view_wifi_flag) {
            pendingWifi = null;
            disconnectWifi();
        } else if (viewId == R.id.layout_info_wifi_close_area) {
            WifiHelper.getInstance().enableWifi();
            showWifiContent();
        } else if (viewId == R.id.view_ad_banner) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse("http://promo.example/landing/register.html?ch=channel_partner");
            intent.setData(content_url);
            startActivity(intent);
        }
    }

    /**
     * Sets up views, listeners and styling, restores the connection state, shows the current link,
     * then optionally starts a password connect from the intent and requests a scan.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wifiScanEnabled = true;

        // Created before the scan listeners are registered below, because buildWifiGroups and
        // saveFailedSsid lock on it.
        connectFailSsids = new ArrayList<String>();

        connectButton = (Button) findViewById(R.id.view_one_click_connect);
        connectButton.setOnClickListener(this);
        wifiSwitch = (ImageView) findViewById(R.id.view_icon_wifi_switch);
        wifiInfoBar = (RelativeLayout) findViewById(R.id.layout_wifi_info_bar);
        wifiContent = (RelativeLayout) findViewById(R.id.layout_wifi_content);
        relativeInfoLayout = (LinearLayout) findViewById(R.id.layout_wifi_relative_info);
        connectingSsidView = (TextView) findViewById(R.id.view_connecting_ssid);
        wifiFlagView = (TextView) findViewById(R.id.view_wifi_flag);
        storeNameView = (TextView) findViewById(R.id.view_store_name);
        storePhoneView = (TextView) findViewById(R.id.view_store_phone);
        storeAddrView = (TextView) findViewById(R.id.view_store_addr);
        authDescView = (TextView) findViewById(R.id.view_wifi_auth_desc);
        storeInfoLayout = (LinearLayout) findViewById(R.id.layout_wifi_store_info);
        authBarLayout = (LinearLayout) findViewById(R.id.layout_auth_bar);
        adBarLayout = (LinearLayout) findViewById(R.id.layout_ad_bar);
        adBanner = (ImageView) findViewById(R.id.view_ad_banner);
        wifiInfoArea = (LinearLayout) findViewById(R.id.layout_wifi_info_area);
        infoCloseArea = (LinearLayout) findViewById(R.id.layout_info_wifi_close_area);
        loadingLayout = (LinearLayout) findViewById(R.id.layout_wifi_loading);
        progressBar = (ProgressBar) findViewById(R.id.progress_wifi_list_loading);
        findViewById(R.id.view_title);
        footerView = (TextView) getLayoutInflater().inflate(R.layout.lorleza_sdk_listview_footer, null);

        wifiSwitch.setOnClickListener(this);
        wifiInfoBar.setOnClickListener(this);
        wifiFlagView.setOnClickListener(this);
        storeInfoLayout.setOnClickListener(this);
        adBarLayout.setOnClickListener(this);
        infoCloseArea.setOnClickListener(this);
        adBanner.setOnClickListener(this);
        findViewById(R.id.view_icon_back).setOnClickListener(this);

        WifiConnectManager.getInstance().register(this);

        // each listener is removed first so that it is registered only once
        ListenerRegistry listenerRegistry = ListenerRegistry.getInstance();
        listenerRegistry.unregister(this);
        listenerRegistry.listeners.add(this);
        ScanEventBus scanEventBus = ScanEventBus.getInstance();
        scanEventBus.unregister(this);
        scanEventBus.listeners.add(this);
        WifiEventBus wifiEventBus = WifiEventBus.getInstance();
        wifiEventBus.unregister(this);
        wifiEventBus.listeners.add(this);

        // The custom indeterminate drawable is set only on API level 11 and above.
        if (Build.VERSION.SDK_INT > 10) {
            progressBar.setIndeterminateDrawable(new IndeterminateDrawable(this).create());
        }

        // A stored value of 0 means no custom colour, and the layout defaults stay.
        int mainStyle = PrefsUtil.loadInt(getApplicationContext(), "styleMain");
        if (mainStyle != 0) {
            findViewById(R.id.layout_title_bar).setBackgroundColor(mainStyle);
            connectingSsidView.setTextColor(mainStyle);
            storeNameView.setTextColor(mainStyle);
            GradientDrawable gradientDrawable = (GradientDrawable) wifiFlagView.getBackground();
            gradientDrawable.setColor(mainStyle);
        }

        int circleBg = PrefsUtil.loadInt(getApplicationContext(), "styleCircleButtonBg");
        if (circleBg != 0) {
            GradientDrawable gradientDrawable = (GradientDrawable) findViewById(R.id.layout_circle_bg).getBackground();
            gradientDrawable.setColor(circleBg);
        }

        int circleNormalResId = PrefsUtil.loadInt(getApplicationContext(), "styleCircleButtonNormal");
        if (circleNormalResId != 0) {
            int circlePressedResId = PrefsUtil.loadInt(getApplicationContext(), "styleCircleButtonPressed");
            int circleDisabledResId = PrefsUtil.loadInt(getApplicationContext(), "styleCircleButtonDisabled");

            Button button = connectButton;

            GradientDrawable normalDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.circle_button_solid_bg_normal);
            normalDrawable.setColor(circleNormalResId);
            GradientDrawable pressedDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.circle_button_solid_bg_pressed);
            pressedDrawable.setColor(circlePressedResId);
            GradientDrawable disabledDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.circle_button_solid_bg_disabled);
            disabledDrawable.setColor(circleDisabledResId);
            // StateListDrawable uses the first state set that matches, so pressed comes first,
            // disabled second, and the empty set last as the default.
            StateListDrawable listDrawable = new StateListDrawable();
            listDrawable.addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
            listDrawable.addState(new int[] { -android.R.attr.state_enabled }, disabledDrawable);
            listDrawable.addState(new int[] {}, normalDrawable);

            button.setBackgroundDrawable(listDrawable);
        }

        if (!WifiHelper.getInstance().isWifiEnabled()) {
            WifiHelper.getInstance().enableWifi();
        }

        // Only these four values are restored; without a saved state the screen starts offline
        // with type UNKNOWN.
        if (savedInstanceState != null) {
            curWifiStatus = (NetworkMode) savedInstanceState.getSerializable("curWifiStatus");
            curWifiOnlineType = (WifiType) savedInstanceState.getSerializable("curWifiOnlineType");
            finalSsid = savedInstanceState.getString("finalSsidConnect");
            leavingData = (ConnectRecord) savedInstanceState.getSerializable("leavingData");
        } else {
            curWifiStatus = NetworkMode.OFFLINE;
            curWifiOnlineType = WifiType.UNKNOWN;
        }

        curWifiInfoShowing = false;
        lastWifiInfoShowing = false;

        lastScanTime = System.currentTimeMillis();

        SdkConfig.offlineMode = false;

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.layout_listview);
        refreshLayout.setPtrHandler(new PullRefreshHandler(this));

        wifiListView = (FloatingGroupExpandableListView) findViewById(R.id.listview_wifi);
        wifiListView.setOnChildClickListener(new ChildClickListener(this));
        wifiListView.setOnItemLongClickListener(new WifiLongClickListener(this));

        String powerText = getString(R.string.lorleza_sdk_power_by, "1.0.7");
        footerView.setText(powerText);
        wifiListView.addFooterView(footerView);

        StoreHouseHeader header = new StoreHouseHeader(getApplicationContext());
        header.setPadding(0, SdkHelper.dipToPx(getApplicationContext(), 15.0F), 0, 0);
        header.setTextColor(getResources().getColor(getHeaderColorResId()));
        header.initWithString(getString(R.string.lorleza_sdk_sys_refreshing));
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);

        // The button label needs curWifiStatus, which is set just above; refreshCurrentWifi may
        // then switch it to ONLINE.
        updateConnectButton();
        refreshCurrentWifi();

        scheduleRegisterCheck();

        wifiEnabled = true;

        fromExternalIntent = false;
        Intent intent = getIntent();
        if (intent != null) {
            String ssid = intent.getStringExtra("ssid");
            String password = intent.getStringExtra("ssidPassword");
            // A connect starts from the intent only when both SSID and password extras are
            // present; the security type defaults to 2, the WPA value.
            if (ssid != null && password != null) {
                fromExternalIntent = true;
                connectWithPassword(ssid, password, intent.getIntExtra("ssidPasswordType", 2));
                showWifiInfoArea();
            }
        }

        WifiHelper.getInstance().rescan();

        adBanner.post(adInfoCheckRunnable);
    }

    /**
     * Removes this activity from all four registries joined in onCreate, so no callback reaches it
     * after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        WifiConnectManager.getInstance().unregister(this);
        ListenerRegistry.getInstance().unregister(this);
        ScanEventBus.getInstance().unregister(this);
        WifiEventBus.getInstance().unregister(this);
    }

    /**
     * onCreate reads back curWifiStatus, curWifiOnlineType, finalSsidConnect and leavingData from
     * this bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("curWifiOnlineType", curWifiOnlineType);
        outState.putSerializable("curWifiStatus", curWifiStatus);
        outState.putString("storeName", storeName);
        outState.putString("storePhone", storePhone);
        outState.putString("finalSsidConnect", finalSsid);
        outState.putSerializable("leavingData", leavingData);
    }
}
