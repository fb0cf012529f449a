package cn.welnovel.act;

import static cn.welnovel.act.TicketHomeActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import cn.welnovel.R;
import cn.welnovel.domain.Ticket;
import cn.welnovel.global.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import smartcity.util.Common;

@RunWith(RobolectricTestRunner.class)
public class TicketDetailActivityTest {

    private BackendServer backend;

    @Before
    public void startBackend() {
        backend = BackendServer.start(0);
        Config.URL = "http://127.0.0.1:" + backend.port() + "/";
        Common.URL = Config.URL + "HolidaySvc.asmx";
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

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
        assertEquals("共0条点评", ((TextView) a.findViewById(R.id.ticket_comment_count)).getText().toString());
        tickets.performItemClick(null, 1, 1);
        Intent order = shadowOf(a).getNextStartedActivity();
        assertEquals(TicketOrderActivity.class.getName(), order.getComponent().getClassName());
        Ticket t = (Ticket) order.getSerializableExtra("ticket");
        assertEquals("罗浮山儿童票", t.getName());
        assertEquals("在线支付", t.getPayMent());
    }
}
