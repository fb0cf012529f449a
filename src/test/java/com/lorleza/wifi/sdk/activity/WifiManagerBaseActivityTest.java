package com.lorleza.wifi.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;

import com.lorleza.wifi.sdk.LorleZaWifiSdk;
import com.lorleza.wifi.sdk.R;
import com.lorleza.wifi.sdk.model.AdItem;
import com.lorleza.wifi.sdk.vo.WifiVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowScanResult;

@RunWith(RobolectricTestRunner.class)
public class WifiManagerBaseActivityTest {

    private static ScanResult scan(String ssid, String capabilities, int level) {
        return ShadowScanResult.newInstance(ssid, "00:00:00:00:00:0" + ssid.length(), capabilities, level, 2412);
    }

    /**
     * The list's rules: strongest signal first and one row per SSID; the security type read from the
     * capabilities (WPA2 before WPA, EAP only without WPA); free = open or saved at -75 dBm or better.
     */
    private static WifiManagerActivity screen() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        LorleZaWifiSdk.init(caller.getApplicationContext(), "app-token", "uid-1");
        return Robolectric.buildActivity(WifiManagerActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    @Test
    public void scanResultsAreSortedTypedAndGrouped() {
        WifiManagerActivity screen = screen();
        WifiConfiguration saved = new WifiConfiguration();
        saved.SSID = "\"Old\"";
        saved.networkId = 3;
        screen.configuredNetworks = Arrays.asList(saved);

        WifiManagerBaseActivity.buildWifiGroups(screen, Arrays.asList(
                scan("Both", "[WPA-PSK-TKIP][WPA2-PSK-CCMP]", -60), scan("Old", "[WPA-PSK-TKIP]", -70),
                scan("Wep", "[WEP]", -50), scan("Corp", "[RSN-EAP-CCMP][ESS]", -40),
                scan("Open", "[ESS]", -76), scan("Open", "[ESS]", -30), scan("Far", "[ESS]", -85)), null);

        List<WifiVo> free = screen.childWifis.get(screen.getString(R.string.lorleza_sdk_label_wifi_list_free));
        List<WifiVo> other = screen.childWifis.get(screen.getString(R.string.lorleza_sdk_label_wifi_list_other));
        assertEquals(Arrays.asList(screen.getString(R.string.lorleza_sdk_label_wifi_list_free),
                screen.getString(R.string.lorleza_sdk_label_wifi_list_other)), screen.groupNames);
        assertEquals("Open", free.get(0).ssid);
        assertEquals(-30, free.get(0).rssi);
        assertEquals(0, free.get(0).passwordType);
        assertEquals(screen.getString(R.string.lorleza_sdk_label_wifi_signal_level_strong), free.get(0).signalDesc);
        assertEquals("Old", free.get(1).ssid);
        assertEquals(3, free.get(1).networkId);
        assertEquals(2, free.get(1).passwordType);
        assertEquals(2, free.size());

        String[] ssids = {"Corp", "Wep", "Both", "Far"};
        int[] types = {-1, 1, 2, 0};
        for (int i = 0; i < ssids.length; i++) {
            assertEquals(ssids[i], other.get(i).ssid);
            assertEquals(ssids[i], types[i], other.get(i).passwordType);
        }
        assertEquals(screen.getString(R.string.lorleza_sdk_label_wifi_signal_level_medium), other.get(2).signalDesc);
        assertEquals(screen.getString(R.string.lorleza_sdk_label_wifi_signal_level_weak), other.get(3).signalDesc);
        assertEquals(4, other.size());
    }

    /** The bound list keeps its rows while the detect thread rebuilds the groups; the new ones show at the next bind. */
    @Test
    public void aRebuildOffTheUiThreadLeavesTheBoundListAsItIs() {
        WifiManagerActivity screen = screen();
        WifiManagerBaseActivity.buildWifiGroups(screen, Arrays.asList(scan("Open", "[ESS]", -30)), null);
        WifiManagerBaseActivity.bindWifiList(screen, screen.wifiListView);
        WifiManagerBaseActivity.buildWifiGroups(screen, new ArrayList<ScanResult>(), null);
        assertEquals(1, screen.wifiListView.getExpandableListAdapter().getGroupCount());
    }

    /** With carrier ads on and an empty ad list loaded, a carrier network connects as any other. */
    @Test
    public void aCarrierNetworkConnectsWhenTheLoadedAdListIsEmpty() {
        WifiManagerActivity screen = screen();
        screen.showCarrierOnlineAd = true;
        screen.adLoaded = true;
        screen.adItems = new ArrayList<AdItem>();
        WifiVo carrier = new WifiVo();
        carrier.ssid = "CMCC-WEB";
        carrier.rssi = -50;
        carrier.networkId = -1;
        WifiManagerBaseActivity.startConnect(screen, carrier);
        assertTrue(screen.connectingInProgress);
    }
}
