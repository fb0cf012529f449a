package com.lorleza.wifi.sdk.callback;

import static org.junit.Assert.assertSame;

import com.lorleza.wifi.sdk.activity.WifiType;
import com.lorleza.wlan.sdk.api.LoginResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListenerRegistryTest {

    private static class OneShotListener implements ConnectionListener {
        public void onStatus(LoginResult status) {
        }

        public void onStatusDetail(LoginResult status, WifiType type) {
            ListenerRegistry.getInstance().unregister(this);
        }
    }

    private static class ScreenListener implements ConnectionListener {
        LoginResult detail;

        public void onStatus(LoginResult status) {
        }

        public void onStatusDetail(LoginResult status, WifiType type) {
            detail = status;
        }
    }

    /** A listener that unregisters itself while told of a result: the next listener is still told. */
    @Test
    public void listenerAfterOneThatUnregistersItselfIsStillTold() {
        ScreenListener screen = new ScreenListener();
        ListenerRegistry registry = ListenerRegistry.getInstance();
        registry.listeners.add(new OneShotListener());
        registry.listeners.add(screen);
        try {
            registry.dispatch(LoginResult.Success, WifiType.CARRIER_WIFI);
            assertSame(LoginResult.Success, screen.detail);
        } finally {
            registry.unregister(screen);
        }
    }
}
