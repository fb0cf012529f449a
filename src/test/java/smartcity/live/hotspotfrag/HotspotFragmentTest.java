package smartcity.live.hotspotfrag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static smartcity.live.livefrag.LiveFragmentTest.room;
import static smartcity.live.livefrag.LiveFragmentTest.until;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import cn.welnovel.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import smartcity.live.LiveActivity;
import smartcity.view.pulltorefresh.PullToRefreshLayout;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class HotspotFragmentTest {

    @Rule
    public final Backend backend = new Backend();

    @Test
    public void aRowOfAUserWithNoFacePictureShowsThePlainHead() throws Exception {
        LiveActivity a = room().get();
        a.findViewById(R.id.hotspot).performClick();
        ListView hot = a.findViewById(R.id.hotspot_list);
        assertTrue(until(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 2));
        ImageView head = hot.getAdapter().getView(0, null, hot).findViewById(R.id.hotspot_head);
        assertNotNull(head.getDrawable());
    }

    @Test
    public void pullingUpOnTheLastPageEndsTheLoadMoreWithItsFailureText() throws Exception {
        LiveActivity a = room().get();
        a.findViewById(R.id.hotspot).performClick();
        ListView hot = a.findViewById(R.id.hotspot_list);
        assertTrue(until(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 2)); // one page
        PullToRefreshLayout pull = (PullToRefreshLayout) hot.getParent();
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int y = 280; y >= 100; y -= 20) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
        TextView footer = pull.getChildAt(2).findViewById(R.id.state_tv);
        assertEquals("正在加载…", footer.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("没有更多数据了！", ShadowToast.getTextOfLatestToast());
        assertEquals("加载失败", footer.getText().toString());
    }
}
