package com.lorleza.wlan.sdk.portal;

import com.lorleza.wlan.sdk.api.LoginResult;

/**
 * The portal with id 1 (PortalManager.createPortal). How this portal's login page works is not in the tree,
 * so it logs in nowhere: login answers PortalLoginFailed, the rest Failed / no parameters.
 */
class CmccPortalAuth implements Portal {
	private static CmccPortalAuth instance;

	static synchronized CmccPortalAuth getInstance() {
		if (instance == null) {
			instance = new CmccPortalAuth();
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
