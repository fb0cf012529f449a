package com.lorleza.wlan.sdk.portal;

/**
 * The portal with id 31 (PortalManager.createPortal). Its login page is not in the tree either, so it logs in
 * nowhere, as CmccPortalAuth.
 */
final class AuthApiPortalHandler extends CmccPortalAuth {
	private static AuthApiPortalHandler instance;

	static synchronized AuthApiPortalHandler getInstance() {
		if (instance == null) {
			instance = new AuthApiPortalHandler();
		}
		return instance;
	}
}
