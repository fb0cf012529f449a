/*
 * Picks and drives the portal implementation for the current Wi-Fi network. An encrypted JSON
 * config in FileCache maps SSID or BSSID keys to integer flags. getPortalId and getPortalType
 * decode these flags, and createPortal turns an id into a Portal singleton that the static logout,
 * checkLogin and getSessionParams call. loginWithType reads cached credentials, calls that
 * portal's login, and on success stores its session parameters under a per-portal key that
 * loadStoredParams reads back. It also builds the HTTP clients used for portal traffic and probes
 * whether a portal intercepts requests.
 */
package com.lorleza.wlan.sdk.portal;

import com.lorleza.wlan.sdk.api.LoginResult;
import com.lorleza.wlan.sdk.cache.FileCache;
import com.lorleza.wlan.sdk.config.SdkConfig;
import com.lorleza.wlan.sdk.config.SdkConstants;
import com.lorleza.wlan.sdk.crypto.CryptoUtils;
import com.lorleza.wlan.sdk.record.SdkUtils;
import com.lorleza.wlan.sdk.wifi.SdkManager;
import com.lorleza.wlan.sdk.wifi.WifiConnector;

import java.util.HashMap;
import java.util.Iterator;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class PortalManager {
	/**
	 * isPortalRequired and HttpPortal.login both request probeUrl; a body containing any
	 * portalHosts entry means the real site answered.
	 */
	public static String probeUrl = "http://www.baidu.com";
	public static String[] portalHosts = new String[] { "news.baidu.com", "百度一下" };
	
	/**
	 * Integer division by 1000 turns each SdkConfig millisecond value into whole seconds, so 2500
	 * becomes 2.
	 */
	public static int[] connectTimeouts = {0, SdkConfig.retryIntervalMs / 1000, SdkConfig.heartbeatIntervalMs / 1000, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
	public static int[] retryTimeouts = {0, 0, SdkConfig.fastScanMs / 1000, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	
	public static String cmccSsid = "CMCC", cmccEduSsid = "CMCC-EDU", cmccWebSsid = "CMCC-WEB", chinaNetSsid = "ChinaNet", chinaUnicomSsid = "ChinaUnicom";

	private PortalType portalType = PortalType.AccountPortal;

	private static volatile PortalManager instance = null;
	/**
	 * Written by loginWithType with registration state and per-portal session parameters.
	 */
	public FileCache store = null;

	public static PortalManager getInstance() {
		if (instance == null) {
			synchronized (PortalManager.class) {
				if (instance == null) {
					instance = new PortalManager();
				}
			}
		}

		return instance;
	}

	private PortalManager() {
		store = FileCache.getInstance();
	}

	/**
	 * Ids not listed, including the 0 that a failed lookup returns, give null. Callers turn null
	 * into Failed, InvalidCarrierId or an empty string.
	 */
	private static Portal createPortal(int portalId) {
		Portal portal = null;
		try {
			switch (portalId) {
			case 1:
				portal = CmccPortalAuth.getInstance();
				break;
			case 2:
				portal = PortalAuthenticator.getInstance();
				break;
			case 4:
				portal = HttpPortalLogin.getInstance();
				break;
			case 21:
				portal = BlueseaPortalAuth.getInstance();
				break;
			case 23:
				portal = PortalLoginManager.getInstance();
				break;
			case 24:
				portal = PostPortalLogin.getInstance();
				break;
			case 25:
				portal = PortalLoginHandler.getInstance();
				break;
			case 26:
				portal = WifiPortalLogin.getInstance();
				break;
			case 27:
				portal = CathayAuthHandler.getInstance();
				break;
			case 28:
				portal = PortalLogin.getInstance();
				break;
			case 29:
				portal = SdkPortalLogin.getInstance();
				break;
			case 30:
				portal = HttpPortal.getInstance();
				break;
			case 31:
				portal = AuthApiPortalHandler.getInstance();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return portal;
	}

	/**
	 * Returns AccountPortal when both arguments are null or the config cannot be read. A BSSID
	 * alone is resolved to an SSID first, and an unknown one gives TokenPortal. An exact uppercase
	 * SSID key is used whatever its match field; otherwise keys are scanned in iteration order.
	 * The 2-bit field at SdkConfig.channelMax then picks the type: 0 AccountPortal, 1 TokenPortal,
	 * 2 NoPortal, and 3 keeps the default AccountPortal.
	 */
	public static PortalType getPortalType(String mCurrentSsid, String mCurrentBssid) {
		PortalType result = PortalType.AccountPortal;

		if (mCurrentSsid != null || mCurrentBssid != null) {
			try {
				String portalsConfig = FileCache.getInstance().getEncryptedValue(SdkConstants.portalConfigKey);
				JSONObject configJSON = new JSONObject(portalsConfig);
				if (mCurrentSsid == null) {
					mCurrentSsid = WifiConnector.getInstance().getSsidByBssid(mCurrentBssid);
					if (mCurrentSsid == null) return PortalType.TokenPortal;
				}
				String ssidUpper = mCurrentSsid.toUpperCase();

				int portalConfig = 0;
				if (configJSON.has(ssidUpper)) {
					portalConfig = configJSON.getInt(ssidUpper);
				} else {
					// Match type 2 matches by SSID substring, type 3 by BSSID substring
					for (Iterator<String> iter = configJSON.keys(); iter.hasNext();) {
						String ssid = iter.next();
						portalConfig = configJSON.getInt(ssid);
						if ((((portalConfig >> SdkConfig.channelMid) & 3) == 2 && ssidUpper != null && ssidUpper.indexOf(ssid) >= 0)
								|| (((portalConfig >> SdkConfig.channelMid) & 3) == 3 && mCurrentBssid != null && mCurrentBssid.indexOf(ssid) >= 0)) {
							break;
						}
						// Resetting after a miss means an unmatched scan ends with 0, whose type
						// field decodes to AccountPortal.
						portalConfig = 0;
					}
				}

				int portalType = ((portalConfig >> SdkConfig.channelMax) & 3);
				switch (portalType) {
				case 0:
					result = PortalType.AccountPortal;
					break;
				case 1:
					result = PortalType.TokenPortal;
					break;
				case 2:
					result = PortalType.NoPortal;
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Decrypts data into a JSON array of account records and regroups them as {portalId: {account:
	 * password}}, so a repeated account under one portal keeps its last password. The cache is
	 * written only after the whole array is processed, so any failure leaves the previous value in
	 * place.
	 */
	public static void cacheAccounts(String data) {
		try {
			JSONObject all = new JSONObject();
			String accountsDecrypted = CryptoUtils.decrypt(data, 0);
			JSONArray response = new JSONArray(accountsDecrypted);
			for (int i = 0; i < response.length(); i++) {
				JSONObject accountJSON = response.getJSONObject(i);
				if (all.has(accountJSON.getString(SdkConstants.portalIdKey))) {
					JSONObject accountObj = all.getJSONObject(accountJSON.getString(SdkConstants.portalIdKey));
					accountObj.put(accountJSON.getString(SdkConstants.accountKey), accountJSON.get(SdkConstants.passwordKey));
				} else {
					JSONObject accountObj = new JSONObject();
					accountObj.put(accountJSON.getString(SdkConstants.accountKey), accountJSON.get(SdkConstants.passwordKey));
					all.put(accountJSON.getString(SdkConstants.portalIdKey), accountObj);
				}
			}
			FileCache.getInstance().putString(SdkConstants.accountsCacheKey, all.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the low 16 bits of the matching config value, or 0 when nothing matches or reading
	 * fails. An exact uppercase SSID key counts only if its 2-bit match field at
	 * SdkConfig.channelMid is 0. Otherwise the first key in iteration order that passes the
	 * substring test decides. For example, a value with match field 0 whose low 16 bits are 30
	 * gives 30, which createPortal maps to HttpPortal.
	 */
	public static int getPortalId(String mCurrentSsid, String mCurrentBssid) {
		int portal = 0;
		try {
			String portalsConfig = FileCache.getInstance().getEncryptedValue(SdkConstants.portalConfigKey);
			JSONObject configJSON = new JSONObject(portalsConfig);
			if (mCurrentSsid == null && mCurrentBssid == null) return 0;
			if (mCurrentSsid == null) {
				mCurrentSsid = WifiConnector.getInstance().getSsidByBssid(mCurrentBssid);
				if (mCurrentSsid == null) return 0;
			}
			String ssidUpper = mCurrentSsid.toUpperCase();

			if (configJSON.has(ssidUpper)) {
				if (((configJSON.getInt(ssidUpper) >> SdkConfig.channelMid) & 3) == 0) {
					return (configJSON.getInt(ssidUpper) & 0xFFFF);
				}
			}

			for (Iterator<String> iter = configJSON.keys(); iter.hasNext();) {
				String ssid = iter.next();

				if ((((configJSON.getInt(ssid) >> SdkConfig.channelMid) & 3) == 2 && ssidUpper != null && ssidUpper.indexOf(ssid) >= 0)
						|| (((configJSON.getInt(ssid) >> SdkConfig.channelMid) & 3) == 3 && mCurrentBssid != null && mCurrentBssid.indexOf(ssid) >= 0)) {
					return (configJSON.getInt(ssid) & 0xFFFF);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return portal;
	}
	
	/**
	 * Resolves the portal from the network currently connected and returns Failed if no portal is
	 * mapped.
	 */
	public static LoginResult logout() {
		Portal portal = PortalManager.createPortal(getPortalId(WifiConnector.getInstance().getCurrentSsid(), WifiConnector.getInstance().getCurrentBssid()));
		return portal == null ? LoginResult.Failed : portal.logout();
	}
	
	/**
	 * Reads the string that loginWithType saved under sessionParamsKeyPrefix plus the portal id.
	 * It splits on '&' and then only on the first '=', so "userMac=a=b" keeps "a=b" as the value.
	 * Entries without '=' are dropped, and a missing entry gives an empty map.
	 */
	public static HashMap<String, String> loadStoredParams(String currentSsid, String currentBssid) {
		String paramsStr = FileCache.getEncryptedValue(SdkConstants.sessionParamsKeyPrefix + String.valueOf(PortalManager.getPortalId(currentSsid, currentBssid)));
		HashMap<String, String> result = new HashMap<String, String>();
		if (paramsStr != null) {
			for (String line : paramsStr.split("&")) {
				String[] parts = line.split("=", 2);
				if (parts.length == 2) {
					result.put(parts[0].trim(), parts[1].trim());
				}
			}
		}
		
		return result;
	}
	
	public static LoginResult checkLogin(String ssid, String bssid) {
		Portal portal = PortalManager.createPortal(getPortalId(ssid, bssid));
		return portal == null ? LoginResult.Failed : portal.checkLogin(ssid);
	}
	
	public static String getSessionParams(String ssid, String bssid) {
		Portal portal = PortalManager.createPortal(getPortalId(ssid, bssid));
		return portal == null ? "" : portal.getSessionParams();
	}

	/**
	 * Account being tried by loginWithType; reset to null after each attempt.
	 */
	private String currentAccount = null;

	/**
	 * GuideType tries every account cached for this portal id and returns the first Success. If
	 * every attempt returned AccountError, or there were no accounts, it marks the portal expired
	 * and returns RegisterExpired. NormalType uses the single saved account, and TokenType passes
	 * nulls. Any exception becomes InternalStorageError.
	 */
	public final LoginResult loginWithType(LoginType loginType) {
		LoginResult result = LoginResult.Failed;
		try {
			String mCurrentSsid = SdkManager.getInstance().getCurrentSsid();
			String mCurrentBssid = SdkManager.getInstance().getCurrentBssid();
			
			int currentPortal = getPortalId(mCurrentSsid, mCurrentBssid);
			Portal portal = PortalManager.createPortal(currentPortal);
			if (portal == null) return LoginResult.InvalidCarrierId;
			if (loginType == LoginType.GuideType) {
				JSONObject dataJSON = null;
				try {
					JSONObject accountsJSON = new JSONObject(FileCache.getEncryptedValue(SdkConstants.accountsCacheKey));
					
					if (accountsJSON.has(String.valueOf(currentPortal))) {
						dataJSON = accountsJSON.getJSONObject(String.valueOf(currentPortal));
					}
				} catch (Exception e) {
					// An unreadable or missing account cache is handled like an expired
					// registration.
					store.putInt(SdkConstants.expiredPortalIdKey, currentPortal);
					store.putBoolean(SdkConstants.registeredKey, false);
					return LoginResult.RegisterExpired;
				}

				// Without stored accounts for this portal there is nothing to try
				if (dataJSON != null) {
					Iterator<String> accounts = dataJSON.keys();
					new StringBuilder("guideLogin dataJSON: ").append(dataJSON.toString());
					boolean allAuthenFailed = true;
					currentAccount = null;
					while (accounts.hasNext()) {
						if (currentAccount == null) {
							currentAccount = accounts.next();
						}
						new StringBuilder("Trying ").append(currentAccount);
						String password = dataJSON.getString(currentAccount);
						result = portal.login(currentAccount, password, loginType);
						new StringBuilder("Login result: ").append(result);
						currentAccount = null;
						if (result == LoginResult.Success) {
							store.putString(SdkConstants.sessionParamsKeyPrefix + String.valueOf(currentPortal), PortalManager.getSessionParams(mCurrentSsid, mCurrentBssid));
							return result;
						} else {
							// A failure other than a credential error, such as a timeout, does not
							// prove the accounts invalid, so expiry is not declared.
							if (result != LoginResult.AccountError) {
								allAuthenFailed = false;
							}
						}
					}

					if (allAuthenFailed) {
						store.putInt(SdkConstants.expiredPortalIdKey, currentPortal);
						store.putBoolean(SdkConstants.registeredKey, false);
						return LoginResult.RegisterExpired;
					}
				}
			} else if (loginType == LoginType.NormalType) {
				String dataEncoded = FileCache.getEncryptedValue(SdkConstants.accountKey);
				if (SdkUtils.isNonEmpty(dataEncoded)) {
					JSONObject dataJSON = new JSONObject(dataEncoded);
					new StringBuilder("accountLogin dataJSON: ").append(dataJSON.toString());
					final Iterator<String> keys = dataJSON.keys();
					// Only the first key is used; an empty object makes next() throw, which the
					// outer catch reports as InternalStorageError.
					currentAccount = keys.next();
					final String password = dataJSON.getString(currentAccount);
					result = portal.login(currentAccount, password, loginType);
				} else {
					return LoginResult.InternalStorageError;
				}
			} else if (loginType == LoginType.TokenType) {
				result = portal.login(null, null, null);
			}
			
			// Saves session parameters for a later logout; a GuideType success has already saved
			// them and returned above.
			if (result == LoginResult.Success) {
				store.putString(SdkConstants.sessionParamsKeyPrefix + String.valueOf(currentPortal), PortalManager.getSessionParams(mCurrentSsid, mCurrentBssid));
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = LoginResult.InternalStorageError;
		}

		new StringBuilder("Login result: ").append(result);

		return result;
	}

	/**
	 * Builds a client with a 20 s connect timeout and a 10 s read timeout, TLS through
	 * SystemTrustManager with strict host-name checks, and a thread-safe connection manager.
	 * Passing false for handleRedirects lets callers read 3xx responses themselves. If any setup
	 * step throws, a DefaultHttpClient without these settings is returned.
	 */
	public final HttpClient createHttpClient(String userAgent, final boolean handleRedirects) {
		DefaultHttpClient httpclient = null;
		try {
			TrustManager tm = new SystemTrustManager(this);
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setUserAgent(params, userAgent);
			int CONNECTION_TIMEOUT_MS = 20 * 1000;
			HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT_MS);
			int SO_TIMEOUT_MS = 10 * 1000;
			HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT_MS);
			SSLContext ctx = SSLContext.getInstance("TLS");
			ctx.init(null, new TrustManager[] { tm }, null);
			SSLSocketFactory ssf = new TlsSocketFactory(this, ctx);
			ssf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", ssf, 443));
			ClientConnectionManager mgr = new ThreadSafeClientConnManager(params, registry);
			httpclient = new DefaultHttpClient(mgr, params);
			httpclient.getParams().setParameter(ClientPNames.HANDLE_REDIRECTS, handleRedirects);
		} catch (Exception e) {
			e.printStackTrace();
			httpclient = new DefaultHttpClient();
		}

		return httpclient;
	}

	/**
	 * Returns true only when Wi-Fi is connected, the probe gets 302 or 307, and the body contains
	 * no portalHosts string; any exception gives false. Each call creates its own client and shuts
	 * down its connection manager in finally, which releases the sockets.
	 */
	public final boolean isPortalRequired() {
		boolean isPortalRequired = false;
		HttpClient httpClient = null;
		try {
			if (WifiConnector.getInstance().isWifiNetworkConnected()) {
				HttpUriRequest request = new HttpGet(probeUrl);

				httpClient = createHttpClient(SdkConstants.userAgent, false);
				HttpResponse response = httpClient.execute(request);

				int statusCode = response.getStatusLine().getStatusCode();
				String content = SdkUtils.readStream(response.getEntity().getContent());
				if (statusCode == HttpStatus.SC_MOVED_TEMPORARILY 
						|| statusCode == HttpStatus.SC_TEMPORARY_REDIRECT) {
					boolean isPortal = true;
					for (String portalHost : portalHosts) {
						if (content.contains(portalHost)) {
							isPortal = false;
							break;
						}
					}
					isPortalRequired = isPortal;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}

		return isPortalRequired;
	}
}
