package com.lorleza.wifi.sdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.lorleza.wifi.sdk.R;

/**
 * Builds the spinner drawable of the SDK's progress bars: a ring in the SDK's main colour.
 */
public class IndeterminateDrawable {

	private final Context context;

	public IndeterminateDrawable(final Context context) {
		this.context = context;
	}

	public Drawable create() {
		final GradientDrawable ring = new GradientDrawable();
		ring.setShape(GradientDrawable.OVAL);
		ring.setStroke(4, context.getResources().getColor(R.color.lorleza_sdk_green));
		return ring;
	}
}
