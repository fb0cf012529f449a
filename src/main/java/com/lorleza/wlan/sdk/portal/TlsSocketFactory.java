/*
 * Apache HTTP SSL socket factory that creates every socket from an SSLContext supplied by its
 * caller.
 */
package com.lorleza.wlan.sdk.portal;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

final class TlsSocketFactory extends SSLSocketFactory
{
	/**
	 * The constructor overwrites this, but the initializer still calls getInstance first.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");
	final PortalManager owner;

	public TlsSocketFactory(PortalManager owner, SSLContext context) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException 
	{ 
		// The superclass is built with a null KeyStore, but both overridden createSocket methods
		// use the stored context instead of it.
		super((KeyStore) null);
		
		this.owner = owner;
		this.sslContext = context; 
	} 
	
	@Override 
	public final Socket createSocket() throws IOException 
	{
		return this.sslContext.getSocketFactory().createSocket(); 
	} 
	
	@Override 
	public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException 
	{
		return this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose); 
	}
		
}
