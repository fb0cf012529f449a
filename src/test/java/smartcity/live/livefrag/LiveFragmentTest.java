package smartcity.live.livefrag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.ArrayList;
import java.util.List;

import cn.welnovel.R;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.global.Config;
import cn.welnovel.photo.activity.SendPhotosActivity;
import cn.welnovel.photo.localphotos.SelectPhotoActivity;
import cn.welnovel.photo.localphotos.bean.MyPhotoInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import smartcity.live.LiveActivity;
import smartcity.view.pulltorefresh.PullToRefreshLayout;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class LiveFragmentTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        BMapApiDemoApp.PATH_STORAGE = Environment.getExternalStorageDirectory() + "/smart"; // a phone with its card in
    }

    public static boolean until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    /** The user as MyLoginActivity stores them (UserConfig.saveConfigAll). */
    public static void login(String userId, String isCompere) {
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("userId", userId).putString("IsCompere", isCompere).commit();
        Config.PREFERENCESLOGIN.save("userid", userId);
    }

    /** The live room of 西湖夜游直播 as the events list opens it. */
    public static ActivityController<LiveActivity> room() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class).putExtra("commentId", "0")
                .putExtra("liveTitle", "西湖夜游直播").putExtra("activityId", "4").putExtra("IsHasLive", 1);
        return Robolectric.buildActivity(LiveActivity.class, i).setup();
    }

    public static File picture(File f) throws Exception {
        f.getParentFile().mkdirs();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f;
    }

    @Test
    public void aCompereSPhotosFromTheAlbumArePostedAndListedInTheFeed() throws Exception {
        login("9001", "true");
        ActivityController<LiveActivity> c = room();
        LiveActivity a = c.get();
        ListView feed = a.findViewById(R.id.lv_live);
        assertTrue(until(() -> feed.getAdapter().getCount() == 2));
        a.findViewById(R.id.addButton).performClick();
        a.findViewById(R.id.photosLayout).performClick();
        IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(SelectPhotoActivity.class.getName(), picker.intent.getComponent().getClassName());

        ArrayList<MyPhotoInfo> list = new ArrayList<MyPhotoInfo>();
        for (String name : new String[] {"IMG_1.jpg", "IMG_2.jpg"}) {
            MyPhotoInfo p = new MyPhotoInfo();
            p.setPath_absolute(picture(new File(a.getCacheDir(), name)).getPath());
            list.add(p);
        }
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("list", list));
        Intent send = shadowOf(a).getNextStartedActivity();
        assertEquals("4", send.getStringExtra("activityId"));

        SendPhotosActivity s = Robolectric.buildActivity(SendPhotosActivity.class, send).setup().get();
        ((EditText) s.findViewById(R.id.input)).setText("泗洲塔夜景两张");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the send button answers after 5 s
        s.findViewById(R.id.sendphotosButton).performClick();
        assertTrue(until(() -> s.isFinishing()));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

        c.pause().resume(); // back in the live room: the feed reloads
        assertTrue(until(() -> feed.getAdapter().getCount() == 3));
        View row = feed.getAdapter().getView(0, null, feed);
        assertEquals("泗洲塔夜景两张", ((TextView) row.findViewById(R.id.tv_desc_live)).getText().toString());
        assertEquals(2, ((GridView) row.findViewById(R.id.gridview_live)).getAdapter().getCount());
    }

    /** count more posts by the compere in the room of 2 (19 make 21: two pages of 20). */
    private static void postInTheRoom(int count) {
        for (int i = 1; i <= count; i++) {
            com.tencent.weibo.api.HolidayWebServiceHelper.get("{\"RCode\":\"YOUR_RCODE\",\"ClientType\":\"1\","
                    + "\"Module\":\"SmartTour\",\"Method\":\"PublishLive\",\"Data\":{\"MemberId\":\"9001\","
                    + "\"ActivityId\":\"4\",\"Position\":\"惠州\",\"Content\":\"湖边第" + i + "帖\"}}");
        }
    }

    /** 21 posts, the server down for one pull-up: the next pull-up still lists the 21st post. */
    @Test
    public void aPullUpAfterOneThatFailedListsTheLastPost() throws Exception {
        postInTheRoom(19);
        LiveActivity a = room().get();
        ListView feed = a.findViewById(R.id.lv_live);
        assertTrue(until(() -> feed.getAdapter().getCount() == 20));
        LiveFragment f = null;
        for (android.support.v4.app.Fragment x : a.getSupportFragmentManager().getFragments()) {
            if (x instanceof LiveFragment) f = (LiveFragment) x;
        }
        smartcity.view.pulltorefresh.PullToRefreshLayout pull = a.findViewById(R.id.refresh_view);
        backend.stop();
        f.onLoadMore(pull);
        assertTrue(until(() -> "网络连接错误".equals(ShadowToast.getTextOfLatestToast())));
        backend.start();
        postInTheRoom(19);
        f.onLoadMore(pull);
        assertTrue(until(() -> feed.getAdapter().getCount() == 21));
    }

    @Test
    public void theCameraSPictureGoesToTheSendScreenAsASavedCopy() throws Exception {
        login("9001", "true");
        LiveActivity a = room().get();
        a.findViewById(R.id.take_photosLayout).performClick();
        IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        File shot = picture(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);

        Intent send = shadowOf(a).getNextStartedActivity();
        assertEquals(SendPhotosActivity.class.getName(), send.getComponent().getClassName());
        List<MyPhotoInfo> files = (List<MyPhotoInfo>) send.getSerializableExtra("filesList");
        assertEquals(1, files.size());
        File copy = new File(files.get(0).getPath_absolute());
        assertTrue(copy.exists() && !copy.equals(shot) && copy.getParentFile().equals(shot.getParentFile()));
    }

    @Test
    public void aSignedInUserWhoIsNoCompereGetsNoPublishBar() throws Exception {
        login("1001", "false");
        LiveActivity a = room().get();
        assertEquals(View.GONE, a.findViewById(R.id.bar_bottom).getVisibility());
    }

    @Test
    public void aCompereCanTypeAHundredCharacters() throws Exception {
        login("9001", "true");
        LiveActivity a = room().get();
        EditText input = a.findViewById(R.id.input);
        input.setText("灯".repeat(99));
        input.append("。");
        assertEquals(100, input.getText().length());
    }

    /** Back in the live room the feed reloads; a pull before that reply comes does not list its posts twice. */
    @Test
    public void aPullWhileTheFeedReloadsListsEachPostOnce() throws Exception {
        ActivityController<LiveActivity> c = room();
        LiveActivity a = c.get();
        ListView feed = a.findViewById(R.id.lv_live);
        assertTrue(until(() -> feed.getAdapter().getCount() == 2));
        LiveFragment f = null;
        for (Fragment x : a.getSupportFragmentManager().getFragments()) {
            if (x instanceof LiveFragment) f = (LiveFragment) x;
        }
        c.pause().resume();
        f.onRefresh((PullToRefreshLayout) a.findViewById(R.id.refresh_view));
        assertTrue(until(() -> !ShadowDialog.getLatestDialog().isShowing()));
        for (int i = 0; i < 25; i++) { // and the pull's reply
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertEquals(2, feed.getAdapter().getCount());
    }
}
