package cn.welnovel.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.welnovel.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.Backend;

@RunWith(RobolectricTestRunner.class)
public class VacationOrderConfirmActivityTest {

    @Rule
    public final Backend backend = new Backend();

    /** A price of a day gone by (2020-01-04, line 804 adult) is refused: no payment opens, and the
        button works again. */
    @Test
    public void aRefusedOrderOpensNoPayment() throws Exception {
        Intent i = new Intent().putExtra("lineId", "804").putExtra("priceStr", "202001041:2|")
                .putExtra("contactStr", "张三").putExtra("phoneStr", "13800138000").putExtra("count", 2);
        VacationOrderConfirmActivity a = Robolectric.buildActivity(VacationOrderConfirmActivity.class, i).setup().get();
        for (int tries = 1; tries <= 2; tries++) {
            a.findViewById(R.id.order_confirm_btn).performClick();
            for (int n = 0; n < 40; n++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(tries, ShadowToast.shownToastCount());
            assertEquals("提交失败，请稍候再试", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
