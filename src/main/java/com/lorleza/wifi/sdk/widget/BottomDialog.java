package com.lorleza.wifi.sdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.lorleza.wifi.sdk.R;

/**
 * The SDK's message dialog (lorleza_sdk_dialog_info): a text, a confirm button and a cancel button
 * that callers show when they need it.
 */
public class BottomDialog extends Dialog {

	public BottomDialog(final Activity activity, final int theme) {
		super(activity, theme);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lorleza_sdk_dialog_info);
	}
}
