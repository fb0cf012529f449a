package com.lorleza.wlan.sdk.portal;

/**
 * The portal with id 21 (PortalManager.createPortal). Its login page is not in the tree either, so it logs in
 * nowhere, as CmccPortalAuth.
 */
final class BlueseaPortalAuth extends CmccPortalAuth {
	private static BlueseaPortalAuth instance;

	static synchronized BlueseaPortalAuth getInstance() {
		if (instance == null) {
			instance = new BlueseaPortalAuth();
		}
		return instance;
	}
}
