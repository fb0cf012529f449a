/*
 * Logs a device in and out of a captive portal by posting HTML forms over HTTP. login fetches the
 * probe URL and reports already-online when the page mentions any known portal host. Otherwise it
 * takes the scheme-and-host prefix from the page's form action, posts the credentials to host +
 * "/login.do", and reads a JSON result embedded in the reply. A successful result stores the
 * online id and host, which logout and getSessionParams reuse, and every attempt that reaches the
 * post is recorded through RecordManager. A single lazily created instance holds this state, so
 * all callers share host, onlineId, resultCode and status.
 */
package com.lorleza.wlan.sdk.portal;

import com.lorleza.wlan.sdk.api.LoginResult;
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

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

/**
 * 基于Portal方式认证，使用http客户端(portal认证登录)
 *
 */
public class HttpPortalLogin implements Portal {
	/**
	 * volatile makes the double-checked locking in getInstance publish a fully constructed object
	 * to other threads.
	 */
	private static volatile HttpPortalLogin instance = null;

	/**
	 * Created once in the constructor; if creation throws, this stays null, and login and logout
	 * fall into their generic catch blocks.
	 */
	private HttpClient httpClient = null;
	/**
	 * Scratch state reused by each request; login, parseLoginResult and logout each overwrite
	 * actionUrl and formEntity before use.
	 */
	private String actionUrl = null;
	private UrlEncodedFormEntity formEntity = null;

	private String username = "";
	private String password = "";

	private String host = "";
	private String onlineId = "";

	private Pattern formPattern = null;
	private Pattern resultPattern = null;
	private int resultCode = 999; // 0-成功，1-用户IP不合法，2-用户认证拒绝，3-用户名密码错误, 999-UNKNOWN

	private AuthenResult status = AuthenResult.Failed;

	private HttpPortalLogin() {

		try {
			// Without DOTALL, "." does not cross line breaks, so the form tag through its closing
			// tag must sit on one line to match.
			formPattern = Pattern
					.compile("<form.*?action=\"([a-zA-z]+://.*?):.*?/.*?\".*?>(.*?)</form>",
							Pattern.CASE_INSENSITIVE);

			// Captures from 'result': up to the first "})"; for 'result':{"message":"success"}})
			// group 1 is {"message":"success"}.
			resultPattern = Pattern.compile("'result':(.*?)\\}\\)",
					Pattern.CASE_INSENSITIVE);

			httpClient = PortalManager.getInstance().createHttpClient(
					SdkConstants.USER_AGENT, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static HttpPortalLogin getInstance() {
		if (instance == null) {
			synchronized (HttpPortalLogin.class) {
				if (instance == null) {
					instance = new HttpPortalLogin();
				}
			}
		}

		return instance;
	}

	/**
	 * Returns true only when the captured JSON maps to Success. When nothing matches, or the text
	 * fails the SdkUtils check, resultCode and status keep their values from an earlier call.
	 * Exceptions are swallowed and yield false.
	 */
	private boolean parseLoginResult(String result) {
		boolean ret = false;

		Matcher megs = resultPattern.matcher(result);

		if (megs.find()) {
			String rst = megs.group(1);

			try {
				if (SdkUtils.isWellFormedKey(rst)) {
					resultCode = parseResultCode(SdkUtils.parseJsonSafe(rst)
							.getString("message"));

					// 返回结果为json表达式
					switch (resultCode) {
					case 0:
						status = AuthenResult.Success;
						break;
					case 1:
						status = AuthenResult.InvalidIp;
						break;
					case 2:
						status = AuthenResult.AuthenRefuse;
						break;
					case 3:
						status = AuthenResult.PasswordError;
						break;
					default:
						status = AuthenResult.Failed;
						break;
					}

					if (status == AuthenResult.Success) {
						// The JSON is parsed a second time here to read the online id, which
						// logout sends when no stored value exists.
						onlineId = SdkUtils.parseJsonSafe(rst).getString(
								"useronlineId");
						actionUrl = host + "/logout.do";

						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("synLogout", ""));
						params.add(new BasicNameValuePair("useronline_id",
								onlineId));
						params.add(new BasicNameValuePair("basname", ""));
						params.add(new BasicNameValuePair("wlanuserip", ""));

						formEntity = new UrlEncodedFormEntity(params);

						ret = true;
					}
				}
			} catch (Exception e) {
			}
		}

		return ret;
	}

	/**
	 * Maps the portal's message text to one of the codes listed at resultCode, testing the error
	 * cases before the case-insensitive "success" check; a null msg throws inside the try and
	 * yields 999.
	 */
	private static int parseResultCode(String msg) {
		int ret = 999;

		try {
			if (msg.indexOf("") >= 0) {
				ret = 3;
			} else if (msg.indexOf("") >= 0) {
				ret = 1;
			} else if (msg.indexOf("") >= 0) {
				ret = 2;
			} else if (msg.equalsIgnoreCase("success")) {
				ret = 0;
			}
		} catch (Exception e) {
		}

		return ret;
	}

	/**
	 * Delegates entirely to ServerClient.logoutForcibly for the given SSID; any exception gives
	 * Failed.
	 */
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
	 * Returns PortalLoginFailed when no form is found or a non-timeout exception occurs. The
	 * credentials are kept in the singleton for the next call.
	 */
	@Override
	public final LoginResult login(String username, String password,
			LoginType loginType) {
		LoginResult result = LoginResult.PortalLoginFailed;

		this.username = username;
		this.password = password;

		try {
			// Request content
			HttpGet httpGet = new HttpGet(PortalManager.probeUrl);

			HttpResponse res = httpClient.execute(httpGet);
			String portalHtml = SdkUtils.readStream(res.getEntity()
					.getContent());

			// Check if already online
			for (String portalHost : PortalManager.portalHosts) {
				if (portalHtml.contains(portalHost)) {
					return LoginResult.AlreadyLogin;
				}
			}

			// Found authen form
			boolean found = false;
			// The first matcher only tests for a form; a fresh matcher re-runs find so that
			// group(1) can be read.
			if (formPattern.matcher(portalHtml).find()) {
				// Pick action url
				Matcher megs = formPattern.matcher(portalHtml);
				if (megs.find()) {
					host = megs.group(1);
					actionUrl = host + "/login.do";

					// Input form
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("username",
							this.username));
					params.add(new BasicNameValuePair("password",
							this.password));
					params.add(new BasicNameValuePair("userOpenAddress", ""));
					params.add(new BasicNameValuePair("localArea", ""));
					params.add(new BasicNameValuePair("", ""));

					formEntity = new UrlEncodedFormEntity(params);

					found = true;
				}

				if (found) {
					// A copy is taken because a successful parseLoginResult replaces actionUrl
					// with the logout URL; both records therefore log the login.do URL.
					final String logoutUrl = actionUrl;
					HttpPost post = new HttpPost(actionUrl);
					post.setEntity(formEntity);

					res = httpClient.execute(post);
					String html = SdkUtils.readStream(res.getEntity()
							.getContent());

					new StringBuilder("Http Request:\n").append(actionUrl);

					// Any unparsed or non-success reply is recorded and returned as AccountError.
					// resultCode may be left over from a previous attempt.
					if (!parseLoginResult(html)) {
						RecordManager.getInstance().recordLogin(
								System.currentTimeMillis(),
								LoginResult.AccountError,
								WifiConnector.getInstance().getCurrentIp(),
								null, username, loginType, logoutUrl,
								resultCode, true);

						return LoginResult.AccountError;
					}

					new StringBuilder("Login success! Logout url: ")
							.append(actionUrl);

					RecordManager
							.getInstance()
							.recordLogin(System.currentTimeMillis(),
									LoginResult.Success,
									WifiConnector.getInstance()
											.getCurrentIp(), null, username,
									loginType, logoutUrl, resultCode, true);

					result = LoginResult.Success;
				}
			}
		} catch (SocketTimeoutException e) {
			result = LoginResult.PortalTimeout;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// return login result
		return result;
	}

	/**
	 * Prefers the host held in memory from login and falls back to the parameters stored for the
	 * current SSID and BSSID. For the online id the stored value wins over the in-memory one. Only
	 * HTTP 200 counts as success; the JSON body is not inspected.
	 */
	@Override
	public final LoginResult logout() {
		LoginResult result = LoginResult.Failed;

		try {
			PortalManager.getInstance();
			// A null map here would throw on containsKey, and the catch then returns Failed.
			HashMap<String, String> portalParams = PortalManager
					.loadStoredParams(
							WifiConnector.getInstance().getCurrentSsid(),
							WifiConnector.getInstance().getCurrentBssid());

			/**
			 * 获取正确的logout url
			 */
			if (!SdkUtils.isNonEmpty(host)) {
				host = portalParams.containsKey("host") ? portalParams
						.get("host") : "";
			}
			actionUrl = host + "/logout.do";

			// Input form
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("synLogout", ""));
			params.add(new BasicNameValuePair("useronline_id",
					portalParams.containsKey("userOnlineId") ? portalParams
							.get("userOnlineId") : onlineId));
			params.add(new BasicNameValuePair("basname", ""));
			params.add(new BasicNameValuePair("wlanuserip", ""));
			formEntity = new UrlEncodedFormEntity(params);

			HttpPost post = new HttpPost(actionUrl);
			post.setEntity(formEntity);

			HttpResponse res = httpClient.execute(post);
			// Reads the body to the end so the response entity is consumed before the status is
			// checked.
			SdkUtils.readStream(res.getEntity().getContent());

			StatusLine statusLine = res.getStatusLine();
			int statusCode = statusLine.getStatusCode();

			new StringBuilder("Http Request:\n").append(actionUrl);

			if (statusCode == HttpStatus.SC_OK) {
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
	 * Uses the same keys, userOnlineId and host, that logout reads back from the stored
	 * parameters. Returns "" if encoding fails.
	 */
	@Override
	public final String getSessionParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("userOnlineId",
				onlineId));
		params.add(new BasicNameValuePair("host", host));

		String x = "";
		try {
			x = SdkUtils.readStream(
					new UrlEncodedFormEntity(params).getContent()).replace("",
					":");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return x;
	}
}
