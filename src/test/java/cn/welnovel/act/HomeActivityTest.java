package cn.welnovel.act;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.act.my.MyReviewsListActivity;
import cn.welnovel.act.ticket.MyTicketOrdersActivity;
import cn.welnovel.act.ticket.TicketingOrderDetailsActivity;
import cn.welnovel.act.travelnotes.ChoosemodelActivity;
import cn.welnovel.act.travelnotes.FocusonActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Rule
    public final Backend backend = new Backend();

    /** The text of a shown TextView under v that is the name of a view id, or null. */
    public static String idNameShown(View v) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView) {
            String text = ((TextView) v).getText().toString();
            if (text.matches("[A-Za-z_]\\w*") && v.getResources().getIdentifier(text, "id", "cn.welnovel") != 0) return text;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String shown = idNameShown(((ViewGroup) v).getChildAt(i));
            if (shown != null) return shown;
        }
        return null;
    }

    private static String shown(Class<? extends Activity> screen, Intent in) {
        return idNameShown(Robolectric.buildActivity(screen, in).setup().get().getWindow().getDecorView());
    }

    @Test
    public void theThemeGalleryAndItsDotsSitInTheSizedFrameAndTheScreensOfTheUserCentreShowNoIdName() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View frame = home.findViewById(R.id.myGallery);
        assertSame(frame, home.findViewById(R.id.gallery).getParent());
        assertSame(frame, home.findViewById(R.id.ic_doc_lay).getParent());
        assertNull(idNameShown(home.getWindow().getDecorView()));

        for (Class<? extends Activity> screen : java.util.Arrays.asList(MyReviewsListActivity.class,
                MyTicketOrdersActivity.class, ChoosemodelActivity.class, FocusonActivity.class)) {
            assertNull(screen.getSimpleName(), shown(screen, null));
        }
        Intent order = new Intent(RuntimeEnvironment.getApplication(), TicketingOrderDetailsActivity.class)
                .putExtra("orderID", "9").putExtra("orderStatu", "未支付");
        assertNull(shown(TicketingOrderDetailsActivity.class, order));
    }

    /** The theme on show in the gallery shows its picture (the stand-in serves one for each theme). */
    @Test
    public void theGalleryShowsTheThemesPicture() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ImageView picture = null;
        for (int i = 0; i < 250 && (picture == null || picture.getDrawable() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            View theme = home.gallery.getSelectedView();
            picture = theme == null ? null : (ImageView) ((ViewGroup) theme).getChildAt(0);
        }
        assertNotNull(picture);
        assertNotNull(picture.getDrawable());
    }
}
