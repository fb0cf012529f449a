package smartcity.homeui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.global.Config;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import smartcity.util.FileUtils;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        Config.CITY_NAME = "惠州市";
        Config.CHECK_UPDATE = false;
    }

    static boolean waitFor(BooleanSupplier done, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    /** The home tab as MainTabActivity starts it: selectCity with its 市, type 1 for a smart-tour city. */
    private static HomeActivity home(String city, int type) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("selectCity", city).putExtra("type", type);
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, i).setup();
        c.get().getWindow().getDecorView().measure(480, 800);
        c.get().getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        return c.get();
    }

    private static String weather(HomeActivity a) {
        return ((TextView) a.findViewById(R.id.tv_adv_weather)).getText().toString();
    }

    @Test
    public void theDashboardShowsTheCitysWeatherLinesAndRecommendations() throws Exception {
        HomeActivity a = home("惠州市", 1);
        ListView scenic = (ListView) a.findViewById(R.id.lv_recommendscenic);
        assertTrue(waitFor(() -> scenic.getAdapter() != null && scenic.getAdapter().getCount() == 2
                && "22°-29°".equals(weather(a)), 5000));
        assertEquals("惠州", Config.SELECT_CITY);
        assertEquals(View.VISIBLE, a.findViewById(R.id.homeactivity_featurestrategy).getVisibility());
        ListView voices = (ListView) a.findViewById(R.id.lv_recommendvoice);
        assertTrue(waitFor(() -> voices.getAdapter() != null && voices.getAdapter().getCount() == 2, 3000));

        a.findViewById(R.id.ll_homeactivity_city).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SelectCityActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("惠州", next.getStringExtra("currentCity"));
    }

    /** A finger pulling the dashboard down from its top refreshes it; the search bar is back when it is done. */
    @Test
    public void aPullDownRefreshesTheDashboard() throws Exception {
        HomeActivity a = home("惠州市", 1);
        assertTrue(waitFor(() -> "22°-29°".equals(weather(a)), 5000));
        View refresh = a.findViewById(R.id.refresh_view);
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 760; y += 50) refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 760, 0));
        TextView state = (TextView) refresh.findViewById(R.id.state_tv);
        assertEquals("正在刷新…", state.getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.homeactivity_search).getVisibility());
        boolean done = false; // the reload starts 800 ms after the pull, its finish shows 800 ms after its reply
        for (int i = 0; i < 100 && !done; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            done = "刷新成功".equals(state.getText().toString()) && a.findViewById(R.id.homeactivity_search).getVisibility() == View.VISIBLE;
            Thread.sleep(30);
        }
        assertTrue(done);
    }

    /** A finger drag down the dashboard from its top, released; returns the pull's state text. */
    private static TextView pull(HomeActivity a) {
        View refresh = a.findViewById(R.id.refresh_view);
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 760; y += 50) refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 760, 0));
        return (TextView) refresh.findViewById(R.id.state_tv);
    }

    /** A pull while the server is unreachable ends as failed, and the search bar is back. */
    @Test
    public void aPullWhoseRecommendRequestFailsEndsTheRefresh() throws Exception {
        HomeActivity a = home("惠州市", 1);
        assertTrue(waitFor(() -> "22°-29°".equals(weather(a)), 5000));
        backend.stop();
        TextView state = pull(a);
        boolean done = false;
        for (int i = 0; i < 100 && !done; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            done = "刷新失败".equals(state.getText().toString()) && a.findViewById(R.id.homeactivity_search).getVisibility() == View.VISIBLE;
            Thread.sleep(30);
        }
        assertTrue(done);
    }

    /** A pull with no network ends at once as failed, the search bar back, before any reply. */
    @Test
    public void aPullWithoutNetworkEndsTheRefreshAtOnce() throws Exception {
        HomeActivity a = home("惠州市", 1);
        assertTrue(waitFor(() -> "22°-29°".equals(weather(a)), 5000));
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TextView state = pull(a);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(800)); // the reload starts
        assertEquals("刷新失败", state.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.homeactivity_search).getVisibility());
    }

    @Test
    public void aCityThatIsNoSmartTourCityHidesTheFeatureLines() throws Exception {
        HomeActivity a = home("北京", 0);
        assertTrue(waitFor(() -> "8°-19°".equals(weather(a)), 5000));
        assertEquals(View.GONE, a.findViewById(R.id.homeactivity_featurestrategy).getVisibility());
    }

    private static void cache(String name, String date, long time, String json) throws Exception {
        FileWriter w = new FileWriter(new File(FileUtils.getDir("json"), name));
        w.write(date + "\r\n" + time + "\r\n" + json);
        w.close();
    }

    @Test
    public void aCacheOfTodayUnder15MinutesSkipsTheNetworkAndAnOlderDayIsIgnored() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String cached = "{\"Success\":1,\"HasData\":1,\"Data\":{\"Min\":\"1\",\"Max\":\"2\",\"CondTxt\":\"晴\"}}";
        cache("惠州_GetAdList", today, System.currentTimeMillis(), "{\"Success\":1,\"HasData\":0}");
        cache("惠州_GetCityTitleAndWeather", today, System.currentTimeMillis(), cached);
        HomeActivity fresh = home("惠州", 1);
        waitFor(() -> false, 1500);
        assertEquals("1°-2°", weather(fresh));

        cache("惠州_GetAdList", "2000-01-01", System.currentTimeMillis(), "{\"Success\":1,\"HasData\":0}");
        cache("惠州_GetCityTitleAndWeather", "2000-01-01", System.currentTimeMillis(), cached);
        HomeActivity stale = home("惠州", 1);
        assertTrue(waitFor(() -> "22°-29°".equals(weather(stale)), 5000));
    }

    /** A recommend reply with Success 1 but no Data hides the four recommend sections. */
    @Test
    public void aRecommendReplyWithoutDataHidesTheRecommendSections() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        cache("惠州_getbusinessbytype", today, System.currentTimeMillis(), "{\"Success\":1,\"HasData\":0}");
        HomeActivity a = home("惠州", 1);
        assertTrue(waitFor(() -> "22°-29°".equals(weather(a)), 5000));
        assertEquals(View.GONE, a.findViewById(R.id.homeactivity_recommendscenic).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.homeactivity_recommendhotel).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.homeactivity_recommendrestaurant).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.homeactivity_recommendspecialty).getVisibility());
    }
}
