package smartcity.homeui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static smartcity.homeui.activity.HomeActivityTest.waitFor;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.global.Config;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import smartcity.homeui.bean.City;
import smartcity.homeui.bean.HistoryCity;
import smartcity.tabactivity.MainTabActivity;
import smartcity.util.sqlite.ToolDatabase;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class SelectCityActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Test
    public void aPinyinSearchPicksTheCityAndRestartsTheTabsOnIt() throws Exception {
        SelectCityActivity a = Robolectric.buildActivity(SelectCityActivity.class,
                new Intent().putExtra("currentCity", "惠州")).setup().get();
        ListView all = (ListView) a.findViewById(R.id.city_list);
        assertTrue(waitFor(() -> all.getAdapter() != null && all.getAdapter().getCount() > 9, 5000));

        ((EditText) a.findViewById(R.id.searchCityEdit)).setText("shenz");
        ListView found = (ListView) a.findViewById(R.id.showSearchResultCityListView);
        assertEquals(1, found.getAdapter().getCount());
        TextView row = (TextView) found.getAdapter().getView(0, null, found);
        assertEquals("深圳", row.getText().toString());
        row.performClick();

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("深圳", next.getStringExtra("selectCity"));
        assertEquals(1, next.getIntExtra("type", 0));
        assertEquals(1, ToolDatabase.gainInstance().getDao(HistoryCity.class)
                .queryForEq("name", "深圳").size());
    }

    @Test
    public void aHistoryCityIsCheckedWithTheServerWhichSaysItIsNoSmartTourCity() throws Exception {
        SelectCityActivity a = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        a.CitySelectChange(new City(20, "广州", true), true);
        assertTrue(waitFor(() -> shadowOf(a).peekNextStartedActivity() != null, 5000));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("广州", next.getStringExtra("selectCity"));
        assertEquals(0, next.getIntExtra("type", 1));
        assertEquals("20", Config.CITY_CODE);
    }
}
