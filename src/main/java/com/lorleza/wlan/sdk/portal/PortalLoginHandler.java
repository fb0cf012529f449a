package com.lorleza.wlan.sdk.portal;

import com.lorleza.wlan.sdk.api.LoginResult;

/**
 * The portal with id 25 (PortalManager.createPortal). How this portal's login page works is not in the tree,
 * so it logs in nowhere: login answers PortalLoginFailed, the rest Failed / no parameters.
 */
final class PortalLoginHandler implements Portal {
	private static PortalLoginHandler instance;

	static synchronized PortalLoginHandler getInstance() {
		if (instance == null) {
			instance = new PortalLoginHandler();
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
