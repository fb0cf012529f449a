package cn.welnovel.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.global.Config;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class TicketHomeActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        Config.CITY_NAME = "惠州市";
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** NewHome's ticket button: the city's hot spots and the hot cities plus 更多; a city opens its ticket list. */
    @Test
    public void ticketHomeShowsTheCitysHotSpotsAndOpensACitysTicketList() throws Exception {
        TicketHomeActivity a = Robolectric.buildActivity(TicketHomeActivity.class).setup().get();
        GridView cities = a.findViewById(R.id.ticket_city_GridView);
        GridView hot = a.findViewById(R.id.ticket_hot_GridView);
        await(() -> cities.getCount() > 0 && hot.getCount() > 0);
        assertEquals(3, cities.getCount()); // 惠州, 深圳, 更多
        assertEquals("更多", cities.getAdapter().getItem(2));
        assertEquals(2, hot.getCount()); // 惠州西湖, 罗浮山
        cities.performItemClick(null, 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TicketListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("深圳", next.getStringExtra("cityName"));
    }

    /** An empty reply (backend down) closes the loading dialog instead of leaving it open. */
    @Test
    public void aFailedTicketHomeClosesTheLoadingDialog() throws Exception {
        backend.stop();
        TicketHomeActivity a = Robolectric.buildActivity(TicketHomeActivity.class).setup().get();
        Dialog d = ShadowDialog.getLatestDialog();
        await(() -> !d.isShowing());
        assertFalse(d.isShowing());
        assertEquals(0, ((GridView) a.findViewById(R.id.ticket_city_GridView)).getCount());
    }

    /** A keyword that ends an earlier one is saved before it, and the earlier one stays whole. */
    @Test
    public void aShorterKeywordKeepsTheEarlierOneInTheHistory() throws Exception {
        Config.PREFERENCESLOGIN.save("ticketKeyword", "");
        TicketHomeActivity a = Robolectric.buildActivity(TicketHomeActivity.class).setup().get();
        a.search("罗浮山");
        a.search("山");
        assertEquals("山;罗浮山;", Config.PREFERENCESLOGIN.read("ticketKeyword"));
    }
}
