package cn.welnovel.myzxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the QR code scanner (a camera screen): this build has no camera, so the scanner reads
 * the code it is handed (the "code" extra, what the camera would see). With a code it shows it on
 * CaptureScanResult, the link in it apart ("null" when it holds none); without one it closes at once.
 */
public class CaptureActivityPortrait extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String code = getIntent().getStringExtra("code");
		if (code != null) {
			Matcher m = Pattern.compile("https?://\\S+").matcher(code);
			Intent intent = new Intent(this, CaptureScanResult.class);
			intent.putExtra("content", code);
			intent.putExtra("url", m.find() ? m.group() : "null");
			startActivity(intent);
		}
		setResult(RESULT_CANCELED);
		finish();
	}
}
