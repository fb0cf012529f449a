package smartcity.homeui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static smartcity.homeui.activity.HomeActivityTest.waitFor;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import cn.welnovel.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import smartcity.homeui.adapter.CityGuideAdapter;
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

    /** A row reused for a guide without a title or page shows no title and opens nothing. */
    @Test
    public void aReusedRowOfAGuideWithoutPageOpensNoOtherGuide() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CityGuideActivity.class)
                .putExtra("currentCity", "惠州");
        CityGuideActivity a = Robolectric.buildActivity(CityGuideActivity.class, i).setup().get();
        CityGuideBean bean = new CityGuideBean();
        CityGuideBean.CityGuide west = bean.new CityGuide();
        west.setTitle("苏东坡与惠州西湖");
        west.setDetailUrl("http://travel.example/info/7");
        ArrayList<CityGuideBean.CityGuide> guides = new ArrayList<CityGuideBean.CityGuide>();
        guides.add(west);
        guides.add(bean.new CityGuide());
        CityGuideAdapter adapter = new CityGuideAdapter(a);
        adapter.bindData(guides);
        ListView list = a.findViewById(R.id.cityguide_listview);
        View row = adapter.getView(1, adapter.getView(0, null, list), list);
        assertEquals("", ((TextView) row.findViewById(R.id.city_name)).getText().toString());
        row.performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
