package smartcity.homeui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.welnovel.R;
import cn.welnovel.global.Config;
import cn.welnovel.webview.webview.XWebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import smartcity.util.Common;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class HotSceneryActivityTest {

    @Rule
    public final Backend backend = new Backend();

    private static boolean until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    /** Started by its intent (nothing in the app sends it), with the city as the home screens pass it. */
    private static HotSceneryActivity start(String city) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HotSceneryActivity.class)
                .putExtra("currentCity", city);
        return Robolectric.buildActivity(HotSceneryActivity.class, i).setup().get();
    }

    @Test
    public void listsTheCitysScenicSpotsAndARowOpensItsDetailPage() throws Exception {
        HotSceneryActivity a = start("惠州");
        ListView lv = a.findViewById(R.id.hotscenery_listview);
        assertTrue(until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2));
        assertEquals(View.GONE, a.findViewById(R.id.progressLayout).getVisibility());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("惠州西湖", ((TextView) row.findViewById(R.id.scenery_name)).getText().toString());
        assertEquals("AAAAA", ((TextView) row.findViewById(R.id.scenery_level)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.button).getVisibility());
        row.performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(XWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("/Scenic/Detail?id=1"));
    }

    @Test
    public void aCityWithoutSpotsShowsTheEmptyViewAndAFailedRequestTheRetryThatReloads() throws Exception {
        HotSceneryActivity empty = start("拉萨");
        assertTrue(until(() -> empty.findViewById(R.id.data_empty).getVisibility() == View.VISIBLE));

        Common.URL = "http://127.0.0.1:1/HolidaySvc.asmx"; // nothing listens there
        HotSceneryActivity a = start("惠州");
        assertTrue(until(() -> a.findViewById(R.id.setNetWorkLayout).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, a.findViewById(R.id.refresh_view).getVisibility());
        Common.URL = Config.URL + "HolidaySvc.asmx";
        a.findViewById(R.id.refersh_button).performClick();
        ListView lv = a.findViewById(R.id.hotscenery_listview);
        assertTrue(until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2));
        assertEquals(View.GONE, a.findViewById(R.id.setNetWorkLayout).getVisibility());
    }
}
