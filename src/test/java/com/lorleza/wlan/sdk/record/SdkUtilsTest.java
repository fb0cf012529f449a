package com.lorleza.wlan.sdk.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;
import java.util.zip.Deflater;

import org.apache.http.NameValuePair;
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

    /** A deflated stream cut short: inflate gives up (an empty result) instead of waiting for more input forever. */
    @Test
    public void inflateOfTruncatedInputEnds() throws Exception {
        Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
        deflater.setInput("portal session record portal session record".getBytes());
        deflater.finish();
        byte[] buf = new byte[256];
        final byte[] truncated = Arrays.copyOf(buf, deflater.deflate(buf) - 4);
        final byte[][] output = new byte[1][];
        Thread inflating = new Thread(() -> output[0] = SdkUtils.inflate(truncated));
        inflating.setDaemon(true);
        inflating.start();
        inflating.join(5000);
        assertNotNull(output[0]);
        assertEquals(0, output[0].length);
    }

    /** No parameters join to an empty string, not an index error. */
    @Test
    public void joinParamsOfAnEmptyListIsEmpty() {
        assertEquals("", SdkUtils.joinParams(new ArrayList<NameValuePair>()));
    }
}
