package cn.welnovel.myzxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.act.NewHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityPortraitTest {

    /** Job: the home's QR button opens the scanner; a code it is handed is shown, its link apart. */
    @Test
    public void scannedCodeIsShownWithItsLink() {
        cn.welnovel.global.Config.CITY_NAME = "惠州";
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        home.findViewById(R.id.homeActivity_iv_qrCode).performClick();
        Intent scan = shadowOf(home).getNextStartedActivity();
        assertEquals(CaptureActivityPortrait.class.getName(), scan.getComponent().getClassName());

        CaptureActivityPortrait scanner = Robolectric.buildActivity(CaptureActivityPortrait.class,
                scan.putExtra("code", "西湖导览 http://127.0.0.1/s/1")).setup().get();
        Intent result = shadowOf(scanner).getNextStartedActivity();
        assertEquals("http://127.0.0.1/s/1", result.getStringExtra("url"));
        CaptureScanResult shown = Robolectric.buildActivity(CaptureScanResult.class, result).setup().get();
        assertEquals("西湖导览 http://127.0.0.1/s/1",
                ((TextView) shown.findViewById(R.id.scanresulttext)).getText().toString());
        assertTrue(scanner.isFinishing());
    }

    /** A code without a link is shown as it is; with no code (nothing seen) the scanner just closes. */
    @Test
    public void plainCodeHasNoLinkAndNoCodeShowsNothing() {
        CaptureActivityPortrait scanner = Robolectric.buildActivity(CaptureActivityPortrait.class,
                new Intent().putExtra("code", "TICKET-0042")).setup().get();
        Intent result = shadowOf(scanner).getNextStartedActivity();
        assertEquals("null", result.getStringExtra("url"));
        CaptureScanResult shown = Robolectric.buildActivity(CaptureScanResult.class, result).setup().get();
        assertEquals("TICKET-0042", ((TextView) shown.findViewById(R.id.scanresulttext)).getText().toString());

        CaptureActivityPortrait blind = Robolectric.buildActivity(CaptureActivityPortrait.class).setup().get();
        assertNull(shadowOf(blind).getNextStartedActivity());
        assertTrue(blind.isFinishing());
    }
}
