package smartcity.homeui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static smartcity.homeui.activity.HomeActivityTest.waitFor;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import cn.welnovel.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class LatestInformationActivityTest {

    @Rule
    public final Backend backend = new Backend();

    /** The first page's list (the tab strip is a child of the pager too). */
    private static ListView firstPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView l = pager.getChildAt(i).findViewById(R.id.listview);
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    /** Under its title 最新消息, its first tab, 旅游新闻, lists the city's news of type 2, each row with its read count. */
    @Test
    public void theNewsTabListsTheCitysNewsWithTheirReadCounts() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LatestInformationActivity.class)
                .putExtra("currentCity", "惠州");
        LatestInformationActivity a = Robolectric.buildActivity(LatestInformationActivity.class, i).setup().get();
        assertEquals("最新消息", ((TextView) a.findViewById(R.id.title_name)).getText().toString());
        ViewPager pager = a.findViewById(R.id.pager);
        assertTrue(waitFor(() -> firstPage(pager) != null && firstPage(pager).getAdapter() != null
                && firstPage(pager).getAdapter().getCount() == 1, 5000));
        ListView news = firstPage(pager);
        TextView count = news.getAdapter().getView(0, null, news).findViewById(R.id.information_count);
        assertEquals("阅读312次", count.getText().toString());
    }
}
