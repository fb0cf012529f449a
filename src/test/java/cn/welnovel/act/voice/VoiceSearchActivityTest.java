package cn.welnovel.act.voice;

import static cn.welnovel.act.voice.SearchByAreaActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import backend.BackendServer;
import cn.welnovel.R;
import cn.welnovel.domain.ScenicItem;
import cn.welnovel.global.Config;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import smartcity.util.Common;

/** The keyword search lists the matching scenics; no match, a blank keyword and a dead server are told. */
@RunWith(RobolectricTestRunner.class)
public class VoiceSearchActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = BackendServer.start(0);
        Config.URL = "http://127.0.0.1:" + backend.port() + "/";
        Common.URL = Config.URL + "HolidaySvc.asmx";
    }

    @After
    public void tearDown() {
        backend.stop();
    }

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
        backend = BackendServer.start(0);
    }
}
