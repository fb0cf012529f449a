/*
 * Selects how PortalManager.loginWithType gets credentials: stored guide accounts, one saved
 * account, or a token.
 */
package com.lorleza.wlan.sdk.portal;

public enum LoginType {
	GuideType,
	NormalType, 
	TokenType;
	
	public static LoginType parse(String name) {
		return Enum.valueOf(LoginType.class, name);
	}
	
	public static LoginType[] all() {
		return LoginType.values().clone();
	}
}
