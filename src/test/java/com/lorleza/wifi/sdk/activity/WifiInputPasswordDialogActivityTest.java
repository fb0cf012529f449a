package com.lorleza.wifi.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorleza.wifi.sdk.R;
import com.lorleza.wifi.sdk.vo.WifiVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WifiInputPasswordDialogActivityTest {

    private static Intent withWifi(Class<?> c, String ssid, int saved) {
        WifiVo vo = new WifiVo();
        vo.ssid = ssid;
        vo.passwordType = 2;
        vo.saved = saved;
        Bundle extras = new Bundle();
        extras.putParcelable("wifiVo", vo);
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), c).putExtras(extras);
    }

    /** The list's tap on a locked network: the dialog asks the password and hands it back with the network. */
    @Test
    public void passwordIsReturnedWithTheNetworkOnceItHasEightCharacters() {
        Activity a = Robolectric.buildActivity(WifiInputPasswordDialogActivity.class,
                withWifi(WifiInputPasswordDialogActivity.class, "Cafe", 0)).setup().get();
        assertEquals("Cafe", ((TextView) a.findViewById(R.id.view_ssid)).getText().toString());
        EditText pwd = a.findViewById(R.id.view_input_wifi_password);
        Button connect = a.findViewById(R.id.button_connect);

        pwd.setText("  1234567 ");
        assertFalse(connect.isEnabled());
        pwd.setText("12345678");
        assertTrue(connect.isEnabled());
        pwd.setText("1234567");
        assertFalse(connect.isEnabled());
        pwd.setText("secret-88");
        connect.performClick();

        ShadowActivity s = shadowOf(a);
        assertEquals(Activity.RESULT_OK, s.getResultCode());
        Intent r = s.getResultIntent();
        assertEquals(1, r.getIntExtra("buttonType", 0));
        assertEquals("secret-88", r.getStringExtra("ssidPassword"));
        assertEquals("Cafe", ((WifiVo) r.getParcelableExtra("wifiVo")).ssid);
        assertTrue(a.isFinishing());
    }
}
