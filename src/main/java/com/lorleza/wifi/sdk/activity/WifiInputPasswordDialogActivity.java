/*
 * Dialog-style screen that asks for a Wi-Fi password. launch starts it for a result, with extras
 * carrying a WifiVo under "wifiVo", and onCreate shows that network's ssid. The connect button
 * returns RESULT_OK with buttonType 1, the typed text under "ssidPassword" and the same WifiVo.
 * Cancel returns RESULT_CANCELED with no data. The eye icon switches the field between masked and
 * visible text.
 */
package com.lorleza.wifi.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleza.wifi.sdk.R;
import com.lorleza.wifi.sdk.util.PrefsUtil;
import com.lorleza.wifi.sdk.vo.WifiVo;

public class WifiInputPasswordDialogActivity extends Activity implements View.OnClickListener {

	private EditText passwordInput;
	private ImageView eyeIcon;
	Button connectButton;
	private boolean passwordVisible;
	private WifiVo wifiVo;

	public static void launch(final Activity activity, final Bundle extras, final int requestCode) {
		final Intent intent = new Intent(activity, WifiInputPasswordDialogActivity.class);
		if (extras != null) {
			intent.putExtras(extras);
		}
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onClick(final View v) {
		final int id = v.getId();
		if(id  == R.id.view_eye_icon) {
			// The cursor position is saved here and restored after setInputType, so toggling
			// visibility leaves the cursor where the user had it.
			final int position = passwordInput.getSelectionStart();
			if (passwordVisible) {
				eyeIcon.setImageResource(R.drawable.icon_eye_normal);
				passwordInput.setInputType(
						InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				passwordVisible = false;
			} else {
				eyeIcon.setImageResource(R.drawable.icon_eye_selected);
				passwordInput.setInputType(
						InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				passwordVisible = true;
			}

			passwordInput.setSelection(position);
		} else if (id == R.id.button_connect) {
			final String password = passwordInput.getText().toString();

			final Bundle extras = new Bundle();
			// Uses the same code 1 that WifiMoreActionDialogActivity returns for its connect
			// button.
			extras.putInt("buttonType", 1);
			extras.putString("ssidPassword", password);
			extras.putParcelable("wifiVo", wifiVo);

			final Intent intent = new Intent();
			intent.putExtras(extras);
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else if (id == R.id.button_cancel) {
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/* 平板模式下横向显示 */
		if (PrefsUtil.loadBoolean(getApplicationContext(), "padMode")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}

		setContentView(R.layout.lorleza_sdk_dialog_wifi_input_password);

		// Called after setContentView so the dialog window spans the full width and is only as
		// tall as its content.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		final TextView ssidTextView = (TextView) findViewById(R.id.view_ssid);
		eyeIcon = (ImageView) findViewById(R.id.view_eye_icon);
		passwordInput = (EditText) findViewById(R.id.view_input_wifi_password);
		connectButton = (Button) findViewById(R.id.button_connect);

		findViewById(R.id.button_cancel).setOnClickListener(this);
		eyeIcon.setOnClickListener(this);
		connectButton.setOnClickListener(this);
		passwordInput.addTextChangedListener(new PasswordTextWatcher(this));

		final Bundle extras = getIntent().getExtras();
		// Without extras or a WifiVo, the ssid label keeps its layout text and the connect result
		// carries a null "wifiVo".
		if (extras != null) {
			wifiVo = (WifiVo) extras.getParcelable("wifiVo");
			if (wifiVo != null) {
				ssidTextView.setText(wifiVo.ssid);
			}
		}

		final int colorMainStyle = PrefsUtil.loadInt(getApplicationContext(),
				"styleMain");
		// 0 means no custom colour was stored; otherwise the ssid label's background must be a
		// GradientDrawable for this cast to succeed.
		if (colorMainStyle != 0) {
			((GradientDrawable) ssidTextView.getBackground()).setColor(colorMainStyle);
		}
	}

}
