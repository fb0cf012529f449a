package cn.welnovel.act.voice;

import static cn.welnovel.act.voice.SearchByAreaActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cn.welnovel.R;
import cn.welnovel.domain.ScenicItem;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.Backend;

/** The keyword search lists the matching scenics; no match, a blank keyword and a dead server are told. */
@RunWith(RobolectricTestRunner.class)
public class VoiceSearchActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Test
    public void theKeywordItIsOpenedWithListsTheMatches() throws Exception {
        VoiceSearchActivity search = Robolectric.buildActivity(VoiceSearchActivity.class,
                new Intent().putExtra("isPiao", false).putExtra("keyWord", "西湖")).setup().get();
        ListView rows = search.findViewById(R.id.searchresult_lv);
        await(() -> rows.getAdapter() != null);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("惠州西湖", ((ScenicItem) rows.getAdapter().getItem(0)).getName());
    }

    @Test
    public void noMatchABlankKeywordAndADeadServerAreTold() throws Exception {
        VoiceSearchActivity search = Robolectric.buildActivity(VoiceSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.attractionsticketsedit)).setText("  ");
        search.search((android.view.View) null);
        assertEquals("请输入景区关键字内容。", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.attractionsticketsedit)).setText("长城");
        search.search((android.view.View) null);
        await(() -> "搜索无结果".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("搜索无结果", ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) search.findViewById(R.id.searchresult_lv)).getAdapter());

        backend.stop();
        search.search((android.view.View) null);
        await(() -> "连接服务器失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("连接服务器失败", ShadowToast.getTextOfLatestToast());
    }
}
