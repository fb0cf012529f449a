package cn.welnovel.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import cn.welnovel.R;
import cn.welnovel.global.Config;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import smartcity.findingui.FindingActivity;
import smartcity.homeui.activity.HomeActivity;
import smartcity.homeui.activity.LocalaEventActivity;
import smartcity.tabactivity.MainTabActivity;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule
    public final Backend backend = new Backend();

    /** The device's location, as the host sets it; the location stand-in reads the city from its extras. */
    private static void locate(String city, double lat, double lng) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        Bundle extras = new Bundle();
        extras.putString("city", city);
        l.setExtras(extras);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    /** Lets the main looper and the app's background threads run until the activity starts another one. */
    private static Intent nextStarted(Activity a, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent i = shadowOf(a).getNextStartedActivity();
            if (i != null) return i;
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void firstRunGoesFromTheSplashThroughTheIntroToTheMainTabs() throws Exception {
        locate("惠州", 23.11, 114.41);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent intro = nextStarted(splash, 5000);
        assertNotNull(intro);
        assertEquals(StorytellingActivity.class.getName(), intro.getComponent().getClassName());
        assertEquals("惠州", intro.getStringExtra("selectCity"));
        assertEquals(1, intro.getIntExtra("type", -1));
        for (int i = 0; i < 100 && !splash.isFinishing(); i++) Thread.sleep(20); // finish() follows on the request thread
        assertTrue(splash.isFinishing());

        Activity story = Robolectric.buildActivity(StorytellingActivity.class, intro).setup().get();
        ((ViewPager) story.findViewById(R.id.guidePages)).setCurrentItem(3);
        story.findViewById(R.id.bt_exper_immed).performClick();
        Intent main = shadowOf(story).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("惠州", main.getStringExtra("selectCity"));
        assertEquals(1, main.getIntExtra("type", -1));
    }

    @Test
    public void laterRunGoesStraightToTheTabsWithTheCityAndItsSmartTourFlag() throws Exception {
        Config.PREFERENCESLOGIN.save("mainStorytell", "true");
        locate("北京", 39.9, 116.4);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent main = nextStarted(splash, 5000);
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("北京", main.getStringExtra("selectCity"));
        assertEquals(0, main.getIntExtra("type", -1));
    }

    @Test
    public void withNoLocationTheSplashFallsBackToHuizhouAfterTenSeconds() throws Exception {
        Config.PREFERENCESLOGIN.save("mainStorytell", "true");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(null, nextStarted(splash, 8000));
        Intent main = nextStarted(splash, 5000);
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("惠州", main.getStringExtra("selectCity"));
        assertEquals(1, main.getIntExtra("type", -1));
    }

    @Test
    public void eachTabButtonOpensItsActivity() {
        Intent intent = new Intent().putExtra("selectCity", "惠州").putExtra("type", 1);
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
        assertTrue(tabs.getCurrentActivity() instanceof HomeActivity);
        tabs.findViewById(R.id.tab_homeActivity_rb_business).performClick();
        assertTrue(tabs.getCurrentActivity() instanceof LocalaEventActivity);
        tabs.findViewById(R.id.tab_homeActivity_rb_finding).performClick();
        assertTrue(tabs.getCurrentActivity() instanceof FindingActivity);
        tabs.findViewById(R.id.tab_homeActivity_rb_mine).performClick();
        assertTrue(tabs.getCurrentActivity() instanceof MineActivity);
        assertTrue(tabs.findViewById(R.id.tab_homeActivity_rb_mine).isSelected());
    }
}
