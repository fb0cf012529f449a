package cn.welnovel.myzxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.act.NewHomeActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityPortraitTest {

    /** Job: the home's QR button opens the scanner, which asks the camera for a picture; the code in it is
        shown, its link apart. */
    @Test
    public void scannedCodeIsShownWithItsLink() throws Exception {
        cn.welnovel.global.Config.CITY_NAME = "惠州";
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        home.findViewById(R.id.homeActivity_iv_qrCode).performClick();
        Intent scan = shadowOf(home).getNextStartedActivity();
        assertEquals(CaptureActivityPortrait.class.getName(), scan.getComponent().getClassName());

        CaptureActivityPortrait scanner = Robolectric.buildActivity(CaptureActivityPortrait.class, scan).setup().get();
        Bitmap qr = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        BitMatrix m = new QRCodeWriter().encode("西湖导览 http://127.0.0.1/s/1", BarcodeFormat.QR_CODE, 300, 300,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        for (int y = 0; y < 300; y++) for (int x = 0; x < 300; x++) qr.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        Intent result = takePicture(scanner, qr);

        assertEquals("http://127.0.0.1/s/1", result.getStringExtra("url"));
        CaptureScanResult shown = Robolectric.buildActivity(CaptureScanResult.class, result).setup().get();
        assertEquals("西湖导览 http://127.0.0.1/s/1",
                ((TextView) shown.findViewById(R.id.scanresulttext)).getText().toString());
        assertTrue(scanner.isFinishing());
    }

    /** A picture with no code says so, and the scanner closes without a result screen. */
    @Test
    public void pictureWithoutCodeSaysSo() throws Exception {
        CaptureActivityPortrait scanner = Robolectric.buildActivity(CaptureActivityPortrait.class).setup().get();
        Bitmap blank = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.GRAY);
        assertNull(takePicture(scanner, blank));
        assertEquals("未发现二维码", ShadowToast.getTextOfLatestToast());
        assertTrue(scanner.isFinishing());
    }

    /** The camera app writes the picture where the scanner asked and answers OK; what the scanner starts then. */
    private static Intent takePicture(CaptureActivityPortrait scanner, Bitmap picture) throws Exception {
        Intent camera = shadowOf(scanner).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File out = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        out.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(out)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        shadowOf(scanner).receiveResult(camera, Activity.RESULT_OK, new Intent());
        return shadowOf(scanner).getNextStartedActivity();
    }
}
