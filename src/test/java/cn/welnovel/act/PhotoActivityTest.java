package cn.welnovel.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import cn.welnovel.R;
import cn.welnovel.domain.SmallPhoto;
import cn.welnovel.global.Config;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import smartcity.homeui.activity.ScenicDetailActivity;

import host.Backend;

/** Photos of a scenic: the pictures the backend lists are saved and a tap opens the saved one. */
@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {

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

    @Test
    public void theScenicPicturesAreShownSavedAndOpenOneByOne() throws Exception {
        ScenicDetailActivity detail = Robolectric.buildActivity(ScenicDetailActivity.class).setup().get();
        await(() -> ((TextView) detail.findViewById(R.id.photo_count_TextView)).length() > 0);
        detail.findViewById(R.id.photosLayout).performClick();
        Intent photos = shadowOf(detail).getNextStartedActivity();
        PhotoActivity a = Robolectric.buildActivity(PhotoActivity.class, photos).setup().get();
        GridView grid = a.findViewById(R.id.imagesGridView);
        await(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        Intent single = shadowOf(a).getNextStartedActivity();
        ArrayList<String> saved = single.getBundleExtra("data").getStringArrayList("images");
        assertEquals(2, saved.size());
        assertTrue(new File(saved.get(1)).length() > 0);
        SinglePhotoActivity s = Robolectric.buildActivity(SinglePhotoActivity.class, single).setup().get();
        assertEquals("2/2", ((TextView) s.findViewById(R.id.nav_title)).getText().toString());
    }

    @Test
    public void aScenicWithoutPicturesSaysSo() throws Exception {
        Config.scenicId = "3";
        PhotoActivity a = Robolectric.buildActivity(PhotoActivity.class, new Intent().putExtra("isScenic", true)
                .putExtra("photos", new ArrayList<SmallPhoto>())).setup().get();
        View none = a.findViewById(R.id.none_photo_TextView);
        await(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, none.getVisibility());
    }
}
