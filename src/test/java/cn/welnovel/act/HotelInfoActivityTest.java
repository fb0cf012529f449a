package cn.welnovel.act;

import static cn.welnovel.act.TicketHomeActivityTest.await;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.welnovel.R;

import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class HotelInfoActivityTest {

    @Rule
    public final Backend backend = new Backend();

    /** 西湖宾馆's gallery shows its picture, served by the backend. */
    @Test
    public void theGalleryShowsTheHotelsPicture() throws Exception {
        Date today = new Date();
        Intent i = new Intent().putExtra("hotelId", "501").putExtra("enterTime", today)
                .putExtra("leaveTime", new Date(today.getTime() + 86400000L));
        HotelInfoActivity a = Robolectric.buildActivity(HotelInfoActivity.class, i).setup().get();
        Gallery gallery = a.findViewById(R.id.hotel_info_Gallery);
        await(() -> gallery.getAdapter().getCount() > 0);
        ImageView first = (ImageView) gallery.getAdapter().getView(0, null, gallery);
        await(() -> first.getDrawable() != null);
        assertTrue(first.getDrawable() != null);
    }

    /** A hotel the backend does not know: its location row opens nothing, and the screen stays. */
    @Test
    public void theLocationRowOfAnUnknownHotelOpensNothing() throws Exception {
        Date today = new Date();
        Intent i = new Intent().putExtra("hotelId", "999").putExtra("enterTime", today)
                .putExtra("leaveTime", new Date(today.getTime() + 86400000L));
        HotelInfoActivity a = Robolectric.buildActivity(HotelInfoActivity.class, i).setup().get();
        View open = a.findViewById(R.id.open_layout);
        await(open::hasOnClickListeners);
        a.findViewById(R.id.location_layout).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
