package cn.welnovel.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import cn.welnovel.R;
import cn.welnovel.global.Config;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.Backend;

/** Recording a dialect voice: at least 10 s, only a finished one is uploaded, then it is listed. */
@RunWith(RobolectricTestRunner.class)
public class RecordAudioActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        Config.scenicId = "1";
        Config.scenicName = "惠州西湖";
        Config.PREFERENCESLOGIN.save("dengluflag", "success");
        Config.PREFERENCESLOGIN.save("userid", "1001");
        Config.PREFERENCESLOGIN.save("username", "13800138000");
        Config.PREFERENCESLOGIN.save("usernick", "小游");
        // The microphone gives its samples in real time (8 kHz, 16 bit), as a device's does.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(size / 16);
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    private static void await(int seconds, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < seconds * 50 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aDialectVoiceOfTenSecondsIsUploadedAndListedBack() throws Exception {
        Intent intent = new Intent().putExtra("scenicId", "1").putExtra("spotId", 0)
                .putExtra("spotTitle", "惠州西湖").putExtra("spotMsg", "城中湖");
        RecordAudioActivity a = Robolectric.buildActivity(RecordAudioActivity.class, intent).setup().get();
        await(5, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.num_ListView) != null);
        Dialog dialects = ShadowDialog.getLatestDialog();
        ListView languages = dialects.findViewById(R.id.num_ListView);
        assertEquals(3, languages.getAdapter().getCount());
        languages.performItemClick(null, 0, 0); // 粤语

        a.findViewById(R.id.upload_Button).performClick();
        assertEquals("您还没有完成录音", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.start_Button).performClick();
        View stop = a.findViewById(R.id.stop_Button);
        await(6, () -> stop.getVisibility() == View.VISIBLE);
        stop.performClick();
        assertEquals("录音不能小于10s", ShadowToast.getTextOfLatestToast());
        TextView state = a.findViewById(R.id.state_TextView);
        TextView clock = a.findViewById(R.id.second_TextView);
        await(14, () -> clock.getText().toString().compareTo("(00:10)") >= 0);
        stop.performClick();
        assertEquals("完成录音", state.getText().toString());
        a.findViewById(R.id.upload_Button).performClick();
        await(10, () -> "上传成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());

        VoiceActivity voice = Robolectric.buildActivity(VoiceActivity.class, new Intent()
                .putExtra("content", "城中湖").putExtra("entrance", "jingqu").putExtra("isLocalism", true)).setup().get();
        ListView list = voice.findViewById(R.id.dialect_ListView);
        await(5, () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("【粤语】版", ((TextView) row.findViewById(R.id.dialect_TextView)).getText().toString());
        assertEquals("来自：138****8000", ((TextView) row.findViewById(R.id.from_TextView)).getText().toString());
    }

    /** Opened offline, so no dialect list came: the upload of a finished recording then fails with a message. */
    @Test
    public void anUploadWithoutADialectListFails() throws Exception {
        ActivityController<RecordAudioActivity> c = Robolectric.buildActivity(RecordAudioActivity.class, new Intent()
                .putExtra("scenicId", "1").putExtra("spotTitle", "惠州西湖"));
        ConnectivityManager cm = (ConnectivityManager) c.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        RecordAudioActivity a = c.setup().get();
        shadowOf(cm).setActiveNetworkInfo(online);
        a.findViewById(R.id.start_Button).performClick();
        TextView clock = a.findViewById(R.id.second_TextView);
        await(18, () -> clock.getText().toString().compareTo("(00:10)") >= 0);
        a.findViewById(R.id.stop_Button).performClick();
        a.findViewById(R.id.upload_Button).performClick();
        await(10, () -> "上传失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("上传失败！", ShadowToast.getTextOfLatestToast());
    }
}
