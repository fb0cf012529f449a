package com.lorleza.wifi.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.lorleza.wifi.sdk.LorleZaWifiSdk;
import com.lorleza.wifi.sdk.R;
import com.lorleza.wifi.sdk.vo.WifiVo;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiManager;

@RunWith(RobolectricTestRunner.class)
public class WifiManagerActivityTest {

    /** Opened as the README's caller does: the device's scan is listed, and tapping an open network joins it. */
    @Test
    public void listsTheScanAndJoinsAnOpenNetworkThroughWifiManager() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WifiManager wifi = (WifiManager) caller.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ShadowWifiManager device = shadowOf(wifi);
        device.setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Street", "00:00:00:00:00:01", "[ESS]", -70, 2412),
                ShadowScanResult.newInstance("Cafe", "00:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -50, 2437),
                ShadowScanResult.newInstance("Library", "00:00:00:00:00:03", "[ESS]", -45, 2462)));

        LorleZaWifiSdk.init(caller.getApplicationContext(), "app-token", "uid-1");
        WifiManagerActivity.launch(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        WifiManagerActivity screen = Robolectric.buildActivity(WifiManagerActivity.class, intent).setup().get();

        ExpandableListView list = screen.findViewById(R.id.listview_wifi);
        for (int i = 0; i < 250 && list.getExpandableListAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        assertEquals(screen.getString(R.string.lorleza_sdk_label_wifi_list_free), groups.getGroup(0));
        assertEquals("Library", ((WifiVo) groups.getChild(0, 0)).ssid);
        assertEquals("Street", ((WifiVo) groups.getChild(0, 1)).ssid);
        assertEquals("Cafe", ((WifiVo) groups.getChild(1, 0)).ssid);

        int street = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1));
        list.performItemClick(null, street, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        WifiConfiguration joined = wifi.getConfiguredNetworks().get(0);
        assertEquals("\"Street\"", joined.SSID);
        assertTrue(joined.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        assertEquals(joined.networkId, (int) device.getLastEnabledNetwork().first);
        assertTrue(device.getLastEnabledNetwork().second);
    }
}
