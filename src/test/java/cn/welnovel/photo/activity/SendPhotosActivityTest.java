package cn.welnovel.photo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static smartcity.live.livefrag.LiveFragmentTest.picture;
import static smartcity.live.livefrag.LiveFragmentTest.until;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import cn.welnovel.R;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.photo.localphotos.bean.MyPhotoInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class SendPhotosActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        BMapApiDemoApp.PATH_STORAGE = Environment.getExternalStorageDirectory() + "/smart"; // a phone with its card in
    }

    /** The send screen as LiveFragment starts it with picked pictures. */
    private static SendPhotosActivity open(String activityId, int photos) throws Exception {
        ArrayList<MyPhotoInfo> list = new ArrayList<MyPhotoInfo>();
        for (int i = 0; i < photos; i++) {
            MyPhotoInfo p = new MyPhotoInfo();
            p.setPath_absolute(picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), i + ".jpg")).getPath());
            list.add(p);
        }
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SendPhotosActivity.class)
                .putExtra("filesList", list).putExtra("activityId", activityId);
        SendPhotosActivity a = Robolectric.buildActivity(SendPhotosActivity.class, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void theSendButtonAnswersAfterFiveSecondsAndARefusedPostIsReported() throws Exception {
        SendPhotosActivity a = open("999", 1);
        ((EditText) a.findViewById(R.id.input)).setText("没有这个活动");
        a.findViewById(R.id.sendphotosButton).performClick();
        assertNull(ShadowDialog.getLatestDialog()); // no upload yet
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        a.findViewById(R.id.sendphotosButton).performClick();
        assertTrue(until(() -> "上传失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(a.isFinishing());
    }

    @Test
    public void theAddCellOpensThePickerWithTheCountUntilEightPhotos() throws Exception {
        SendPhotosActivity a = open("4", 2);
        GridView grid = a.findViewById(R.id.gridview_picture);
        grid.performItemClick(null, 2, 2);
        assertEquals(2, shadowOf(a).getNextStartedActivityForResult().intent.getIntExtra("count", -1));

        SendPhotosActivity full = open("4", 8);
        ((GridView) full.findViewById(R.id.gridview_picture)).performItemClick(null, 8, 8);
        assertEquals("最多只能上传8张图片", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(full).getNextStartedActivityForResult());
    }
}
