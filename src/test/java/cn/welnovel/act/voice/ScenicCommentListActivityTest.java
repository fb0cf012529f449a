package cn.welnovel.act.voice;

import static cn.welnovel.act.voice.SearchByAreaActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.act.common.CommentActivity;
import cn.welnovel.data.AppState;
import cn.welnovel.domain.myreviewslistdome;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.Backend;

/** The comment list of the current scenic, newest first, and its way to write one; a dead server is told. */
@RunWith(RobolectricTestRunner.class)
public class ScenicCommentListActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        AppState.scenicId = "1";
        AppState.scenicName = "惠州西湖";
    }

    private static Intent intent() {
        return new Intent().putExtra("commentCount", "6").putExtra("commentType", "2");
    }

    @Test
    public void theScenicsCommentsAreListedAndWriteOpensTheCommentScreen() throws Exception {
        ScenicCommentListActivity list = Robolectric.buildActivity(ScenicCommentListActivity.class, intent())
                .setup().get();
        ListView rows = list.findViewById(R.id.commentlist);
        await(() -> rows.getAdapter() != null);
        assertEquals("共有6条点评", ((TextView) list.findViewById(R.id.countShowText)).getText().toString());
        assertEquals(8, rows.getAdapter().getCount());
        assertEquals("小游", ((myreviewslistdome) rows.getAdapter().getItem(0)).getTitle());
        list.writeComment(null);
        Intent write = shadowOf(list).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), write.getComponent().getClassName());
        assertEquals("2", write.getStringExtra("commentType"));
    }

    @Test
    public void aDeadServerIsTold() throws Exception {
        backend.stop();
        ScenicCommentListActivity list = Robolectric.buildActivity(ScenicCommentListActivity.class, intent())
                .setup().get();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
    }
}
