/*
 * Main Wi-Fi list screen: a concrete WifiManagerBaseActivity that supplies the header colour and
 * animates the info panel. Expanding measures relativeInfoLayout at the parent's width and grows
 * it from 1 pixel to its natural height; collapsing hands the work to ViewAnimations.collapse.
 * launch stores the application context used by the SDK's preference setters and can pass an ssid,
 * password and password type as extras.
 */
package com.lorleza.wifi.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.lorleza.wifi.sdk.R;
import com.lorleza.wifi.sdk.LorleZaWifiSdk;
import com.lorleza.wifi.sdk.core.ExpandAnimation;
import com.lorleza.wifi.sdk.core.ViewAnimations;

public class WifiManagerActivity extends WifiManagerBaseActivity {

	public static void launch(final Activity activity) {
		launch(activity, null, null, 0);
	}

	public static void launch(final Activity activity, final String ssid,
			final String ssidPassword, final int ssidPasswordType) {
		LorleZaWifiSdk.context = activity.getApplicationContext();

		final Intent intent = new Intent(activity, WifiManagerActivity.class);
		// Extras are added only when both ssid and password are non-null; the one-argument launch
		// therefore sends none.
		if (ssid != null && ssidPassword != null) {
			final Bundle bundle = new Bundle();
			bundle.putString("ssid", ssid);
			bundle.putString("ssidPassword", ssidPassword);
			bundle.putInt("ssidPasswordType", ssidPasswordType);
			intent.putExtras(bundle);
		}

		activity.startActivity(intent);
	}

	@Override
	protected final int getHeaderColorResId() {
		return R.color.lorleza_sdk_skin_main_style_bg;
	}

	@Override
	protected final void onInfoBarExpanded() {
		setBackgroundKeepPadding(R.drawable.item_top_bg, wifiInfoBar);

		final View animView = relativeInfoLayout;

		// Width is fixed to the parent's width and height left unspecified, so getMeasuredHeight
		// gives the full wrapped height to expand to.
		animView.measure(View.MeasureSpec.makeMeasureSpec(((View) animView.getParent()).getWidth(),
				View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		final int targetHeight = animView.getMeasuredHeight();
		ViewGroup.LayoutParams layoutParams = animView.getLayoutParams();
		layoutParams.height = 1;
		animView.setVisibility(View.VISIBLE);
		final Animation animation = new ExpandAnimation(animView, targetHeight);
		/* 动画时长随高度(dp)增加 */
		final int diu = (int) (targetHeight
				/ animView.getContext().getResources().getDisplayMetrics().density);
		// Duration is one millisecond per dp of height plus 200, e.g. 300 px at density 2.0 is 150
		// dp, giving 350 ms.
		animation.setDuration(diu + 200);
		animView.startAnimation(animation);
	}

	@Override
	protected final void onInfoBarCollapsed() {
		ViewAnimations.collapse(relativeInfoLayout, new ItemBackgroundCallback(this));
	}

}
