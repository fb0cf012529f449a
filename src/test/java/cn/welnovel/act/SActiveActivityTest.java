package cn.welnovel.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.function.BooleanSupplier;

import cn.welnovel.R;
import cn.welnovel.global.Config;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import smartcity.homeui.activity.STrafficActivity;
import smartcity.homeui.activity.ScenicDetailActivity;

import host.Backend;

/** Culture articles (newest first, each a served page), the traffic guide and the introduction. */
@RunWith(RobolectricTestRunner.class)
public class SActiveActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        Config.scenicId = "1";
        Config.scenicName = "惠州西湖";
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theDetailOpensCultureTrafficAndIntroduction() throws Exception {
        ScenicDetailActivity detail = Robolectric.buildActivity(ScenicDetailActivity.class).setup().get();
        await(() -> ((TextView) detail.findViewById(R.id.scenicGrade)).length() > 0);
        detail.findViewById(R.id.guidlayoutminsu).performClick();
        SActiveActivity list = Robolectric.buildActivity(SActiveActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView rows = list.findViewById(R.id.scenichuodonglist);
        await(() -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getCount());
        rows.performItemClick(null, 0, 0);
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(SContentActivity.class.getName(), page.getComponent().getClassName());
        try (InputStream in = new URL(page.getStringExtra("webPath")).openStream()) {
            String html = new String(in.readAllBytes(), "UTF-8");
            assertEquals(true, html.contains("东坡与西湖"));
        }

        detail.findViewById(R.id.guidlayoutjiaotong).performClick();
        STrafficActivity traffic = Robolectric.buildActivity(STrafficActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("乘车指南", text(traffic, R.id.title));
        assertEquals("乘坐1路、4路公交车至西湖站下车即到。", text(traffic, R.id.strtv));

        detail.findViewById(R.id.scenery_introduction).performClick();
        ScenicDetailIntroActivity intro = Robolectric.buildActivity(ScenicDetailIntroActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("惠州西湖", text(intro, R.id.suntextbiao));
        assertEquals("由五湖六桥组成的城中湖，苏堤玩月为惠州八景之一。", text(intro, R.id.helpContent));
    }

    @Test
    public void aScenicWithoutArticlesListsNothing() throws Exception {
        Config.scenicId = "3";
        SActiveActivity list = Robolectric.buildActivity(SActiveActivity.class).setup().get();
        await(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertNull(((ListView) list.findViewById(R.id.scenichuodonglist)).getAdapter());
    }
}
