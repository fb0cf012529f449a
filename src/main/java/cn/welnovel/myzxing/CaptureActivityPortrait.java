package cn.welnovel.myzxing;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the QR code scanner (a camera screen): this build has no scanner, so the screen
 * closes at once without a result.
 */
public class CaptureActivityPortrait extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
