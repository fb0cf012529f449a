package com.lorleza.wlan.sdk.portal;

/**
 * The portal with id 27 (PortalManager.createPortal). Its login page is not in the tree either, so it logs in
 * nowhere, as CmccPortalAuth.
 */
final class CathayAuthHandler extends CmccPortalAuth {
	private static CathayAuthHandler instance;

	static synchronized CathayAuthHandler getInstance() {
		if (instance == null) {
			instance = new CathayAuthHandler();
		}
		return instance;
	}
}
