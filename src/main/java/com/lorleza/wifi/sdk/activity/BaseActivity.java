/*
 * Base for SDK screens with a title bar. onCreate runs the beforeContentView hook, inflates the
 * subclass layout, fills view_title with getTitleText and wires view_icon_back to close the
 * screen. A Back key press also finishes the activity directly.
 */
package com.lorleza.wifi.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleza.wifi.sdk.R;

public abstract class BaseActivity extends Activity implements View.OnClickListener {

	private TextView titleView;
	private ImageView backButton;

	protected abstract int getLayoutResId();

	protected abstract String getTitleText();

	protected void beforeContentView() { }

	@Override
	public boolean dispatchKeyEvent(final KeyEvent event) {
		final int keyCode = event.getKeyCode();
		// Only the first ACTION_DOWN of Back finishes, so holding the key does not finish
		// repeatedly; other key events go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			finish();
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onClick(final View v) {
		final int id = v.getId();
		/* 回退 */
		if (R.id.view_icon_back == id) {
			finish();
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView, so subclasses can change the window there before the layout
		// is attached.
		beforeContentView();
		setContentView(getLayoutResId());
		
		// Every subclass layout needs view_title and view_icon_back, otherwise setText or
		// setOnClickListener fails on null.
		titleView = (TextView) findViewById(R.id.view_title);
		backButton = (ImageView) findViewById(R.id.view_icon_back);

		titleView.setText(getTitleText());
		backButton.setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
