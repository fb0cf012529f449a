package com.lorleza.wifi.sdk;

import com.lorleza.wifi.sdk.sd.SD;

/**
 * Colours are saved through LorleZaWifiSdk.setStyle; readers of "styleMain" treat 0 as no
 * custom colour.
 */
public class LorleZaStyle implements SD {
	
	/**
	 * 主色调
	 */
	public int colorMainStyle;
	
	/**
	 * 圆形按钮背景
	 */
	public int colorCircleButtonBg;
	
	/**
	 * 圆形按钮（正常状态）
	 */
	public int colorCircleButtonNormal;
	
	/**
	 * 圆形按钮（按下状态）
	 */
	public int colorCircleButtonPressed;
	
	/**
	 * 圆形按钮（禁用状态）
	 */
	public int colorCircleButtonDisabled;
	
	/**
	 * TitleBar
	 * WiFi图标背景色
	 */
	public int colorTitleBarWifiIconBg;
	
}
