package smartcity.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static smartcity.live.LiveActivityTest.until;

import android.widget.ListView;
import android.widget.TextView;

import cn.welnovel.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import smartcity.view.pulltorefresh.PullToRefreshLayout;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class LocalLiveActivityTest {

    @Rule
    public final Backend backend = new Backend();

    /** Started by its intent (nothing in the app sends it): live room 1's posts, newest first, behind a progress
        dialog. */
    @Test
    public void theLiveRoomShowsRoomOnesPosts() throws Exception {
        LocalLiveActivity a = Robolectric.buildActivity(LocalLiveActivity.class).setup().get();
        assertEquals("直播间", ((TextView) a.findViewById(R.id.nav_title_tv)).getText().toString());
        assertTrue(until(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertNull(ShadowToast.getTextOfLatestToast()); // a failed or refused request shows its toast
        ListView list = a.findViewById(R.id.lv_live);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("苏堤上的花灯已经全部点亮。", ((LiveInfo) list.getAdapter().getItem(0)).getDesc());
        a.findViewById(R.id.backbtn).performClick();
        assertTrue(a.isFinishing());
    }

    /** A post's reply count opens that post's replies. */
    @Test
    public void aPostsReplyCountOpensItsReplies() throws Exception {
        LocalLiveActivity a = Robolectric.buildActivity(LocalLiveActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lv_live);
        assertTrue(until(() -> list.getAdapter().getCount() == 2));
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_total_pinglun).performClick();
        TotalCommentActivity t = Robolectric.buildActivity(TotalCommentActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        ListView replies = t.findViewById(R.id.lv_total_comment);
        assertTrue(until(() -> replies.getAdapter().getCount() == 1));
    }

    /** The first load finds the server down; a pull once it is back loads the posts. */
    @Test
    public void aPullAfterAFailedFirstLoadLoadsThePosts() throws Exception {
        backend.stop();
        LocalLiveActivity a = Robolectric.buildActivity(LocalLiveActivity.class).setup().get();
        assertTrue(until(() -> "网络连接错误".equals(ShadowToast.getTextOfLatestToast())));
        backend.start();
        a.onRefresh((PullToRefreshLayout) a.findViewById(R.id.refresh_view));
        ListView list = a.findViewById(R.id.lv_live);
        assertTrue(until(() -> list.getAdapter().getCount() == 2));
    }
}
