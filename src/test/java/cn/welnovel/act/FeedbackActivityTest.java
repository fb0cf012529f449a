package cn.welnovel.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.global.Config;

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
public class FeedbackActivityTest {

    @Rule
    public final Backend backend = new Backend();

    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static FeedbackActivity submit(String content, String phone) {
        FeedbackActivity f = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((TextView) f.findViewById(R.id.feedback_content_EditText)).setText(content);
        ((TextView) f.findViewById(R.id.phone_EditText)).setText(phone);
        f.findViewById(R.id.feedback_submit_btn).performClick();
        return f;
    }

    /** Job: the settings' feedback is sent (with the phone the user left) and confirmed. */
    @Test
    public void feedbackIsSentAndConfirmed() throws Exception {
        FeedbackActivity f = submit("地图加载慢", "13800138000");
        await(f::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(f.isFinishing());
    }

    /** An empty text or a malformed phone is refused on the screen before anything is sent. */
    @Test
    public void emptyTextOrBadPhoneIsRefused() {
        submit("  ", "");
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        FeedbackActivity f = submit("地图加载慢", "12345");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertEquals(false, f.isFinishing());
    }

    /** About: an installed 5.1.10 is newer than the server's 5.1.4, so no update is announced. */
    @Test
    public void aboutAnnouncesNoUpdateOverATwoDigitVersion() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("cn.welnovel").versionName = "5.1.10";
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView state = about.findViewById(R.id.version_state);
        await(() -> state.length() > 0);
        assertEquals("已经是最新版", state.getText().toString());
    }

    /** About: the hotline comes from the stand-in's GET (through the server setting) and is offered for a call. */
    @Test
    public void aboutOffersTheHotlineFromTheServer() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.about_kefu).performClick();
        await(() -> "400-600-0752".equals(Config.scenicTel) && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg) != null);
        TextView msg = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg);
        assertTrue(msg.getText().toString().contains("400-600-0752"));
    }
}
