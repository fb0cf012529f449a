package cn.welnovel.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import cn.welnovel.R;
import cn.welnovel.domain.Comment;
import cn.welnovel.global.Config;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import smartcity.homeui.activity.ScenicDetailActivity;

import host.Backend;

/** Comments of a scenic and of a hotel: listed, written and listed back; a blank one is refused. */
@RunWith(RobolectricTestRunner.class)
public class CommentListActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        Config.scenicId = "1";
        Config.scenicName = "惠州西湖";
        Config.PREFERENCESLOGIN.save("dengluflag", "success");
        Config.PREFERENCESLOGIN.save("userid", "1001");
        Config.PREFERENCESLOGIN.save("username", "小游");
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes the comment on the edit screen the intent opens; true when it closed. */
    private static CommentEditActivity write(Intent edit, String text, int star) throws Exception {
        CommentEditActivity e = Robolectric.buildActivity(CommentEditActivity.class, edit).setup().get();
        ((EditText) e.findViewById(R.id.evaluate_content_EditText)).setText(text);
        if (star > 0) {
            e.findViewById(new int[] {0, R.id.evaluate_score_01, R.id.evaluate_score_02, R.id.evaluate_score_03,
                    R.id.evaluate_score_04, R.id.evaluate_score_05}[star]).performClick();
        }
        e.findViewById(R.id.evaluate_submit_btn).performClick();
        await(() -> e.isFinishing());
        return e;
    }

    private static Comment first(Activity list) {
        return (Comment) ((ListView) list.findViewById(R.id.comment_ListView)).getAdapter().getItem(0);
    }

    @Test
    public void aNewScenicCommentHeadsTheReloadedList() throws Exception {
        ScenicDetailActivity detail = Robolectric.buildActivity(ScenicDetailActivity.class).setup().get();
        await(() -> detail.findViewById(R.id.voice_comment_more).isShown());
        detail.findViewById(R.id.voice_comment_more).performClick();
        CommentListActivity list = Robolectric.buildActivity(CommentListActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        TextView count = list.findViewById(R.id.comment_count_TextView);
        await(() -> count.length() > 0);
        assertEquals("共6条点评", count.getText().toString());

        list.findViewById(R.id.comment_btn).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        write(edit, "湖边的夜景很好看", 4);
        assertEquals("点评成功", ShadowToast.getTextOfLatestToast());
        shadowOf(list).receiveResult(edit, Activity.RESULT_CANCELED, null);
        await(() -> "共7条点评".equals(count.getText().toString()));
        assertEquals("共7条点评", count.getText().toString());
        assertEquals(7, ((ListView) list.findViewById(R.id.comment_ListView)).getAdapter().getCount());
        assertEquals("湖边的夜景很好看", first(list).getContent());
        assertEquals("4", first(list).getScore());
    }

    @Test
    public void aReturnWhileTheListLoadsListsEachCommentOnce() throws Exception {
        Intent open = new Intent().putExtra("itemId", "1").putExtra("commentType", 2);
        CommentListActivity list = Robolectric.buildActivity(CommentListActivity.class, open).create().get();
        list.findViewById(R.id.comment_btn).performClick();
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        ListView rows = list.findViewById(R.id.comment_ListView);
        await(() -> rows.getAdapter().getCount() > 0);
        Thread.sleep(500); // time for a second load to land
        await(() -> true);
        assertEquals(6, rows.getAdapter().getCount());
    }

    @Test
    public void aBlankCommentIsRefusedOnTheScreen() throws Exception {
        Intent edit = new Intent().putExtra("itemId", "1").putExtra("commentType", 2);
        CommentEditActivity e = Robolectric.buildActivity(CommentEditActivity.class, edit).setup().get();
        ((EditText) e.findViewById(R.id.evaluate_content_EditText)).setText("   ");
        e.findViewById(R.id.evaluate_score_05).performClick();
        e.findViewById(R.id.evaluate_submit_btn).performClick();
        assertEquals("点评内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(!e.isFinishing());
    }

    @Test
    public void aHotelCommentIsStoredAndListedForThatHotel() throws Exception {
        Intent edit = new Intent().putExtra("itemId", "501").putExtra("commentType", 4);
        write(edit, "房间安静干净", 5);
        assertEquals("点评成功", ShadowToast.getTextOfLatestToast());
        CommentListActivity list = Robolectric.buildActivity(CommentListActivity.class, edit).setup().get();
        ListView rows = list.findViewById(R.id.comment_ListView);
        await(() -> rows.getAdapter().getCount() > 0);
        assertEquals("房间安静干净", first(list).getContent());
        assertEquals("小游", first(list).getUserName());
    }
}
