package cn.welnovel.photo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static smartcity.live.livefrag.LiveFragmentTest.picture;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.util.List;

import cn.welnovel.R;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.photo.localphotos.bean.MyPhotoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class BroadcastRoomActivityTest {

    @Test
    public void textSwapsAddForSendAndTheCameraSPictureGoesToTheSendScreen() throws Exception {
        BMapApiDemoApp.PATH_STORAGE = Environment.getExternalStorageDirectory() + "/smart"; // a phone with its card in
        BroadcastRoomActivity a = Robolectric.setupActivity(BroadcastRoomActivity.class);
        ((EditText) a.findViewById(R.id.input)).setText("开场");
        assertEquals(View.GONE, a.findViewById(R.id.addButton).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.sendButton).getVisibility());

        a.findViewById(R.id.take_photosLayout).performClick();
        IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        picture(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Intent send = shadowOf(a).getNextStartedActivity();
        assertEquals(SendPhotosActivity.class.getName(), send.getComponent().getClassName());
        List<MyPhotoInfo> files = (List<MyPhotoInfo>) send.getSerializableExtra("filesList");
        assertEquals(1, files.size());
        assertTrue(new File(files.get(0).getPath_absolute()).exists());
    }
}
