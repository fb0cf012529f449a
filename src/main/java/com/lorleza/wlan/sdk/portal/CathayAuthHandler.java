package com.lorleza.wlan.sdk.portal;

import com.lorleza.wlan.sdk.api.LoginResult;

/**
 * The portal with id 27 (PortalManager.createPortal). How this portal's login page works is not in the tree,
 * so it logs in nowhere: login answers PortalLoginFailed, the rest Failed / no parameters.
 */
final class CathayAuthHandler implements Portal {
	private static CathayAuthHandler instance;

	static synchronized CathayAuthHandler getInstance() {
		if (instance == null) {
			instance = new CathayAuthHandler();
		}
		return instance;
	}

	@Override
	public LoginResult login(String account, String password, LoginType type) {
		return LoginResult.PortalLoginFailed;
	}

	@Override
	public LoginResult logout() {
		return LoginResult.Failed;
	}

	@Override
	public LoginResult checkLogin(String ssid) {
		return LoginResult.Failed;
	}

	@Override
	public String getSessionParams() {
		return "";
	}
}
