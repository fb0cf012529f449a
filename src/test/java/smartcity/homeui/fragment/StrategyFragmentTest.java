package smartcity.homeui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.global.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import smartcity.businessui.activity.HotelActivity;
import smartcity.homeui.bean.PlayInCityData;
import smartcity.homeui.bean.VacationData;

@RunWith(RobolectricTestRunner.class)
public class StrategyFragmentTest {

    private static PlayInCityData play(String type, String name, float price) {
        PlayInCityData d = new PlayInCityData();
        d.setBusinessType(type);
        d.setBusinessName(name);
        d.setLowestPrice(price);
        return d;
    }

    /** Hosted as the home screen hosts it: its page listener set, then each list handed in. */
    @Test
    public void theTabsSwitchPagesTellTheHostAndOnlyTheOffersPageLinksToMore() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StrategyFragment<Object> f = new StrategyFragment<Object>();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        shadowOf(Looper.getMainLooper()).idle(); // the pager adds its two pages
        List<Integer> selected = new ArrayList<Integer>();
        f.setStrategyChangeListener(selected::add);
        Config.SELECT_CITY = "惠州";

        f.setDataAndRefreshView(new ArrayList<Object>(Arrays.asList(play("1", "西湖游船", 30f), play("2", "西湖宾馆", 0f))));
        VacationData line = new VacationData();
        line.setTitle("罗浮山两日游");
        line.setC_days(2);
        f.setDataAndRefreshView(new ArrayList<Object>(Arrays.asList(line)));
        View root = f.getView();
        ListView offers = root.findViewById(R.id.specialoffer_list);
        assertEquals(2, offers.getAdapter().getCount());
        View hotel = offers.getAdapter().getView(1, null, offers);
        assertEquals("免费", ((TextView) hotel.findViewById(R.id.lowest_price)).getText().toString());
        ViewPager pager = root.findViewById(R.id.vp_homeactivity_strategy);
        assertTrue(Config.specialoffer_height > Config.vacation_height); // two rows against one
        assertEquals(Config.specialoffer_height, pager.getLayoutParams().height);

        root.findViewById(R.id.tv_homeactivity_strategy_vacation).performClick();
        assertEquals(1, f.getCurrentPage());
        assertEquals(Arrays.asList(1), selected);
        assertTrue(root.findViewById(R.id.tv_homeactivity_strategy_vacation).isSelected());
        assertFalse(root.findViewById(R.id.tv_homeactivity_strategy_specialoffers).isSelected());
        assertEquals(View.GONE, root.findViewById(R.id.rl_more_bottom).getVisibility());
        assertEquals(Config.vacation_height, pager.getLayoutParams().height);
        ListView lines = root.findViewById(R.id.vacation_list);
        assertEquals(1, lines.getAdapter().getCount());

        f.setPageSelected(0);
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_more_bottom).getVisibility());
        root.findViewById(R.id.tv_more_specialoffers).performClick();
        Intent more = shadowOf(host).getNextStartedActivity();
        assertEquals(HotelActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("", more.getStringExtra("businessType"));
        assertEquals("惠州", more.getStringExtra("selectCity"));
    }
}
