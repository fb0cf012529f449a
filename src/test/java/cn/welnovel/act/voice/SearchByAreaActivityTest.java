package cn.welnovel.act.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import cn.welnovel.R;
import cn.welnovel.domain.ScenicItem;
import cn.welnovel.global.Config;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import smartcity.homeui.activity.ScenicDetailActivity;

import host.Backend;

/** The national scenic search: a city of the filter lists its scenics, a keyword opens the search. */
@RunWith(RobolectricTestRunner.class)
public class SearchByAreaActivityTest {

    @Rule
    public final Backend backend = new Backend();

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCityOfTheFilterListsItsScenicsAndARowOpensItsDetail() throws Exception {
        SearchByAreaActivity area = Robolectric.buildActivity(SearchByAreaActivity.class).setup().get();
        ExpandableListView provinces = area.findViewById(R.id.provincelist);
        await(() -> provinces.getExpandableListAdapter() != null);
        assertEquals("{name=广东}", provinces.getExpandableListAdapter().getGroup(0).toString());
        provinces.expandGroup(0);
        provinces.performItemClick(new android.view.View(area), 1, 0); // 惠州, under 广东
        Intent city = shadowOf(area).getNextStartedActivity();
        assertEquals("0752", city.getStringExtra("CityId"));

        SearchByProvinceActivity list = Robolectric.buildActivity(SearchByProvinceActivity.class, city).setup().get();
        ListView rows = list.findViewById(R.id.searchbycity_lv);
        await(() -> rows.getAdapter() != null);
        assertEquals("语音导游【惠州】", ((TextView) list.findViewById(R.id.title)).getText().toString());
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("罗浮山", ((ScenicItem) rows.getAdapter().getItem(1)).getName());
        rows.getAdapter().getView(1, null, rows).performClick();
        assertEquals(ScenicDetailActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertEquals("2", Config.scenicId);
    }

    @Test
    public void aKeywordOpensTheSearchAndABlankOneDoesNot() {
        SearchByAreaActivity area = Robolectric.buildActivity(SearchByAreaActivity.class,
                new Intent().putExtra("isPiao", true)).setup().get();
        EditText keyword = area.findViewById(R.id.attractionsticketsedit);
        keyword.setText("   ");
        area.search(null);
        assertNull(shadowOf(area).getNextStartedActivity());
        keyword.setText(" 西湖 ");
        area.search(null);
        Intent search = shadowOf(area).getNextStartedActivity();
        assertEquals("西湖", search.getStringExtra("keyWord"));
        assertTrue(search.getBooleanExtra("isPiao", false));
    }
}
