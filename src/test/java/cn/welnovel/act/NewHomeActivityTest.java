package cn.welnovel.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.domain.SpotInfo;

import java.nio.ByteBuffer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class NewHomeActivityTest {

    @Rule
    public final Backend backend = new Backend();

    /** The Bluetooth radio hands the running LE scans an iBeacon advertisement (flags, then Apple's frame). */
    private static void hear(String address, int minor) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ByteBuffer ad = ByteBuffer.allocate(30).put(new byte[] {2, 1, 6, 0x1a, (byte) 0xff, 0x4c, 0, 2, 0x15});
        for (int i = 0; i < 32; i += 2) ad.put((byte) Integer.parseInt("FDA50693A4E24FB1AFCFC6EB07647825".substring(i, i + 2), 16));
        ad.putShort((short) 10001).putShort((short) minor).put((byte) -59);
        for (BluetoothAdapter.LeScanCallback cb : shadowOf(adapter).getLeScanCallbacks().toArray(new BluetoothAdapter.LeScanCallback[0])) {
            cb.onLeScan(adapter.getRemoteDevice(address), -60, ad.array());
        }
    }

    private static Intent started(NewHomeActivity home) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(home).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
        }
        return null;
    }

    /** Job (beacon mode): with scanning on (Settings' switch), a beacon heard opens the voice of the spot it stands
        at; the same beacon heard again plays nothing more, and an unknown one lets scanning go on. */
    @Test
    public void aBeaconHeardOpensItsSpotsVoiceOnce() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        started(home);
        NewHomeActivity.scanLeDevice(true);
        hear("00:11:22:33:44:55", 1);
        Intent voice = started(home);
        assertTrue(voice.getBooleanExtra("isBeacon", false));
        assertEquals("泗洲塔", ((SpotInfo) voice.getSerializableExtra("spot")).getSpotName());
        VoiceActivity v = Robolectric.buildActivity(VoiceActivity.class, voice).setup().get();
        assertEquals("泗洲塔", ((TextView) v.findViewById(R.id.name)).getText().toString());

        NewHomeActivity.scanLeDevice(true);
        hear("00:11:22:33:44:55", 1);
        hear("00:11:22:33:44:66", 9);
        assertNull(started(home));
        assertEquals(1, shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().size()); // scanning again
    }
}
