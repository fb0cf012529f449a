package smartcity.mineui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import android.content.Intent;
import android.widget.EditText;

import backend.AccountMethods;
import cn.welnovel.R;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.Backend;
import smartcity.util.Common;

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

    /** A reply in which the server reports the feedback as not saved is told as a failure, and the screen stays. */
    @Test
    public void aFeedbackTheServerRefusesIsToldAsFailed() throws Exception {
        HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        refusing.createContext("/HolidaySvc.asmx", ex -> {
            byte[] b = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                    + "<RequestServiceDataResponse xmlns=\"http://tempuri.org/\"><RequestServiceDataResult>"
                    + "{\"Success\":0,\"HasData\":0,\"Message\":\"保存失败\",\"Data\":\"\"}"
                    + "</RequestServiceDataResult></RequestServiceDataResponse></soap:Body></soap:Envelope>")
                    .getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            ex.sendResponseHeaders(200, b.length);
            OutputStream os = ex.getResponseBody();
            os.write(b);
            os.close();
        });
        refusing.start();
        try {
            Common.URL = "http://127.0.0.1:" + refusing.getAddress().getPort() + "/HolidaySvc.asmx";
            send("语音导览很好用", "13900139000");
            MyLoginActivityTest.settle(a, "提交失败，请稍后重试");
            assertEquals("提交失败，请稍后重试", ShadowToast.getTextOfLatestToast());
            assertFalse(a.isFinishing());
        } finally {
            refusing.stop(0);
        }
    }
}
