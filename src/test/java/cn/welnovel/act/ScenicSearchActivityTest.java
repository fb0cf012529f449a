package cn.welnovel.act;

import static cn.welnovel.act.TicketHomeActivityTest.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.domain.Scenic;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class ScenicSearchActivityTest {

    @Rule
    public final Backend backend = new Backend();

    /** Started by its intent (nothing in the app sends it): the city's voice guides, then those a word finds. */
    @Test
    public void theSearchFindsTheVoiceGuidesOfTheTypedWord() throws Exception {
        ScenicSearchActivity a = Robolectric.buildActivity(ScenicSearchActivity.class,
                new Intent().putExtra("keyWord", "惠州")).setup().get();
        ListView list = a.findViewById(R.id.searchresult_lv);
        await(() -> list.getCount() == 2);
        EditText key = a.findViewById(R.id.search_content);
        key.requestFocus();
        key.setText("罗浮");
        a.findViewById(R.id.searchbtn).performClick();
        await(() -> list.getCount() == 1);
        assertEquals("罗浮山", ((Scenic) list.getAdapter().getItem(0)).getScenicName());
        key.setText("火星");
        a.findViewById(R.id.searchbtn).performClick();
        TextView none = a.findViewById(R.id.none_scenic_TextView);
        await(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("没有找到符合条件的语音导游", none.getText().toString());
    }
}
