/*
 * Logs in to a portal by scraping its login form, then posting the form's fields plus signed app
 * parameters to a fixed portal API instead of the form's own action. login probes, checks for an
 * already-online page, and on HTTP 200 lets parsePortalPage build the request, which is possible
 * only when the form carries both brasIp and nasportId inputs. The JSON reply's code is mapped
 * through statusFromCode, and a success keeps the returned token. logout sends that token with an
 * "offline_wifi" signature. A single lazily created instance shares baseUrl, brasIp, token,
 * actionUrl and status between these calls.
 */
package com.lorleza.wlan.sdk.portal;

import com.lorleza.wlan.sdk.api.LoginResult;
import com.lorleza.wlan.sdk.cache.FileCache;
import com.lorleza.wlan.sdk.config.SdkConstants;
import com.lorleza.wlan.sdk.crypto.CryptoUtils;
import com.lorleza.wlan.sdk.network.ServerClient;
import com.lorleza.wlan.sdk.record.RecordManager;
import com.lorleza.wlan.sdk.record.SdkUtils;
import com.lorleza.wlan.sdk.wifi.WifiConnector;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;

public class WifiPortalLogin implements Portal {
	/**
	 * volatile lets the double-checked locking in getInstance publish a fully constructed
	 * instance.
	 */
	private static volatile WifiPortalLogin instance = null;
	/**
	 * Static, but assigned in the constructor, so it stays null until getInstance first runs.
	 */
	private static FileCache cache = null;

	static {
		final byte[] RESERVE_KEY = {};
		signKey = CryptoUtils.decode(RESERVE_KEY);
	}

	/**
	 * Appended last to every string that buildSign digests.
	 */
	private static final String signKey;
	/**
	 * Fixed base for both the login and logout API endpoints.
	 */
	private static final String ledgerPortal = "http://api.portal.example:8010/wifiPortal";

	private HttpClient httpClient = null;
	private String actionUrl = null;
	/**
	 * Holds the UrlEncodedFormEntity built by parsePortalPage or logout; it is overwritten on each
	 * request.
	 */
	private StringEntity formEntity = null;

	private String baseUrl = "";
	private String brasIp = "";
	/**
	 * Stays empty until a successful login response; logout sends whatever value is held.
	 */
	private String token = "";

	private AuthenResult status = AuthenResult.Failed;

	private Pattern formPattern = null;
	private Pattern inputPattern = null;

	private WifiPortalLogin() {
		// Group 1 is an action ending in wifiPortal/portal.jhtml and group 2 is the form body.
		// Without DOTALL, the whole form must be on one line.
		formPattern = Pattern.compile("<form.*?name=.*?action=\""
				+ "(.*?wifiPortal/portal.jhtml)\".*?>" + "(.*?)</form>",
				Pattern.CASE_INSENSITIVE);
		inputPattern = Pattern.compile(
				"<input.*?name=\"" + "(.*?)\"" + ".*?value=\"" + "(.*?)\""
						+ ".*?>", Pattern.CASE_INSENSITIVE);

		httpClient = PortalManager.getInstance().createHttpClient(
				SdkConstants.USER_AGENT, false);
		cache = FileCache.getInstance();
	}

	public static WifiPortalLogin getInstance() {
		if (instance == null) {
			synchronized (WifiPortalLogin.class) {
				if (instance == null) {
					instance = new WifiPortalLogin();
				}
			}
		}

		return instance;
	}

	/**
	 * 200 means Success and the listed codes map one to one; anything else, including 999 from
	 * parseResultCode, becomes Failed.
	 */
	private static AuthenResult statusFromCode(int code) {
		AuthenResult aResult = AuthenResult.Failed;
		if (code == 200) {
			aResult = AuthenResult.Success;
		} else {
			switch (code) {
			case 0:
				aResult = AuthenResult.Failed;
				break;
			case 1:
				aResult = AuthenResult.InvalidIp;
				break;
			case 400:
				aResult = AuthenResult.ParamIncorrect;
				break;
			case 404:
				aResult = AuthenResult.TokenError;
				break;
			case 407:
				aResult = AuthenResult.MobileBlacklist;
				break;
			case 408:
				aResult = AuthenResult.VerificationCodeError;
				break;
			case 500:
				aResult = AuthenResult.SystemFailure;
				break;

			case 300:
				aResult = AuthenResult.AuthenTimeout;
				break;
			default:
				aResult = AuthenResult.Failed;
				break;
			}
		}

		return aResult;
	}

	/**
	 * Digests type, appKey, mobile, the current IP, address, appType and signKey in that order.
	 * Because the IP is read here, it must match the IP that was placed in the form.
	 */
	private static String buildSign(final String type, final String appKey,
			final String appType, final String mobile, final String address) {
		return CryptoUtils.digest(
				(type + "" + appKey + "" + mobile + ""
						+ WifiConnector.getInstance().getCurrentIp() + ""
						+ address + "" + appType + "" + signKey).getBytes(),
				SdkConstants.DIGEST_ALGORITHM);
	}

	/**
	 * Returns true only when both brasIp and nasportId inputs are present. Even on false,
	 * actionUrl has already been set to the form's action. Exceptions are swallowed and yield
	 * false.
	 */
	private boolean parsePortalPage(String portalHtml) {
		try {
			Matcher megs = formPattern.matcher(portalHtml);
			if (megs.find()) {
				// Pick action url
				actionUrl = megs.group(1);

				// Input form
				List<NameValuePair> params = new ArrayList<NameValuePair>();

				boolean foundBras = false;
				boolean foundPort = false;

				String formHtml = megs.group(2);
				Matcher inputs = inputPattern.matcher(formHtml);
				while (inputs.find()) {
					String key = inputs.group(1);
					String value = inputs.group(2);

					// The page's own mac input is dropped because the device MAC is appended
					// later.
					if (key.equalsIgnoreCase("mac")) {
						// do nothing
					} else if (key
							.equalsIgnoreCase("brasIp")) {
						brasIp = value;
						foundBras = true;
						params.add(new BasicNameValuePair(key, value));
					} else {
						if (key.equalsIgnoreCase("nasportId")) {
							foundPort = true;
						}

						params.add(new BasicNameValuePair(key, value));
					}
				}

				if (foundBras && foundPort) {
					// The scraped action URL is discarded; the post goes to the fixed API.
					baseUrl = ledgerPortal;

					actionUrl = baseUrl + "/app/iwifi/online_wifi.json";

					final String stype = "android";
					final String appkey = "YOUR_APP_KEY";
					final String address = "";
					// A fresh random value on each login, and it is also fed into the signature.
					final String mobile = SdkUtils.randomId();

					// append required params
					params.add(new BasicNameValuePair(
							"appkey", appkey));
					params.add(new BasicNameValuePair(
							"source", address));
					params.add(new BasicNameValuePair(
							"stype", stype));
					params.add(new BasicNameValuePair(
							"mobile", mobile));
					// Reformats the MAC: "aa:bb:cc:dd:ee:ff" becomes "AA-BB-CC-DD-EE-FF".
					params.add(new BasicNameValuePair(
							"mac", WifiConnector
									.getInstance().getCurrentMac()
									.replaceAll(":", "-").toUpperCase()));
					params.add(new BasicNameValuePair(
							"", WifiConnector
									.getInstance().getCurrentIp()));
					params.add(new BasicNameValuePair(
							"sign", buildSign(
									"online_wifi", appkey,
									stype, mobile, address)));

					formEntity = new UrlEncodedFormEntity(params);

					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Returns 999 when the text fails the SdkUtils check or reading "code" throws.
	 */
	private static int parseResultCode(String result) {
		int ret = 999;

		try {
			if (SdkUtils.isWellFormedKey(result)) {
				ret = SdkUtils.parseJsonSafe(result).getInt(
						"code");
			}
		} catch (Exception e) {
		}

		return ret;
	}

	/**
	 * Updates the shared status even on failure, so callers can log the cause. The token is read
	 * only when the code is 200.
	 */
	private boolean parseLoginResponse(String result) {
		boolean ret = false;

		try {
			status = statusFromCode(parseResultCode(result));
			if (status == AuthenResult.Success) {
				token = SdkUtils.parseJsonSafe(result).getString(
						"token");

				ret = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	private boolean checkLogoutResponse(String result) {
		boolean ret = false;

		try {
			status = statusFromCode(parseResultCode(result));
			if (status == AuthenResult.Success) {
				ret = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	@Override
	public final LoginResult checkLogin(String ssid) {
		LoginResult ret = LoginResult.Failed;
		try {
			ret = ServerClient.getInstance().logoutForcibly(ssid);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Each path sets a specific result: AlreadyLogin, Success, PortalTimeout, or PortalLoginFailed
	 * when the form is missing, the reply is rejected, or any other exception occurs.
	 */
	@Override
	public final LoginResult login(String username, String password,
			LoginType loginType) {
		LoginResult result = LoginResult.Failed;

		try {
			// Request content
			HttpGet httpGet = new HttpGet(PortalManager.probeUrl);

			HttpResponse res = httpClient.execute(httpGet);
			int statusCode = res.getStatusLine().getStatusCode();
			String portalHtml = SdkUtils.readStream(res.getEntity()
					.getContent());

			// Check if already online
			for (String portalHost : PortalManager.portalHosts) {
				if (portalHtml.contains(portalHost)) {
					return LoginResult.AlreadyLogin;
				}
			}

			boolean found = false;
			// Only a 200 page is parsed; redirects or error pages give PortalLoginFailed.
			if (statusCode == HttpStatus.SC_OK
					&& portalHtml.indexOf("") > 0) {
				// 析出登录表单
				found = parsePortalPage(portalHtml);
			}

			if (found) {
				HttpPost post = new HttpPost(actionUrl);
				post.setEntity(formEntity);

				res = httpClient.execute(post);
				String html = SdkUtils.readStream(res.getEntity().getContent());

				if (parseLoginResponse(html)) {
					new StringBuilder("Login success! Logout url: ")
							.append(actionUrl);

					// Stores the API URL that was used for login in the file cache under
					// "actionUrl".
					cache.putEncryptedString(
							"actionUrl", actionUrl,
							11);

					// Records brasIp rather than a username, with result code 0.
					RecordManager
							.getInstance()
							.recordLogin(System.currentTimeMillis(),
									LoginResult.Success,
									WifiConnector.getInstance()
											.getCurrentIp(), brasIp, null,
									loginType, actionUrl, 0, true);

					result = LoginResult.Success;
				} else {
					new StringBuilder("Login error: ").append(status);

					result = LoginResult.PortalLoginFailed;
				}
			} else {
				result = LoginResult.PortalLoginFailed;
			}
		} catch (SocketTimeoutException e) {
			result = LoginResult.PortalTimeout;
		} catch (Exception e) {
			e.printStackTrace();

			result = LoginResult.PortalLoginFailed;
		}

		// return login result
		return result;
	}

	/**
	 * Success depends on a JSON code of 200, not on the HTTP status. mobile is sent empty and the
	 * MAC is sent unformatted, unlike login. A token is sent only if an earlier login in this
	 * process stored one.
	 */
	@Override
	public final LoginResult logout() {
		LoginResult result = LoginResult.Failed;

		try {
			// baseUrl is set only by a successful form parse, so otherwise the fixed API base is
			// used.
			if (baseUrl == null || baseUrl == "") {
				baseUrl = ledgerPortal;
			}

			List<NameValuePair> params = new ArrayList<NameValuePair>();

			final String stype = "android";
			final String appkey = "YOUR_APP_KEY";
			final String address = "";
			final String mobile = "";

			// append required params
			params.add(new BasicNameValuePair("appkey",
					appkey));
			params.add(new BasicNameValuePair("source",
					address));
			params.add(new BasicNameValuePair("stype",
					stype));
			params.add(new BasicNameValuePair("mobile",
					mobile));
			params.add(new BasicNameValuePair("mac",
					WifiConnector.getInstance().getCurrentMac()));
			params.add(new BasicNameValuePair("",
					WifiConnector.getInstance().getCurrentIp()));
			params.add(new BasicNameValuePair("token",
					token));
			params.add(new BasicNameValuePair("sign",
					buildSign("offline_wifi", appkey, stype,
							mobile, address)));

			formEntity = new UrlEncodedFormEntity(params);

			actionUrl = baseUrl + "/app/iwifi/offline_wifi.json";

			HttpPost post = new HttpPost(actionUrl);
			post.setEntity(formEntity);

			HttpResponse res = httpClient.execute(post);
			String html = SdkUtils.readStream(res.getEntity().getContent());

			new StringBuilder("Http Request:\n").append(actionUrl);

			if (checkLogoutResponse(html)) {
				result = LoginResult.Success;
			} else {
				new StringBuilder("Logout error: ").append(status);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * portalUrl is the current actionUrl, which points at the offline endpoint once logout has
	 * run. Returns "" if joining fails.
	 */
	@Override
	public final String getSessionParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("brasIp",
				brasIp));
		params.add(new BasicNameValuePair("portalUrl",
				actionUrl));

		String x = "";
		try {
			x = SdkUtils.joinParams(params);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return x;
	}
}
