/*
 * Dialog listing actions for one network. The extras bring a WifiVo and an "isConnectedWifi" flag,
 * and onCreate makes visible only the buttons that fit that state. Each button returns RESULT_OK
 * with a buttonType code (connect 1, update 2, remove 4, disconnect 8) and the same WifiVo. A
 * touch that no view consumes closes the dialog without setting a result.
 */
package com.lorleza.wifi.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorleza.wifi.sdk.R;
import com.lorleza.wifi.sdk.util.PrefsUtil;
import com.lorleza.wifi.sdk.vo.WifiVo;

public class WifiMoreActionDialogActivity extends Activity implements View.OnClickListener {

	private Button connectButton;
	private Button updateButton;
	private Button removeButton;
	private Button disconnectButton;
	private WifiVo wifiVo;

	public static void launch(final Activity activity, final Bundle extras, final int requestCode) {
		final Intent intent = new Intent(activity, WifiMoreActionDialogActivity.class);
		if (extras != null) {
			intent.putExtras(extras);
		}
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onClick(final View v) {
		final int id = v.getId();

		if (id == R.id.button_more_action_connect) {
			sendResult(1);
		} else if (id == R.id.button_more_action_update) {
			sendResult(2);
		} else if (id == R.id.button_more_action_remove) {
			sendResult(4);
		} else if (id == R.id.button_more_action_disconnect) {
			sendResult(8);
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/* 平板模式下横向显示 */
		if (PrefsUtil.loadBoolean(getApplicationContext(), "padMode")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}

		setContentView(R.layout.lorleza_sdk_dialog_wifi_more_action);

		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		final TextView ssidTextView = (TextView) findViewById(R.id.view_ssid);
		connectButton = (Button) findViewById(R.id.button_more_action_connect);
		updateButton = (Button) findViewById(R.id.button_more_action_update);
		removeButton = (Button) findViewById(R.id.button_more_action_remove);
		disconnectButton = (Button) findViewById(R.id.button_more_action_disconnect);

		connectButton.setOnClickListener(this);
		updateButton.setOnClickListener(this);
		removeButton.setOnClickListener(this);
		disconnectButton.setOnClickListener(this);

		final Bundle extras = getIntent().getExtras();
		// With no extras or no WifiVo, no button is switched to visible here and the ssid label
		// keeps its layout text.
		if (extras != null) {
			wifiVo = (WifiVo) extras.getParcelable("wifiVo");
			if (wifiVo != null) {
				ssidTextView.setText(wifiVo.ssid);
				final int isSaved = wifiVo.saved;
				final int supported = wifiVo.supported;

				// A missing key reads as false, so the not-connected branch is used.
				final boolean isConnectedWifi = extras.getBoolean("isConnectedWifi");
				// This code only turns buttons VISIBLE and never hides one. Connected: remove and
				// disconnect. Not connected: connect, plus remove when saved > 0. Update is added
				// in both cases when supported is non-zero.
				if (isConnectedWifi) {
					removeButton.setVisibility(View.VISIBLE);
					disconnectButton.setVisibility(View.VISIBLE);

					if (supported != 0) {
						updateButton.setVisibility(View.VISIBLE);
					}
				} else {
					connectButton.setVisibility(View.VISIBLE);

					if (supported != 0) {
						updateButton.setVisibility(View.VISIBLE);
					}

					if (isSaved > 0) {
						removeButton.setVisibility(View.VISIBLE);
					}
				}
			}
		}

		/* 根据主题设置，修改颜色 */
		final int colorMainStyle = PrefsUtil.loadInt(getApplicationContext(),
				"styleMain");
		// Recolours the ssid label background with the "styleMain" colour, unless it is 0, meaning
		// none was set.
		if (colorMainStyle != 0) {
			((GradientDrawable) ssidTextView.getBackground()).setColor(colorMainStyle);
		}
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// Any touch not consumed by a child view finishes the activity, so the result stays at the
		// default cancelled state.
		finish();
		return true;
	}

	/**
	 * The codes 1, 2, 4 and 8 are distinct powers of two; the caller reads "buttonType" to tell
	 * which action was chosen.
	 */
	private void sendResult(final int buttonType) {
		final Bundle extras = new Bundle();
		extras.putInt("buttonType", buttonType);
		extras.putParcelable("wifiVo", wifiVo);

		final Intent intent = new Intent();
		intent.putExtras(extras);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
