package cn.welnovel.act.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import cn.welnovel.R;
import cn.welnovel.global.AppState;
import cn.welnovel.global.Config;
import cn.welnovel.util.SharedPrefs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class MyReviewsListActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        AppState.prefs = new SharedPrefs(RuntimeEnvironment.getApplication(), "denglu");
        AppState.prefs.put("userid", "1001");
    }

    private static void until(ListView l, int rows) throws InterruptedException {
        for (int i = 0; i < 250 && (l.getAdapter() == null || l.getAdapter().getCount() != rows); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static Button button(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) return (Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = button(((ViewGroup) v).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    /** A user already logged in gets the list at once instead of the login dialog. */
    @Test
    public void aLoggedInUserGetsTheirReviewsAtOnce() throws Exception {
        Config.PREFERENCESLOGIN.save("dengluflag", "success");
        MyReviewsListActivity a = Robolectric.buildActivity(MyReviewsListActivity.class).setup().get();
        ListView list = a.findViewById(R.id.myreviewslistlayoutlist);
        until(list, 2);
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void aLongPressedReviewIsDeletedAndTheListReloads() throws Exception {
        MyReviewsListActivity a = Robolectric.buildActivity(MyReviewsListActivity.class).setup().get();
        a.refreshData(); // what a login brings
        ListView list = a.findViewById(R.id.myreviewslistlayoutlist);
        until(list, 2);
        assertEquals(2, list.getAdapter().getCount());
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除").performClick();
        until(list, 1);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("惠州西湖", ((String) list.getAdapter().getItem(0)).split("\n")[0]);
    }

    /** Offline, no load starts and no progress dialog is left over the reviews. */
    @Test
    public void offlineTheReviewsLeaveNoProgressDialog() throws Exception {
        MyReviewsListActivity a = Robolectric.buildActivity(MyReviewsListActivity.class).setup().get();
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        a.refreshData();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.progressDialog.isShowing());
    }

    /** My favourites share the screen's layout; their long-press dialog removes the row. */
    @Test
    public void aLongPressedFavouriteIsRemovedThroughItsDialog() throws Exception {
        MyFavoritesListActivity a = Robolectric.buildActivity(MyFavoritesListActivity.class).setup().get();
        a.refreshData();
        ListView list = a.findViewById(R.id.myreviewslistlayoutlist);
        until(list, 1);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除").performClick();
        until(list, 0);
        assertEquals(0, list.getAdapter().getCount());
        assertFalse(a.closeDialog.isShowing());
    }
}
