package com.lorleza.wlan.sdk.portal;

import com.lorleza.wlan.sdk.api.LoginResult;

public interface Portal {
	/**
	 * Login
	 */
	LoginResult login(String account, String password, LoginType type);

	/**
	 * Logout
	 */
	LoginResult logout();
	
	/**
	 * Check login status
	 */
	LoginResult checkLogin(String ssid);
	
	/**
	 * Obtain portal session parameters from current logged in network
	 * @return parameters connected by &, e.g., userIp=203.0.113.1&wlanacip=AC
	 */
	String getSessionParams();
}
