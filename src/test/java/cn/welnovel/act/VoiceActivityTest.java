package cn.welnovel.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Semaphore;
import java.util.function.BooleanSupplier;

import cn.welnovel.R;
import cn.welnovel.global.Config;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import host.Backend;
import smartcity.util.Common;

@RunWith(RobolectricTestRunner.class)
public class VoiceActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        Config.scenicName = "惠州西湖";
        Config.player = null;
        Config.isPause = Config.isPauseDIY = Config.isComplete = Config.isStart = false;
        Config.spotAudioUrl = null;
        // the device's player: any voice URL plays for one second
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static VoiceActivity open(String scenicId, boolean localism) {
        Config.scenicId = scenicId;
        Intent i = new Intent().putExtra("content", "简介").putExtra("entrance", "jingqu").putExtra("isLocalism", localism);
        return Robolectric.buildActivity(VoiceActivity.class, i).setup().get();
    }

    @Test
    public void loadsTheSpotVoicesAndPlaysTheFirst() throws Exception {
        VoiceActivity a = open("1", false);
        await(() -> Config.vs != null && Config.vs.size() == 2);
        assertEquals("苏堤", Config.vs.get(0).getSpotName());
        assertTrue(a.findViewById(R.id.seekbar).getWidth() > a.findViewById(R.id.playbar).getWidth() / 3);
        a.findViewById(R.id.controlbtn).performClick();
        await(() -> Config.player != null && Config.player.getDuration() == 1000);
        assertTrue(Config.spotAudioUrl.endsWith("/Voice/1001.wav"));
        assertEquals(1000, Config.player.getDuration());
    }

    @Test
    public void aSpotWithoutDialectVoicesHasNothingToPlay() throws Exception {
        VoiceActivity a = open("2", true);
        await(() -> ((android.widget.TextView) a.findViewById(R.id.scenicinfo)).length() > 0);
        a.findViewById(R.id.controlbtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("暂无语音", ShadowToast.getTextOfLatestToast());
    }

    /** Leaving before the reply arrives (a dialect scenic without dialects, a scenic with a spot voice): no dialog
        opens on the closed screen and no voice starts playing. */
    @Test
    public void leavingBeforeTheReplyShowsAndPlaysNothing() throws Exception {
        Semaphore left = new Semaphore(0);
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String voice = "http://127.0.0.1:" + slow.getAddress().getPort() + "/a.wav";
        slow.createContext("/HolidaySvc.asmx", ex -> {
            left.acquireUninterruptibly();
            byte[] b = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                    + "<RequestServiceDataResponse xmlns=\"http://tempuri.org/\"><RequestServiceDataResult>"
                    + "{\"Success\":1,\"Data\":{\"ScenicName\":\"惠州西湖\",\"localvoicelist\":[],\"spotlist\":[{\"SpotId\":1,"
                    + "\"SpotName\":\"苏堤\",\"FileName\":\"" + voice + "\",\"FileNameShort\":\"a.wav\"}]}}"
                    + "</RequestServiceDataResult></RequestServiceDataResponse></soap:Body></soap:Envelope>")
                    .getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            OutputStream os = ex.getResponseBody();
            os.write(b);
            os.close();
        });
        slow.start();
        try {
            Common.URL = "http://127.0.0.1:" + slow.getAddress().getPort() + "/HolidaySvc.asmx";
            for (boolean localism : new boolean[] {true, false}) {
                Config.vs = null;
                ActivityController<VoiceActivity> c = Robolectric.buildActivity(VoiceActivity.class,
                        new Intent().putExtra("content", "简介").putExtra("isLocalism", localism)).setup();
                c.get().finish();
                c.pause().stop().destroy();
                left.release();
                await(() -> Config.vs != null);
                await(() -> Config.player != null);
                assertNull(ShadowDialog.getLatestDialog());
                assertNull(Config.player);
            }
        } finally {
            slow.stop(0);
        }
    }
}
