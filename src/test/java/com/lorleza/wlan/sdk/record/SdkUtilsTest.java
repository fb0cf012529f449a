package com.lorleza.wlan.sdk.record;

import static org.junit.Assert.assertNotNull;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkUtilsTest {

    /**
     * The device's settings give no android id (the lookup answers null): the uuid falls back to the
     * device id, or a random one, and does not crash.
     */
    @Test
    public void deviceUuidFallsBackWhenTheDeviceHasNoAndroidId() {
        assertNotNull(UUID.fromString(SdkUtils.deviceUuid(RuntimeEnvironment.getApplication())));
    }
}
