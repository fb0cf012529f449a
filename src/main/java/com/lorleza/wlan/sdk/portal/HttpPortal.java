/*
 * Logs a device in and out of a captive portal over HTTP, as one lazily created shared instance.
 * login sends a GET to PortalManager.probeUrl and stops with AlreadyLogin if the body contains a
 * PortalManager.portalHosts entry. Otherwise prepareAutoLogin takes the redirect target, keeps its
 * wlanacip and wlanstamac values, and builds a form that login posts to the auto-login endpoint.
 * handleLoginResponse turns the JSON reply into lastResult for both login and logout. The fields
 * portalUrl, requestEntity, acIp and stationMac are shared between calls, so logout and
 * getSessionParams use whatever the last login parsed.
 */
package com.lorleza.wlan.sdk.portal;

import com.lorleza.wlan.sdk.api.LoginResult;
import com.lorleza.wlan.sdk.cache.FileCache;
import com.lorleza.wlan.sdk.config.SdkConstants;
import com.lorleza.wlan.sdk.network.ServerClient;
import com.lorleza.wlan.sdk.record.RecordManager;
import com.lorleza.wlan.sdk.record.SdkUtils;
import com.lorleza.wlan.sdk.wifi.WifiConnector;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class HttpPortal implements Portal {
	/**
	 * Prefix for both the auto-login and the logout endpoint.
	 */
	private String baseUrl = "https://203.0.113.40:8080/aaa";

	/**
	 * portalUrl and requestEntity are overwritten by prepareAutoLogin or logout just before a POST
	 * is built from them.
	 */
	private String portalUrl = null;
	private StringEntity requestEntity = null;
	/**
	 * Built with redirect handling off, so login sees the 3xx response and reads its Location
	 * header itself.
	 */
	private HttpClient httpClient = null;

	private String userAccount = "", userPassword = "";
	/**
	 * Filled only by prepareAutoLogin from the redirect query and empty until then; logout and
	 * getSessionParams read them.
	 */
	private String acIp = "", stationMac = "";
	private AuthenResult lastResult = AuthenResult.Failed;

	private Pattern redirectPattern = null;

	/**
	 * Double-checked locking: volatile makes the fully built object visible to other threads, and
	 * the lock allows at most one construction.
	 */
	private static volatile HttpPortal instance = null;
	private static FileCache fileCache = null;

	public static HttpPortal getInstance() {
		if (instance == null) {
			synchronized (HttpPortal.class) {
				if (instance == null) {
					instance = new HttpPortal();
				}
			}
		}

		return instance;
	}

	private HttpPortal() {
		redirectPattern = Pattern.compile("([a-zA-z]+://.*?)(/.*?\\?)(.*)");
		httpClient = PortalManager.getInstance().createHttpClient(SdkConstants.userAgent, false);
	}

	/**
	 * Returns the integer "result" member, or 999 when SdkUtils.isWellFormedKey rejects the text
	 * or parsing throws; 999 hits the default case below and becomes Failed.
	 */
	private static int parseResultCode(String respText) {
		int resultCode = 999;
		try {
			if (SdkUtils.isWellFormedKey(respText)) {
				JSONObject res = SdkUtils.parseJsonSafe(respText);
				resultCode = res.getInt("result");
			}
		} catch (Exception e) {
		}

		return resultCode;
	}

	/**
	 * Only result code 0 returns true; every other code still sets lastResult, so callers can log
	 * the specific reason.
	 */
	private boolean handleLoginResponse(String response) {
		try {
			int resultCode = parseResultCode(response);

			if (resultCode == 0) {
				lastResult = AuthenResult.Success;
			} else {
				switch (resultCode) {
				case 1:
					lastResult = AuthenResult.ParamIncorrect;
					break;
				case 2:
					lastResult = AuthenResult.AuthenTimeout;
					break;
				case 3:
				case 4:
					lastResult = AuthenResult.AccountError;
					break;
				case 407:
					lastResult = AuthenResult.MobileBlacklist;
					break;
				case 408:
					lastResult = AuthenResult.VerificationCodeError;
					break;
				case 500:
					lastResult = AuthenResult.SystemFailure;
					break;
				default:
					lastResult = AuthenResult.Failed;
					break;
				}
			}

			if (lastResult == AuthenResult.Success) {
				SdkUtils.parseJsonSafe(response);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Returns false when the pattern finds no match or building the form throws. On true,
	 * portalUrl and requestEntity are ready for the POST in login.
	 */
	private boolean prepareAutoLogin(String fullUrl) {
		try {
			boolean success = false;

			Matcher matcher = redirectPattern.matcher(fullUrl);
			success = matcher.find();

			if (success) {
				// Generate form entity params
				List<NameValuePair> params = new ArrayList<NameValuePair>();

				String loginParams = matcher.group(3);
				for (String line : loginParams.split("&")) {
					// Pairs without exactly one '=' are skipped, so "flag" and "a=b=c" are
					// ignored; a repeated key keeps its last value.
					String[] parts = line.split("=");
					if (parts.length == 2) {
						String key = parts[0].trim();
						String value = parts[1].trim();
						if (key.equals("wlanacip") && key.length() > 0) {
							acIp = value;
						} else if (key.equals("wlanstamac") && key.length() > 0) {
							stationMac = value;
						}
					}
				}
				
				// The whole redirect URL is sent unchanged as nasparm, along with the stored
				// credentials.
				params.add(new BasicNameValuePair("nasparm", fullUrl));
				params.add(new BasicNameValuePair("func", "app"));
				params.add(new BasicNameValuePair("appname", "portalapp"));
				params.add(new BasicNameValuePair("useraccount", userAccount));
				params.add(new BasicNameValuePair("userpassword", userPassword));
				requestEntity = new UrlEncodedFormEntity(params);

				portalUrl = baseUrl + "/appUser/doAutoLogin";
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}

		return true;
	}

	@Override
	public final LoginResult login(String account, String password, LoginType type) {
		LoginResult result;
		HttpResponse response;
		try {
			userAccount = account;
			userPassword = password;
			// With redirects off, a portal that intercepts this probe answers with a 3xx, and its
			// Location carries the login parameters.
			HttpUriRequest request = new HttpGet(PortalManager.probeUrl);

			response = httpClient.execute(request);
			int statusCode = response.getStatusLine().getStatusCode();

			String content = SdkUtils.readStream(response.getEntity().getContent());
			// Finding a known host string in the body means the probe reached the real site, so no
			// login is needed.
			for (String portalHost : PortalManager.portalHosts) {
				if (content.contains(portalHost)) {
					return LoginResult.AlreadyLogin;
				}
			}

			// For a non-redirect status the body itself is handed to the URL pattern; with several
			// Location headers the last one wins.
			String location = content;
			if (statusCode == HttpStatus.SC_MOVED_TEMPORARILY || statusCode == HttpStatus.SC_TEMPORARY_REDIRECT
					|| statusCode == HttpStatus.SC_MOVED_PERMANENTLY) {
				for (Header header : response.getHeaders("Location")) {
					location = header.getValue();
				}
			}
			
			if (!prepareAutoLogin(location)) {
				return LoginResult.Failed;
			} else {
				HttpPost loginRequest = new HttpPost(portalUrl);
				loginRequest.setEntity(requestEntity);

				response = httpClient.execute(loginRequest);
				content = SdkUtils.readStream(response.getEntity().getContent());

				boolean loginSuccess = handleLoginResponse(content);
				
				if (loginSuccess) {
					new StringBuilder("Login success! Logout url: ").append(portalUrl);

					// Logs the success with the current IP and the login endpoint URL.
					RecordManager.getInstance().recordLogin(System.currentTimeMillis(), LoginResult.Success,
							WifiConnector.getInstance().getCurrentIp(), null, null, type, portalUrl, 0, true);
					
					return LoginResult.Success;
				} else {
					new StringBuilder("Login error: ").append(lastResult);
					return LoginResult.Failed;
				}
			}
		} catch (SocketTimeoutException timeoutException) {
			result = LoginResult.PortalTimeout;
		} catch (Exception e) {
			e.printStackTrace();
			result = LoginResult.Failed;
		}

		return result;
	}

	@Override
	public final LoginResult logout() {
		LoginResult result = LoginResult.Failed;
		HttpResponse response;

		try {
			PortalManager pm = PortalManager.getInstance();
			String currentSsid = WifiConnector.getInstance().getCurrentSsid();
			String currentBssid = WifiConnector.getInstance().getCurrentBssid();
			HashMap<String, String> storedParams = pm.loadStoredParams(currentSsid, currentBssid);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("nasIP", storedParams.containsKey("nasIP") ? 
					storedParams.get("nasIP") : acIp));
			params.add(new BasicNameValuePair("userMac", storedParams.containsKey("userMac") ? 
					storedParams.get("userMac") : stationMac));
			params.add(new BasicNameValuePair("jsoncallback", ""));
			requestEntity = new UrlEncodedFormEntity(params);

			portalUrl = baseUrl + "/webServerUser/logout";

			HttpPost request = new HttpPost(portalUrl);
			request.setEntity(requestEntity);

			response = httpClient.execute(request);
			String content = SdkUtils.readStream(response.getEntity().getContent());

			// The logout reply is judged by the same result-code mapping as login, so only code 0
			// counts as logged out.
			boolean logoutSuccess = handleLoginResponse(content);
			if (logoutSuccess) {
				result = LoginResult.Success;
			} else {
				new StringBuilder("Logout error: ").append(lastResult);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	@Override
	public final LoginResult checkLogin(String ssid) {
		LoginResult result = LoginResult.Failed;
		try {
			result = ServerClient.getInstance().logoutForcibly(ssid);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	@Override
	public final String getSessionParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userMac", stationMac));
		params.add(new BasicNameValuePair("nasIP", acIp));
		
		String paramsEncoded = "";
		try {
			paramsEncoded = SdkUtils.joinParams(params);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return paramsEncoded;
	}
}
