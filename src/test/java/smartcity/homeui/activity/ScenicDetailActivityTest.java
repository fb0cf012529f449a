package smartcity.homeui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import cn.welnovel.R;
import cn.welnovel.act.TicketOrderActivity;
import cn.welnovel.global.Config;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class ScenicDetailActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        Config.scenicId = "1";
        Config.scenicName = "惠州西湖";
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void login() {
        Config.PREFERENCESLOGIN.save("dengluflag", "success");
        Config.PREFERENCESLOGIN.save("userid", "9001");
    }

    @Test
    public void showsTheSpotTicketsAndCommentsAndATicketOpensTheOrder() throws Exception {
        login();
        ScenicDetailActivity a = Robolectric.buildActivity(ScenicDetailActivity.class).setup().get();
        ListView tickets = a.findViewById(R.id.voice_tiket_ListView);
        TextView count = a.findViewById(R.id.voice_comment_count);
        await(() -> tickets.getAdapter() != null && count.getText().toString().startsWith("共"));
        assertEquals("国家AAAAA景区", ((TextView) a.findViewById(R.id.scenicGrade)).getText().toString());
        assertEquals("共6条点评", count.getText().toString());
        assertEquals(1, tickets.getAdapter().getCount());
        tickets.performItemClick(null, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TicketOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10001", Config.ticket_piao_id);
    }

    @Test
    public void collectAsksForLoginFirstThenReplaysAndToggles() throws Exception {
        Config.PREFERENCESLOGIN.save("dengluflag", "");
        org.robolectric.android.controller.ActivityController<ScenicDetailActivity> c =
                Robolectric.buildActivity(ScenicDetailActivity.class).setup();
        ScenicDetailActivity a = c.get();
        await(() -> ((TextView) a.findViewById(R.id.scenicGrade)).length() > 0);
        a.collect(null);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        login();
        c.pause().resume(); // back from the login: the pending favourite is sent
        await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        a.collect(null);
        await(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFavouriteThatFailsOnTheNetworkCanBeTappedAgain() throws Exception {
        login();
        ScenicDetailActivity a = Robolectric.buildActivity(ScenicDetailActivity.class).setup().get();
        await(() -> ((TextView) a.findViewById(R.id.scenicGrade)).length() > 0);
        backend.stop();
        a.collect(null);
        await(() -> "网络连接失败，请检查网络设置".equals(ShadowToast.getTextOfLatestToast()));
        backend.start();
        a.collect(null);
        await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownSpotReportsTheFailedRequest() throws Exception {
        Config.scenicId = "999";
        Robolectric.buildActivity(ScenicDetailActivity.class).setup();
        await(() -> "数据请求失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("数据请求失败", ShadowToast.getTextOfLatestToast());
    }
}
