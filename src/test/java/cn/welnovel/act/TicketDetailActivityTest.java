package cn.welnovel.act;

import static cn.welnovel.act.TicketHomeActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.domain.Comment;
import cn.welnovel.domain.Ticket;
import cn.welnovel.global.Config;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class TicketDetailActivityTest {

    @Rule
    public final Backend backend = new Backend();

    /** TicketList's row sets the scenic: its tickets and comments show, and a logged-in user's ticket
        row opens the order with that ticket. */
    @Test
    public void aTicketRowOpensItsOrder() throws Exception {
        Config.scenicId = "2";
        Config.scenicName = "罗浮山";
        Config.PREFERENCESLOGIN.save("dengluflag", "success");
        TicketDetailActivity a = Robolectric.buildActivity(TicketDetailActivity.class).setup().get();
        ListView tickets = a.findViewById(R.id.ticket_info_ListView);
        await(() -> tickets.getCount() == 2);
        assertEquals("共1条点评", ((TextView) a.findViewById(R.id.ticket_comment_count)).getText().toString());
        tickets.performItemClick(null, 1, 1);
        Intent order = shadowOf(a).getNextStartedActivity();
        assertEquals(TicketOrderActivity.class.getName(), order.getComponent().getClassName());
        Ticket t = (Ticket) order.getSerializableExtra("ticket");
        assertEquals("罗浮山儿童票", t.getName());
        assertEquals("在线支付", t.getPayMent());
    }

    /** The ticket list's 已评价 counts the comments the detail counts: 惠州西湖's two ticket comments. */
    @Test
    public void theListCountsTheCommentsTheDetailCounts() throws Exception {
        TicketListActivity l = Robolectric.buildActivity(TicketListActivity.class,
                new Intent().putExtra("cityName", "惠州")).setup().get();
        ListView rows = l.findViewById(R.id.ticket_ListView);
        await(() -> rows.getCount() == 2);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("2已评价", ((TextView) row.findViewById(R.id.ticket_comment_num)).getText().toString());
        Config.scenicId = "1";
        Config.scenicName = "惠州西湖";
        TextView count = Robolectric.buildActivity(TicketDetailActivity.class).setup().get()
                .findViewById(R.id.ticket_comment_count);
        await(() -> count.getText().toString().startsWith("共"));
        assertEquals("共2条点评", count.getText().toString());
    }

    private static TicketDetailActivity luofu() {
        Config.scenicId = "2";
        Config.scenicName = "罗浮山";
        Config.PREFERENCESLOGIN.save("dengluflag", "success");
        Config.PREFERENCESLOGIN.save("userid", "1001");
        Config.PREFERENCESLOGIN.save("username", "小游");
        return Robolectric.buildActivity(TicketDetailActivity.class).setup().get();
    }

    /** Each ticket row carries its own terms: the adult ticket is paid at the scenic against an ID, and
        its order form asks for the ID. */
    @Test
    public void theAdultTicketIsPaidAtTheScenicAgainstAnId() throws Exception {
        TicketDetailActivity a = luofu();
        ListView tickets = a.findViewById(R.id.ticket_info_ListView);
        await(() -> tickets.getCount() == 2);
        tickets.performItemClick(null, 0, 0);
        Ticket t = (Ticket) shadowOf(a).getNextStartedActivity().getSerializableExtra("ticket");
        assertEquals("景区现付", t.getPayMent());
        assertEquals("罗浮山景区游客中心", t.getTakeTicketAddress());
        TicketOrderActivity order = TicketOrderActivityTest.open(t);
        assertEquals(View.VISIBLE, order.findViewById(R.id.identity_card_EditText).getVisibility());
    }

    /** A comment written here joins the scenic's comments: the detail lists it with the one there was,
        and 更多点评 lists the same two. */
    @Test
    public void aCommentWrittenHereIsListedWithTheOthers() throws Exception {
        TicketDetailActivity a = luofu();
        ListView comments = a.findViewById(R.id.ticket_evaluate_ListView);
        await(() -> comments.getCount() == 1);
        a.findViewById(R.id.edit_evaluate_btn).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        CommentEditActivity e = Robolectric.buildActivity(CommentEditActivity.class, edit).setup().get();
        ((EditText) e.findViewById(R.id.evaluate_content_EditText)).setText("缆车排队不久");
        e.findViewById(R.id.evaluate_submit_btn).performClick();
        await(e::isFinishing);
        shadowOf(a).receiveResult(edit, Activity.RESULT_OK, null);
        await(() -> comments.getCount() == 2);
        assertEquals("缆车排队不久", ((Comment) comments.getAdapter().getItem(0)).getContent());
        a.findViewById(R.id.ticket_comment_more).performClick();
        CommentListActivity more = Robolectric.buildActivity(CommentListActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        ListView all = more.findViewById(R.id.comment_ListView);
        await(() -> all.getAdapter() != null && all.getAdapter().getCount() == 2);
        assertEquals(2, all.getAdapter().getCount());
    }

    /** A favourite is kept: the next visit counts it. */
    @Test
    public void aFavouriteIsCountedOnTheNextVisit() throws Exception {
        TicketDetailActivity a = luofu();
        TextView count = a.findViewById(R.id.ticket_collect_TextView);
        await(() -> "0".equals(count.getText().toString()));
        a.collect(null);
        await(() -> "1".equals(count.getText().toString()));
        TextView again = luofu().findViewById(R.id.ticket_collect_TextView);
        await(() -> "1".equals(again.getText().toString()));
        assertEquals("1", again.getText().toString());
    }

    /** The scenic's picture is served by the backend and shown. */
    @Test
    public void theScenicPictureIsShown() throws Exception {
        ImageView picture = luofu().findViewById(R.id.scenicpic);
        await(() -> picture.getDrawable() != null);
        assertTrue(picture.getDrawable() != null);
    }
}
