package smartcity.homeui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static smartcity.homeui.activity.HomeActivityTest.waitFor;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.global.Config;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import smartcity.homeui.bean.LatestInformationBean;
import smartcity.homeui.bean.PlayInCityData;
import smartcity.homeui.fragment.NewsFragment;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class HomeNewActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        Config.CITY_NAME = "惠州市";
        Config.CHECK_UPDATE = false;
    }

    /** Started by its intent (nothing in the app sends it), with the city as the home screens pass it and a smart
        tour city's type: the city's weather, news and offers (its scenic tickets and hotels). */
    @Test
    public void theHomeShowsTheCitysWeatherNewsAndOffersAndItsCityOpensTheCityChoice() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HomeNewActivity.class)
                .putExtra("selectCity", "惠州市").putExtra("type", 1);
        HomeNewActivity a = Robolectric.buildActivity(HomeNewActivity.class, i).setup().get();
        assertTrue(waitFor(() -> a.findViewById(R.id.tv_weather_temperature) != null && "22~29℃".equals(
                ((TextView) a.findViewById(R.id.tv_weather_temperature)).getText().toString()), 5000));
        assertTrue(waitFor(() -> "罗浮山索道检修公告".equals(
                ((TextView) a.findViewById(R.id.tv_news_first)).getText().toString()), 5000));
        ListView list = a.findViewById(R.id.lv_home_Strategy);
        assertTrue(waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 5, 5000));
        assertEquals("惠州西湖", ((PlayInCityData) list.getItemAtPosition(list.getHeaderViewsCount())).getBusinessName());
        assertEquals("惠州", ((TextView) a.findViewById(R.id.home_title_city)).getText().toString());
        a.findViewById(R.id.home_title_region).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SelectCityActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("惠州", next.getStringExtra("currentCity"));
    }

    private static LatestInformationBean.LatestInformation news(String title) {
        LatestInformationBean.LatestInformation n = new LatestInformationBean().new LatestInformation();
        n.setTitle(title);
        return n;
    }

    /** The news block after a refresh with one headline, then one with two: the second shows again. */
    @Test
    public void aSecondHeadlineShowsAgainAfterARefreshWithOnlyOne() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsFragment<Object> f = new NewsFragment<Object>();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        f.setDataAndRefreshView(new ArrayList<Object>(Arrays.asList(news("西湖夜游开放"))));
        f.setDataAndRefreshView(new ArrayList<Object>(Arrays.asList(news("罗浮山索道检修公告"), news("巽寮湾开海节"))));
        TextView second = f.getView().findViewById(R.id.tv_news_sceond);
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals("巽寮湾开海节", second.getText().toString());
    }
}
