package smartcity.businessui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import backend.AccountMethods;
import cn.welnovel.R;
import cn.welnovel.global.Config;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class RecruitmentActivityTest {

    private static final String PHONE = "13800138000";
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        Config.CITY_NAME = "惠州";
    }

    private static void type(RecruitmentActivity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static RecruitmentActivity fill(String company, String phone) {
        RecruitmentActivity a = Robolectric.buildActivity(RecruitmentActivity.class).setup().get();
        type(a, R.id.recruitment_company, company);
        type(a, R.id.recruitment_name, "王明");
        type(a, R.id.recruitment_phone, phone);
        return a;
    }

    private static void getCode(RecruitmentActivity a) throws InterruptedException {
        ShadowToast.reset();
        a.findViewById(R.id.get_recruitment_vertify_code).performClick();
        HotelActivityTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    /** Submits and waits for the result dialog; returns its title. */
    private static String submit(RecruitmentActivity a) throws InterruptedException {
        type(a, R.id.recruitment_vertify_code, AccountMethods.sentCode(PHONE));
        a.findViewById(R.id.commite_recruitment_btn).performClick();
        HotelActivityTest.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_title) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(R.id.custom_dialog_title)).getText().toString();
    }

    @Test
    public void aMerchantGetsACodeAndSignsUpOnce() throws Exception {
        RecruitmentActivity a = fill("江北茶餐厅", PHONE);
        getCode(a);
        assertEquals("已发送验证码", ShadowToast.getTextOfLatestToast());
        assertNotNull(AccountMethods.sentCode(PHONE));
        assertEquals("入驻成功", submit(a));
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_okbtn).performClick();
        assertTrue(a.isFinishing());

        RecruitmentActivity again = fill("江北茶餐厅", PHONE);
        getCode(again);
        assertEquals("入驻失败", submit(again));
    }

    @Test
    public void aCodeRequestWithTheServerDownLetsTheUserAskAgain() throws Exception {
        RecruitmentActivity a = fill("江北茶餐厅", PHONE);
        backend.stop();
        getCode(a);
        assertEquals("网络连接错误", ShadowToast.getTextOfLatestToast());
        assertTrue(a.findViewById(R.id.get_recruitment_vertify_code).isEnabled());
    }

    @Test
    public void theFormIsCheckedBeforeAnythingIsSent() throws Exception {
        RecruitmentActivity a = fill("江北茶餐厅", "1380013800");
        a.findViewById(R.id.get_recruitment_vertify_code).performClick();
        assertEquals("电话号码不是11位，请检查", ShadowToast.getTextOfLatestToast());

        type(a, R.id.recruitment_phone, PHONE);
        type(a, R.id.recruitment_vertify_code, "123456");
        a.findViewById(R.id.commite_recruitment_btn).performClick();
        assertEquals("与接收验证码的电话不一致，请检查", ShadowToast.getTextOfLatestToast());

        getCode(a);
        type(a, R.id.recruitment_phone, "13900139000");
        a.findViewById(R.id.commite_recruitment_btn).performClick();
        assertEquals("与接收验证码的电话不一致，请检查", ShadowToast.getTextOfLatestToast());
    }
}
