package cn.welnovel.recordvideo.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static smartcity.live.livefrag.LiveFragmentTest.login;
import static smartcity.live.livefrag.LiveFragmentTest.room;
import static smartcity.live.livefrag.LiveFragmentTest.until;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;

import cn.welnovel.R;
import cn.welnovel.global.Config;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import smartcity.live.LiveActivity;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class VideoRecorderActivityTest {

    @Rule
    public final Backend backend = new Backend();

    /** The recorder as the compere's 录像 button starts it, on a phone with (or without) a camera app. */
    private static VideoRecorderActivity recorder(boolean camera) throws Exception {
        if (camera) {
            ResolveInfo ri = new ResolveInfo();
            ri.activityInfo = new ActivityInfo();
            ri.activityInfo.packageName = "camera";
            ri.activityInfo.name = "camera.Camera";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addResolveInfoForIntent(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), ri);
        }
        login("9001", "true");
        LiveActivity live = room().get();
        live.findViewById(R.id.videoLayout).performClick();
        Intent start = shadowOf(live).getNextStartedActivity();
        return Robolectric.buildActivity(VideoRecorderActivity.class, start).setup().get();
    }

    @Test
    public void aRecordedClipIsPreviewedPostedAndPlayedFromTheFeed() throws Exception {
        VideoRecorderActivity r = recorder(true);
        IntentForResult camera = shadowOf(r).getNextStartedActivityForResult();
        File clip = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.write(clip.toPath(), new byte[2048]);
        shadowOf(r).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Intent preview = shadowOf(r).getNextStartedActivity();
        assertEquals(clip.getPath(), preview.getStringExtra("path"));
        assertTrue(r.isFinishing());

        VideoPreviewActivity p = Robolectric.buildActivity(VideoPreviewActivity.class, preview).setup().get();
        ((EditText) p.findViewById(R.id.text_content)).setText("湖面上的游船");
        p.findViewById(R.id.rightbtn).performClick();
        assertTrue(until(() -> p.isFinishing()));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

        LiveActivity live = room().get();
        ListView feed = live.findViewById(R.id.lv_live);
        assertTrue(until(() -> feed.getAdapter().getCount() == 3));
        GridView files = feed.getAdapter().getView(0, null, feed).findViewById(R.id.gridview_live);
        View cell = files.getAdapter().getView(0, null, files);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.img_shiping_play).getVisibility());
        files.performItemClick(cell, 0, 0);
        Intent play = shadowOf(live).getNextStartedActivity();
        assertEquals(LookBigVideoActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra("path").startsWith(Config.URL + "LiveFile.aspx"));
    }

    @Test
    public void withoutACameraAppOrWhenTheRecordingIsCancelledNothingIsPreviewed() throws Exception {
        VideoRecorderActivity none = recorder(false);
        assertTrue(none.isFinishing());
        assertNull(shadowOf(none).getNextStartedActivity());

        VideoRecorderActivity r = recorder(true);
        IntentForResult camera = shadowOf(r).getNextStartedActivityForResult();
        shadowOf(r).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertTrue(r.isFinishing());
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, shadowOf(r).getNextStartedActivity().getAction()); // the camera only
        assertNull(shadowOf(r).getNextStartedActivity());
    }
}
