/*
 * Public entry point of the SDK. init copies the app token, uid, optional info and context into
 * WifiSdk's static fields and then calls register. The remaining static setters write display
 * options into preferences through PrefsUtil, using LorleZaWifiSdk.context. That context is set by
 * init or WifiManagerActivity.launch, so the setters belong after one of those calls. A listener
 * given to registerListener before init is the one the null-context branch notifies.
 */
package com.lorleza.wifi.sdk;

import android.content.Context;

import com.lorleza.wifi.sdk.core.WifiSdk;
import com.lorleza.wifi.sdk.util.PrefsUtil;
import com.lorleza.wifi.sdk.util.SdkHelper;
import com.lorleza.wifi.sdk.sd.SD;

public class LorleZaWifiSdk implements SD {

	/**
	 * Result codes delivered to InitListener.onInitResponse; within this class only
	 * REGISTER_RESULT_CONTEXT_NULL is sent.
	 */
	public static final int REGISTER_RESULT_SUCCESS = 1;
	public static final int REGISTER_RESULT_FAILED = 2;
	public static final int REGISTER_RESULT_TOKEN_MISMATCH = 4;
	public static final int REGISTER_RESULT_NO_LIFETIME = 8;
	public static final int REGISTER_RESULT_CONTEXT_NULL = 0;
	public static final int REGISTER_RESULT_AUTHENTICATION_FAILED = 22;
	public static final int REGISTER_RESULT_SERVER_REFUSED = 50;
	public static final int REGISTER_RESULT_VERIFICATION_FAILED = 100;
	public static final int REGISTER_RESULT_COMMUNICATE_SERVER_TIMEOUT = 296;
	public static final int REGISTER_RESULT_COMMUNICATE_SERVER_NO_NETWORK = 598;
	public static final int REGISTER_RESULT_COMMUNICATE_SERVER_ERROR = 1298;

	public static Context context;

	public static void init(Context context, String appToken, String uid) {
		init(context, appToken, uid, null);
	}

	public static void init(Context context, String appToken, String uid,
			String info) {
		// Assigned even when null, so a call with a null context also clears the context that the
		// preference setters below rely on.
		LorleZaWifiSdk.context = context;

		WifiSdk wifiSdk = WifiSdk.getInstance();

		if (context == null) {
			if (wifiSdk.initListener != null) {
				wifiSdk.initListener.onInitResponse(REGISTER_RESULT_CONTEXT_NULL); // listener执行
			}
			// The argument is null here, so the toast can only use a context kept in WifiSdk from
			// an earlier successful init; on a first failing call no toast is shown.
			if (WifiSdk.context != null) {
				SdkHelper.showToast(
						WifiSdk.context.getString(R.string.lorleza_sdk_toast_info_context_null),
						WifiSdk.context);
			}
		} else {
			// These statics are filled before register runs so that it sees the current token,
			// context, uid and info.
			WifiSdk.appToken = appToken;
			WifiSdk.context = context;
			WifiSdk.uid = uid;
			WifiSdk.info = info;

			wifiSdk.register();
		}
	}

	public static void registerListener(InitListener listener) {
		WifiSdk.getInstance().initListener = listener;
	}
	
	public static void setWifiSupportSuffix(String wifiSupportSuffix) {
		PrefsUtil.saveString(context, "wifiSupportSuffix", wifiSupportSuffix);
	}
	
	public static void showAdBanner() {
		PrefsUtil.saveBoolean(context, "showAdBanner");
	}
	
	public static void showCarrierOnlineAd() {
		PrefsUtil.saveBoolean(context, "showCarrierOnlineAd");
	}
	
	public static void setPadMode() {
		PrefsUtil.saveBoolean(context, "padMode");
	}

	public static void setTitle(String string) {
		PrefsUtil.saveString(context, "title", string);
	}

	/**
	 * Each colour goes under its own preference key; style must not be null, and a field left at 0
	 * is saved as 0, which readers of "styleMain" treat as no custom colour.
	 */
	public static void setStyle(LorleZaStyle style) {
		PrefsUtil.saveInt(context, "styleMain", style.colorMainStyle);
		PrefsUtil.saveInt(context, "styleCircleButtonNormal",
				style.colorCircleButtonNormal);
		PrefsUtil.saveInt(context, "styleCircleButtonPressed",
				style.colorCircleButtonPressed);
		PrefsUtil.saveInt(context, "styleCircleButtonDisabled",
				style.colorCircleButtonDisabled);
		PrefsUtil.saveInt(context, "styleCircleButtonBg",
				style.colorCircleButtonBg);
		PrefsUtil.saveInt(context,
				"styleTitleBarWifiIconBg",
				style.colorTitleBarWifiIconBg);
	}

}
