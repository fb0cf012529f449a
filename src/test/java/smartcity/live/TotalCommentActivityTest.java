package smartcity.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static smartcity.live.LiveActivityTest.until;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import cn.welnovel.R;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import smartcity.view.pulltorefresh.PullToRefreshLayout;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class TotalCommentActivityTest {

    @Rule
    public final Backend backend = new Backend();

    /** A post with 23 replies (two pages of 20): a load-more tried offline does not skip the second page. */
    @Test
    public void aLoadMoreTriedOfflineLeavesTheSecondPageForTheNextOne() throws Exception {
        for (int i = 1; i <= 21; i++) {
            HolidayWebServiceHelper.get("{\"RCode\":\"YOUR_RCODE\",\"ClientType\":\"1\",\"Module\":\"SmartTour\","
                    + "\"Method\":\"PublishLiveComment\",\"Data\":{\"QueryDict\":{\"MemberId\":\"1002\","
                    + "\"CommentId\":\"2\",\"Position\":\"惠州\",\"ClientType\":\"2\",\"Content\":\"回复" + i + "\"}}}");
        }
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TotalCommentActivity.class)
                .putExtra("liveTitle", "西湖夜游直播").putExtra("commentId", "2");
        TotalCommentActivity a = Robolectric.buildActivity(TotalCommentActivity.class, i).setup().get();
        ListView list = a.findViewById(R.id.lv_total_comment);
        assertTrue(until(() -> list.getAdapter().getCount() == 20));

        PullToRefreshLayout pull = a.findViewById(R.id.refresh_view);
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        a.onLoadMore(pull);
        assertEquals("亲，您的网络有问题！", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(online);
        a.onLoadMore(pull);
        assertTrue(until(() -> list.getAdapter().getCount() == 23));
    }
}
