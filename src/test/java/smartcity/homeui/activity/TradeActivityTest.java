package smartcity.homeui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static smartcity.homeui.activity.HomeActivityTest.waitFor;

import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;

import cn.welnovel.R;
import cn.welnovel.global.Config;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import smartcity.homeui.bean.TradeWeatherTipsBean;
import smartcity.view.HorizontalListView;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class TradeActivityTest {

    @Rule
    public final Backend backend = new Backend();

    private static String firstDes(TradeActivity a) {
        ListAdapter ad = ((HorizontalListView) a.findViewById(R.id.hlv_trade_content)).getAdapter();
        return ad == null || ad.getCount() == 0 ? null : ((TradeWeatherTipsBean) ad.getItem(0)).getDes();
    }

    @Test
    public void theIndexOfTheCityThenOfASearchedCityAndAnUnknownCityLeavesIt() throws Exception {
        Config.SELECT_CITY = "惠州";
        TradeActivity a = Robolectric.buildActivity(TradeActivity.class).setup().get();
        assertTrue(waitFor(() -> "22℃~29℃".equals(firstDes(a)), 5000));
        assertEquals(View.GONE, a.findViewById(R.id.status_view).getVisibility()); // nothing hides the index

        EditText search = (EditText) a.findViewById(R.id.et_trade_search);
        search.setText("深圳");
        a.findViewById(R.id.iv_trade_search_right).performClick();
        assertTrue(waitFor(() -> "25℃~31℃".equals(firstDes(a)), 5000));

        search.setText("拉萨");
        a.findViewById(R.id.iv_trade_search_right).performClick();
        assertTrue(waitFor(() -> "暂无拉萨的旅游指数".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("25℃~31℃", firstDes(a));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w480dp")
    public void theSixWeatherCellsShareTheWidthEvenlyWithRoomAroundEachLabel() throws Exception {
        Config.SELECT_CITY = "惠州";
        TradeActivity a = Robolectric.buildActivity(TradeActivity.class).setup().get();
        HorizontalListView cells = (HorizontalListView) a.findViewById(R.id.hlv_trade_content);
        assertTrue(waitFor(() -> cells.getChildCount() == 6, 5000));
        for (int i = 0; i < 6; i++) {
            View cell = cells.getChildAt(i);
            assertEquals(cells.getWidth() / 6, cell.getWidth());
            assertTrue(cell.findViewById(R.id.tv_trade_title).getWidth() < cell.getWidth()); // 空气质量 apart from 穿衣
        }
    }
}
