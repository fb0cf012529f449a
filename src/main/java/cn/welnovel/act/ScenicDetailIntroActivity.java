/*
 * Shows a scenic spot's introduction. The heading comes from the shared Config.scenicName, and the
 * body comes from the "scenicContent" Intent extra.
 */
package cn.welnovel.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.global.Config;

public class ScenicDetailIntroActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_content);
		TextView scenicName = (TextView) findViewById(R.id.suntextbiao);
		scenicName.setText(Config.scenicName);
		String scenicContent = getIntent().getStringExtra("scenicContent");
		// Without the extra, the body text view keeps whatever text the layout gives it.
		if (scenicContent != null) {
			TextView textView = (TextView) findViewById(R.id.helpContent);
			textView.setText(scenicContent);
		}
		
	}
	/**
	 * Closes this screen. It takes a View so it can be used as a click handler.
	 */
	public void fanhui(View view) {
		finish();
	}
}
