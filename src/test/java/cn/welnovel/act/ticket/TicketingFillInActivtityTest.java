package cn.welnovel.act.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.global.AppState;
import cn.welnovel.util.SharedPrefs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class TicketingFillInActivtityTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        AppState.prefs = new SharedPrefs(RuntimeEnvironment.getApplication(), "denglu");
        AppState.prefs.put("dengluflag", "success");
        AppState.prefs.put("userid", "1001");
    }

    private static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent next(Activity a) throws InterruptedException {
        Intent[] i = new Intent[1];
        until(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
        return i[0];
    }

    /** The order form for the first product of a scenic spot, as its product list opens it. */
    private TicketingFillInActivtity fillIn(String scenicId, String name, int productCount, String product)
            throws InterruptedException {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), TicketScenicdeTailedActivity.class);
        in.putExtra("name", name);
        in.putExtra("id", scenicId);
        TicketScenicdeTailedActivity list = Robolectric.buildActivity(TicketScenicdeTailedActivity.class, in).setup().get();
        ListView products = list.findViewById(R.id.ticketscenicdetaillistq);
        until(() -> products.getAdapter() != null);
        assertEquals(productCount, products.getAdapter().getCount());
        shadowOf(products).performItemClick(0);
        Intent form = next(list);
        assertEquals(product, form.getStringExtra("Name"));
        return Robolectric.buildActivity(TicketingFillInActivtity.class, form).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void aProductIsOrderedForTwoAndItsCardPaymentStaysUnpaid() throws Exception {
        TicketingFillInActivtity form = fillIn("1", "惠州西湖", 1, "西湖游船票");
        assertFalse(form.findViewById(R.id.ticketfillinemail).isShown()); // its product asks for no e-mail or remark
        assertFalse(form.findViewById(R.id.ticketfillinbeizhu).isShown());
        form.jiafa(null);
        assertEquals("￥60.00", ((TextView) form.findViewById(R.id.ticketfillinpayallmoney)).getText().toString());
        type(form, R.id.ticketfillinpqname, "小游");
        type(form, R.id.ticketfillinqpphone, "13800138000");
        form.findViewById(R.id.ticketfillinsubmit).performClick();
        Intent summary = next(form);
        assertEquals(OrderSubmitActivity.class.getName(), summary.getComponent().getClassName());
        assertEquals("60.00", summary.getStringExtra("Total"));
        assertEquals("西湖景区南门售票处", summary.getStringExtra("Postion"));

        OrderSubmitActivity submit = Robolectric.buildActivity(OrderSubmitActivity.class, summary).setup().get();
        submit.findViewById(R.id.ordersubmitok).performClick();
        TicketPayActivity pay = Robolectric.buildActivity(TicketPayActivity.class, next(submit)).setup().get();
        type(pay, R.id.audiopaykahao, "6222020000000000");
        type(pay, R.id.audiopayyear, "28");
        type(pay, R.id.audiopaymonth, "06");
        type(pay, R.id.audiopay3num, "123");
        type(pay, R.id.audiopaykaname, "小游");
        type(pay, R.id.audiopayzhengnum, "44130219900101123X");
        type(pay, R.id.audiopayphone, "13800138000");
        pay.findViewById(R.id.audiopaysubmit).performClick();
        until(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("支付未完成"));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("支付未完成"));
    }

    @Test
    public void aWrongPhoneOrAMissingIdNumberPlacesNoOrder() throws Exception {
        TicketingFillInActivtity form = fillIn("2", "罗浮山", 2, "罗浮山成人票");
        type(form, R.id.ticketfillinpqname, "小游");
        type(form, R.id.ticketfillinqpphone, "12345");
        form.findViewById(R.id.ticketfillinsubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请填写取票人身份证号", ShadowToast.getTextOfLatestToast());
        assertEquals("请填写取票人身份证号", ((EditText) form.findViewById(R.id.ticketfillinqpcard)).getHint().toString()); // the field says what it takes
        type(form, R.id.ticketfillinqpcard, "44130219900101123X");
        form.findViewById(R.id.ticketfillinsubmit).performClick();
        until(() -> "请填写正确的取票人手机号".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请填写正确的取票人手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(form).getNextStartedActivity());
    }
}
