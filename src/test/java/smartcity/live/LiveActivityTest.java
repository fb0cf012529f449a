package smartcity.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.welnovel.R;
import cn.welnovel.global.Config;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        Config.GETCAMERAINFO = Config.URL + "GetCameraInfo.aspx?sn=";
    }

    static boolean until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    /** The live room as LocalaEventAdapter opens it for a running event with a camera. */
    private static LiveActivity open(String activityId, String startDate) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class)
                .putExtra("commentId", "0").putExtra("url", "about:blank").putExtra("startDate", startDate)
                .putExtra("liveTitle", "西湖夜游直播").putExtra("activityId", activityId).putExtra("IsHasLive", 1)
                .putExtra("sn", "HZXH0001").putExtra("haveLive", true);
        return Robolectric.buildActivity(LiveActivity.class, i).setup().get();
    }

    private static void compere() {
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("userId", "9001").putString("IsCompere", "true").commit();
        Config.PREFERENCESLOGIN.save("userid", "9001");
    }

    private static String first(ListView lv, int id) {
        View row = lv.getAdapter().getView(0, null, lv);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aCompereSeesTheFeedPublishesAPostAndDeletesIt() throws Exception {
        compere();
        LiveActivity a = open("4", "2024-06-01 18:00:00");
        ListView feed = a.findViewById(R.id.lv_live);
        assertTrue(until(() -> feed.getAdapter().getCount() == 2));
        assertEquals("共 2 条回复", first(feed, R.id.tv_total_pinglun));
        assertEquals(View.VISIBLE, a.findViewById(R.id.bar_bottom).getVisibility());

        ((EditText) a.findViewById(R.id.input)).setText("烟花马上开始");
        a.findViewById(R.id.sendButton).performClick();
        assertTrue(until(() -> feed.getAdapter().getCount() == 3
                && "烟花马上开始".equals(first(feed, R.id.tv_desc_live))));

        feed.getAdapter().getView(0, null, feed).findViewById(R.id.tv_del).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertTrue(until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(2, feed.getAdapter().getCount());
    }

    @Test
    public void anEventWithoutPostsShowsItsStartTimeAndTheHotspotPageListsItsComments() throws Exception {
        LiveActivity a = open("6", "2035-03-01 09:00:00");
        assertTrue(until(() -> a.findViewById(R.id.layout_start_live).isShown()));
        assertEquals("直播开始时间 2035-03-01 09:00:00 敬请期待",
                ((TextView) a.findViewById(R.id.tv_start_time)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.bar_bottom).getVisibility()); // nobody signed in

        LiveActivity b = open("4", "2024-06-01 18:00:00");
        b.findViewById(R.id.hotspot).performClick();
        ListView hot = b.findViewById(R.id.hotspot_list);
        assertTrue(until(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 2));
        assertEquals("热议(2)", ((TextView) b.findViewById(R.id.hotspot)).getText().toString());
    }

    @Test
    public void aPostTheBackendRefusesIsReportedAsFailed() throws Exception {
        compere();
        LiveActivity a = open("999", "2024-06-01 18:00:00");
        ((EditText) a.findViewById(R.id.input)).setText("没有这个活动");
        a.findViewById(R.id.sendButton).performClick();
        assertTrue(until(() -> "发表失败，请稍候重试".equals(ShadowToast.getTextOfLatestToast())));
    }
}
