package cn.welnovel.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.domain.Scenic;
import cn.welnovel.global.Config;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class Tab_HomeActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        Config.CITY_NAME = "惠州";
        Config.BaiduLat = 23.11;
        Config.BaiduLng = 114.41;
    }

    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Job: an order screen's home button (no city extra) opens the tabs on the main page of the
        located city; the find tab lists the spots within 20 km of the device, so 罗浮山 stays out. */
    @Test
    public void homeButtonOpensTheTabsAndFindListsTheSpotsNearby() throws Exception {
        Tab_HomeActivity tabs = Robolectric.buildActivity(Tab_HomeActivity.class,
                new Intent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).setup().get();
        Activity main = tabs.getCurrentActivity();
        assertTrue(main instanceof NewHomeActivity);
        assertEquals("惠州", ((TextView) main.findViewById(R.id.city)).getText().toString());

        tabs.findViewById(R.id.tab_homeActivity_rb_search).performClick();
        Activity find = tabs.getCurrentActivity();
        ListView list = (ListView) find.findViewById(R.id.find_ListView);
        await(() -> list.getCount() > 0);
        assertEquals(1, list.getCount());
        assertEquals("惠州西湖", ((Scenic) list.getItemAtPosition(0)).getSName());
    }

    /** The order tab asks a signed-out user to log in; a signed-in user with no orders sees the empty hint. */
    @Test
    public void ordersNeedALoginAndAnEmptyListSaysSo() throws Exception {
        Tab_HomeActivity tabs = Robolectric.buildActivity(Tab_HomeActivity.class).setup().get();
        tabs.findViewById(R.id.tab_homeActivity_rb_indent).performClick();
        Activity orders = tabs.getCurrentActivity();
        orders.findViewById(R.id.indentActivity_tv_hotel).performClick();
        assertEquals(null, shadowOf(orders).getNextStartedActivity());

        Config.PREFERENCESLOGIN.save("dengluflag", "success");
        Config.PREFERENCESLOGIN.save("userid", "9001");
        orders.findViewById(R.id.indentActivity_tv_hotel).performClick();
        Intent list = shadowOf(orders).getNextStartedActivity();
        assertEquals(1, list.getIntExtra("orderType", 0));
        MyOrderListActivity hotelOrders = Robolectric.buildActivity(MyOrderListActivity.class, list).setup().get();
        View none = hotelOrders.findViewById(R.id.none_order_TextView);
        await(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, none.getVisibility());
    }

    /** The settings' beacon toggle starts the scan; a beacon at a spot opens that spot's voice once. */
    @Test
    public void beaconNearASpotOpensItsVoiceOnce() throws Exception {
        Config.IBEACON.save("auto_scan", "false");
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bt).setEnabled(true);
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.ibeacon_layout).performClick();
        assertEquals("true", Config.IBEACON.read("auto_scan"));

        byte[] record = {0x1a, (byte) 0xff, 0x4c, 0x00, 0x02, 0x15, (byte) 0xfd, (byte) 0xa5, 0x06, (byte) 0x93,
                (byte) 0xa4, (byte) 0xe2, 0x4f, (byte) 0xb1, (byte) 0xaf, (byte) 0xcf, (byte) 0xc6, (byte) 0xeb,
                0x07, 0x64, 0x78, 0x25, 0x27, 0x11, 0x00, 0x01, (byte) 0xc5};
        BluetoothDevice beacon = bt.getRemoteDevice("00:11:22:33:44:55");
        Config.mLeScanCallback.onLeScan(beacon, -60, record);
        Intent[] voice = new Intent[1];
        await(() -> (voice[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(VoiceActivity.class.getName(), voice[0].getComponent().getClassName());
        assertTrue(voice[0].getBooleanExtra("isBeacon", false));
        assertEquals("泗洲塔", ((cn.welnovel.domain.SpotInfo) voice[0].getSerializableExtra("spot")).getSpotName());
        VoiceActivity player = Robolectric.buildActivity(VoiceActivity.class, voice[0]).setup().get();
        await(() -> ((TextView) player.findViewById(R.id.title)).length() > 0);
        assertEquals("泗洲塔", ((TextView) player.findViewById(R.id.title)).getText().toString());
        assertEquals("七层砖塔。", ((TextView) player.findViewById(R.id.scenicinfo)).getText().toString());
        assertTrue(Config.spotAudioUrl.endsWith("/Voice/1002.wav"));

        Config.mLeScanCallback.onLeScan(beacon, -60, record);
        for (int i = 0; i < 25; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }
}
