package com.lorleza.wlan.sdk.portal;

/**
 * The portal with id 25 (PortalManager.createPortal). Its login page is not in the tree either, so it logs in
 * nowhere, as CmccPortalAuth.
 */
final class PortalLoginHandler extends CmccPortalAuth {
	private static PortalLoginHandler instance;

	static synchronized PortalLoginHandler getInstance() {
		if (instance == null) {
			instance = new PortalLoginHandler();
		}
		return instance;
	}
}
