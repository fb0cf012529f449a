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
public class WifiMoreActionDialogActivityTest {

    private static Intent withWifi(Class<?> c, String ssid, int saved) {
        WifiVo vo = new WifiVo();
        vo.ssid = ssid;
        vo.passwordType = 2;
        vo.saved = saved;
        Bundle extras = new Bundle();
        extras.putParcelable("wifiVo", vo);
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), c).putExtras(extras);
    }

    /** The long-press actions: which buttons show for a saved / the connected network, and what each returns. */
    @Test
    public void networkActionsDependOnSavedAndConnected() {
        Intent saved = withWifi(WifiMoreActionDialogActivity.class, "Home", 1);
        Activity a = Robolectric.buildActivity(WifiMoreActionDialogActivity.class, saved).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.button_more_action_connect).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.button_more_action_remove).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.button_more_action_disconnect).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.button_more_action_update).getVisibility());
        a.findViewById(R.id.button_more_action_remove).performClick();
        assertEquals(4, shadowOf(a).getResultIntent().getIntExtra("buttonType", 0));
        assertEquals("Home", ((WifiVo) shadowOf(a).getResultIntent().getParcelableExtra("wifiVo")).ssid);

        Intent connected = withWifi(WifiMoreActionDialogActivity.class, "Home", 0).putExtra("isConnectedWifi", true);
        Activity b = Robolectric.buildActivity(WifiMoreActionDialogActivity.class, connected).setup().get();
        assertEquals(View.GONE, b.findViewById(R.id.button_more_action_connect).getVisibility());
        assertEquals(View.VISIBLE, b.findViewById(R.id.button_more_action_remove).getVisibility());
        b.findViewById(R.id.button_more_action_disconnect).performClick();
        assertEquals(8, shadowOf(b).getResultIntent().getIntExtra("buttonType", 0));

        Intent unsaved = withWifi(WifiMoreActionDialogActivity.class, "Street", 0);
        Activity c = Robolectric.buildActivity(WifiMoreActionDialogActivity.class, unsaved).setup().get();
        assertEquals(View.GONE, c.findViewById(R.id.button_more_action_remove).getVisibility());
    }
}
