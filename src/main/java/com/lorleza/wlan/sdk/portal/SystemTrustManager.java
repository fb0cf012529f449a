/*
 * Wraps the platform's default X509 trust manager, so server certificate checks and accepted
 * issuers come from the system trust store; createHttpClient installs it in its TLS context.
 */
package com.lorleza.wlan.sdk.portal;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class SystemTrustManager implements X509TrustManager {
	final PortalManager portal;
	// Platform trust manager that performs the actual certificate validation
	private final X509TrustManager delegate;
	
	SystemTrustManager(PortalManager portal) throws GeneralSecurityException {
		this.portal = portal;
		// Initialising with a null KeyStore makes the factory use the platform's default trust
		// store.
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		factory.init((KeyStore) null);
		X509TrustManager found = null;
		for (TrustManager manager : factory.getTrustManagers()) {
			if (manager instanceof X509TrustManager) {
				found = (X509TrustManager) manager;
				break;
			}
		}
		// When this exception is thrown, createHttpClient catches it and falls back to a plain
		// DefaultHttpClient.
		if (found == null) {
			throw new GeneralSecurityException("No X509TrustManager available");
		}
		delegate = found;
	}
	
	@Override
	public final void checkClientTrusted(X509Certificate[] chain, String authType) {
	}

	@Override
	public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		delegate.checkServerTrusted(chain, authType);
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		return delegate.getAcceptedIssuers();
	}
}
