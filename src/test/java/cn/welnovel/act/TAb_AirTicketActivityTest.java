package cn.welnovel.act;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import cn.welnovel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TAb_AirTicketActivityTest {

    /** Job: the air screen opens on the ticket search and its bar switches to the other three screens. */
    @Test
    public void barSwitchesBetweenTheFourAirScreens() {
        TAb_AirTicketActivity air = Robolectric.buildActivity(TAb_AirTicketActivity.class).setup().get();
        assertTrue(air.getCurrentActivity() instanceof AirTicketSearchActivity);
        air.findViewById(R.id.Tab_airActivity_layout_airinformation).performClick();
        assertTrue(air.getCurrentActivity() instanceof AirplaneInformationActivity);
        air.findViewById(R.id.Tab_airActivity_layout_airportGuide).performClick();
        assertTrue(air.getCurrentActivity() instanceof AirportValuableActivity);
        air.findViewById(R.id.Tab_airActivity_layout_priceInformation).performClick();
        assertTrue(air.getCurrentActivity() instanceof AirplanePriceInformationActivity);
    }

    /** On the price screen a key other than Back leaves the air screens open (only Back closes them; the host
        starts tab screens without a parent, so that half is not played here). */
    @Test
    public void priceScreenKeepsTheAirScreensOpenOnOtherKeys() {
        TAb_AirTicketActivity air = Robolectric.buildActivity(TAb_AirTicketActivity.class).setup().get();
        air.findViewById(R.id.Tab_airActivity_layout_priceInformation).performClick();
        AirplanePriceInformationActivity price = (AirplanePriceInformationActivity) air.getCurrentActivity();
        price.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(air.isFinishing());
    }
}
