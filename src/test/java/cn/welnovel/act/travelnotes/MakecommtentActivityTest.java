package cn.welnovel.act.travelnotes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import cn.welnovel.R;
import cn.welnovel.global.AppState;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class MakecommtentActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        AppState.preferences.put("userid", "1001");
    }

    private static void until(ListView l, int rows) throws InterruptedException {
        for (int i = 0; i < 250 && (l.getAdapter() == null || l.getAdapter().getCount() != rows); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void aNoteShowsItsCommentsAndANewCommentJoinsThem() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), MakecommtentActivity.class);
        in.putExtra("AreaTrackId", "902");
        in.putExtra("AreaTrackName", "罗浮山两日");
        in.putExtra("CommentCount", "1");
        MakecommtentActivity a = Robolectric.buildActivity(MakecommtentActivity.class, in).setup().get();
        ListView list = a.findViewById(R.id.comm_list);
        until(list, 1);
        assertEquals(1, list.getAdapter().getCount());

        a.sendComment(null);
        assertEquals("对不起，您还没有输入内容。。", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.makecomm_et)).setText("去年秋天也去过");
        a.sendComment(null);
        until(list, 2);
        assertEquals("小游：去年秋天也去过", ((String) list.getAdapter().getItem(1)).split("\n")[0]);
        assertEquals("", ((EditText) a.findViewById(R.id.makecomm_et)).getText().toString());
    }
}
