package com.lorleza.wlan.sdk.wifi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorleza.wlan.sdk.api.ConnectionInfo;
import com.lorleza.wlan.sdk.api.LoginResult;
import com.lorleza.wlan.sdk.api.MessageCallback;
import com.lorleza.wlan.sdk.api.PlanType;
import com.lorleza.wlan.sdk.api.WlanApi;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkManagerTest {

    /**
     * Registration as the SDK's UI layer sends it: the engine thread answers (it does not hang), but the
     * SDK server and its field names are hidden, so the device never registers; the screen's queries then
     * find no carrier session and no carrier AP.
     */
    @Test
    public void registerAnswersButCannotRegisterWithHiddenServer() throws Exception {
        final LoginResult[] result = new LoginResult[1];
        JSONObject config = new JSONObject();
        config.put("Context", RuntimeEnvironment.getApplication());
        config.put("Role", PlanType.TimePlan);
        config.put("Callback", new MessageCallback() {
            @Override
            public void onMessage(JSONObject message) {
            }
        });
        config.put("AppToken", "token");
        SdkManager.getInstance().dispatchCallback(config, r -> result[0] = r);
        for (int i = 0; i < 300 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(result[0]);
        assertNotSame(LoginResult.Success, result[0]);
        ConnectionInfo none = (ConnectionInfo) WlanApi.getApList().get(0);
        assertFalse(none.ready);
        assertFalse(WifiConnector.getInstance().isPrivateApBlocked("ChinaNet", "00:11:22:33:44:55"));
    }
}
