package cn.welnovel.myzxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The QR code scanner: asks the device's camera app for a picture and decodes the code in it with zxing.
 * A code is shown on CaptureScanResult, the link in it apart ("null" when it holds none); a picture with
 * no code says so. The scanner closes either way.
 */
public class CaptureActivityPortrait extends Activity {
	private static final int TAKE_PICTURE = 1;
	private File picture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		picture = new File(getExternalCacheDir(), "qrcode.jpg");
		if (savedInstanceState == null) {
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picture));
			startActivityForResult(camera, TAKE_PICTURE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK) {
			String code = decode(BitmapFactory.decodeFile(picture.getPath()));
			if (code == null) {
				Toast.makeText(this, "未发现二维码", Toast.LENGTH_SHORT).show();
			} else {
				Matcher m = Pattern.compile("https?://\\S+").matcher(code);
				Intent intent = new Intent(this, CaptureScanResult.class);
				intent.putExtra("content", code);
				intent.putExtra("url", m.find() ? m.group() : "null");
				startActivity(intent);
			}
		}
		finish();
	}

	/** The text of the code in the picture, or null when it shows none. */
	private static String decode(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		try {
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
		} catch (NotFoundException e) {
			return null;
		}
	}
}
