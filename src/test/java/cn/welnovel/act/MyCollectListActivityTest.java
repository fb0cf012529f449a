package cn.welnovel.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.welnovel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MyCollectListActivityTest {

    /** Opened offline, the empty hotel list is scrolled to its end: no load starts and its hint stays. */
    @Test
    public void openedOfflineTheEmptyHotelListScrolls() throws Exception {
        ActivityController<MyCollectListActivity> c = Robolectric.buildActivity(MyCollectListActivity.class);
        shadowOf((ConnectivityManager) c.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MyCollectListActivity a = c.setup().get();
        ListView hotels = a.findViewById(R.id.collect_ListView);
        shadowOf(hotels).getOnScrollListener().onScrollStateChanged(hotels, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.none_collect_TextView).getVisibility());
    }
}
