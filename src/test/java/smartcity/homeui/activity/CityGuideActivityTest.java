package smartcity.homeui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static smartcity.homeui.activity.HomeActivityTest.waitFor;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.welnovel.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import smartcity.homeui.bean.CityGuideBean;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class CityGuideActivityTest {

    @Rule
    public final Backend backend = new Backend();

    /** Started by its intent (nothing in the app sends it): the city's guides, newest first. */
    @Test
    public void theGuideListsTheCitysGuidesNewestFirst() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CityGuideActivity.class)
                .putExtra("currentCity", "惠州");
        CityGuideActivity a = Robolectric.buildActivity(CityGuideActivity.class, i).setup().get();
        assertTrue(waitFor(() -> a.findViewById(R.id.progressLayout).getVisibility() == View.GONE, 5000));
        assertEquals(View.VISIBLE, a.findViewById(R.id.refresh_view).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.setNetWorkLayout).getVisibility());
        ListView list = a.findViewById(R.id.cityguide_listview);
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("苏东坡与惠州西湖", ((CityGuideBean.CityGuide) list.getAdapter().getItem(0)).getTitle());
        a.findViewById(R.id.backLayout).performClick();
        assertTrue(a.isFinishing());
    }
}
