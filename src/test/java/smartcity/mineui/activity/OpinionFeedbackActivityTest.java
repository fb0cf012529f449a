package smartcity.mineui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import backend.AccountMethods;
import cn.welnovel.R;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class OpinionFeedbackActivityTest {

    @Rule
    public final Backend backend = new Backend();
    private OpinionFeedbackActivity a;

    @Before
    public void start() {
        a = Robolectric.buildActivity(OpinionFeedbackActivity.class,
                new Intent().putExtra("phone", "13800138000")).setup().get();
    }

    private void send(String text, String tel) {
        ((EditText) a.findViewById(R.id.edit_feekback_text)).setText(text);
        ((EditText) a.findViewById(R.id.edit_feekback_tel)).setText(tel);
        a.findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void theFeedbackIsStoredWithTheContactPhone() throws Exception {
        assertEquals("13800138000", ((EditText) a.findViewById(R.id.edit_feekback_tel)).getText().toString());
        send("语音导览很好用", "13900139000");
        MyLoginActivityTest.settle(a, null);
        assertTrue(a.isFinishing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JSONObject stored = AccountMethods.lastSuggestion();
        assertEquals("语音导览很好用", stored.getString("Contents"));
        assertEquals("13900139000", stored.getString("Mobile"));
    }

    @Test
    public void anEmptyTextOrABadPhoneIsNotSent() throws Exception {
        send("  ", "13900139000");
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        send("语音导览很好用", "12345");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        Thread.sleep(200);
        assertFalse(a.isFinishing());
        assertNull(AccountMethods.lastSuggestion());
        a.findViewById(R.id.backbtn).performClick(); // back leaves without sending
        assertTrue(a.isFinishing());
        assertNull(AccountMethods.lastSuggestion());
    }

    /** A feedback the server misses is told, and the screen stays with the text. */
    @Test
    public void aFeedbackTheServerMissesIsTold() throws Exception {
        backend.stop();
        send("语音导览很好用", "13900139000");
        MyLoginActivityTest.settle(a, "提交失败，请稍后重试");
        assertEquals("提交失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }
}
