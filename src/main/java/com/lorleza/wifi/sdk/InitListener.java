package com.lorleza.wifi.sdk;

/**
 * Told the result code of LorleZaWifiSdk.init (the REGISTER_RESULT_* codes of LorleZaWifiSdk).
 */
public interface InitListener {
	void onInitResponse(int code);
}
