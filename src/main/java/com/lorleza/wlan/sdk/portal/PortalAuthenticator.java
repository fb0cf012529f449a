/*
 * Logs a device in and out of a captive portal whose pages carry values in XML-like tags, as a
 * lazily created singleton. login first fetches the probe page and reports AlreadyLogin if it
 * names any known portal host. Otherwise it takes the LoginURL, posts a form with the
 * realm-qualified user name and password, and reads ResponseCode, where 50 means success. logout
 * sends a GET to the remembered URL and treats code 150 as success. actionUrl and userName stay on
 * the instance between calls, so logout and getSessionParams depend on what the last login left
 * there.
 */
package com.lorleza.wlan.sdk.portal;

import com.lorleza.wlan.sdk.api.LoginResult;
import com.lorleza.wlan.sdk.network.ServerClient;
import com.lorleza.wlan.sdk.record.RecordManager;
import com.lorleza.wlan.sdk.record.SdkUtils;
import com.lorleza.wlan.sdk.wifi.WifiConnector;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public class PortalAuthenticator implements Portal
{
	/**
	 * Volatile so that a thread reading outside the lock sees a fully constructed instance under
	 * double-checked locking.
	 */
	private static volatile PortalAuthenticator	instance				= null;

	private HttpClient					httpClient				= null;
	/**
	 * Set to the LoginURL when a login starts, then replaced by LogoffURL after a successful
	 * login; logout and getSessionParams read it.
	 */
	private String						actionUrl				= null;
	private UrlEncodedFormEntity		loginEntity				= null;
	private String						userName				= "";
	private String						password				= "";
	private Pattern						loginUrlPattern			= null;
	private Pattern						logoffUrlPattern		= null;
	private Pattern						responseCodePattern		= null;
	private Pattern						statusPattern			= null;

	/**
	 * Each inner list holds a realm domain first, then regex patterns; findRealmDomain uses the
	 * first list with a matching pattern.
	 */
	private static ArrayList<ArrayList<String>>	regionRules	= new RegionRules();

	private PortalAuthenticator()
	{
		// Pattern 初始化
		loginUrlPattern = Pattern.compile("<LoginURL>(.*?)</LoginURL>");
		logoffUrlPattern = Pattern.compile("<LogoffURL>(.*?)</LogoffURL>");
		responseCodePattern = Pattern.compile("<ResponseCode>(.*?)</ResponseCode>");
		statusPattern = Pattern.compile("<ResponseCode>(.*?)</ResponseCode>");

		httpClient = PortalManager.getInstance().createHttpClient("CDMA+WLAN", true);
	}

	public static PortalAuthenticator getInstance()
	{
		if (PortalAuthenticator.instance == null)
		{
			synchronized (PortalAuthenticator.class)
			{
				if (PortalAuthenticator.instance == null)
				{
					PortalAuthenticator.instance = new PortalAuthenticator();
				}
			}
		}

		return PortalAuthenticator.instance;
	}

	/**
	 * Returns the name unchanged if it already has "@"; otherwise, for example, "abc" becomes
	 * "abc@" plus the domain from findRealmDomain. A null name throws NullPointerException.
	 */
	private static String appendRealm(String userName)
	{
		if (false == userName.contains("@"))
		{
			return userName + "@" + PortalAuthenticator.findRealmDomain(userName);
		}

		return userName;
	}

	/**
	 * Patterns are compiled again on every call, and the lists are scanned in table order, so an
	 * earlier region wins when patterns overlap.
	 */
	private static String findRealmDomain(String userName)
	{
		// Each rule list starts with its realm domain, followed by the number patterns it covers
		for (ArrayList<String> origion : PortalAuthenticator.regionRules)
		{
			Iterator<String> it = origion.iterator();

			// An empty rule list is skipped, because calling next() on it would throw
			// NoSuchElementException.
			if (!it.hasNext())
			{
				continue;
			}

			String domain = it.next();

			while (it.hasNext())
			{
				Pattern p = Pattern.compile(it.next());
				Matcher m = p.matcher(userName);

				// find() matches anywhere in the name, so an unanchored pattern can match a
				// substring of a longer name.
				if (m.find())
				{
					return domain;
				}
			}
		}

		// Used when no pattern in any rule list matches.
		return "wlan.zx.chntel.com";
	}

	@Override
	public final LoginResult checkLogin(String ssid)
	{
		// Stays Failed if the call throws.
		LoginResult status = LoginResult.Failed;

		try
		{
			status = ServerClient.getInstance().logoutForcibly(ssid);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return status;
	}

	@Override
	public final LoginResult login(String userName, String password, LoginType trigger)
	{
		// Stored before any request, so getSessionParams sees these values even when the login
		// fails.
		this.userName = userName;
		this.password = password;

		try
		{
			HttpGet request = new HttpGet(PortalManager.probeUrl);
			HttpResponse response = httpClient.execute(request);
			String html = SdkUtils.readStream(response.getEntity().getContent());

			for (String portalHost : PortalManager.portalHosts)
			{
				if (html.contains(portalHost))
				{
					return LoginResult.AlreadyLogin;
				}
			}

			// A page without this tag ends in PortalLoginFailed.
			if (html.contains("<LoginURL>"))
			{
				boolean success = true;
				Matcher m = loginUrlPattern.matcher(html);

				if (m.find())
				{
					actionUrl = m.group(1);

					// Build form params
					ArrayList<BasicNameValuePair> formParams = new ArrayList<BasicNameValuePair>();
					formParams.add(new BasicNameValuePair("button", "Login"));
					formParams.add(new BasicNameValuePair("FNAME", "0"));
					formParams.add(new BasicNameValuePair("OriginatingServer",
							"http://www.akazam.com"));
					formParams.add(new BasicNameValuePair("UserName",
							PortalAuthenticator.appendRealm(this.userName)));
					formParams.add(new BasicNameValuePair("Password", this.password));

					loginEntity = new UrlEncodedFormEntity(formParams);
				}
				else
				{
					success = false;
				}

				if (success)
				{
					HttpPost post = new HttpPost(actionUrl);
					post.setEntity(loginEntity);
					response = httpClient.execute(post);
					html = SdkUtils.readStream(response.getEntity().getContent());

					StringBuilder logBuilder = new StringBuilder();
					logBuilder.append("Http Request:\n").append(actionUrl);

					m = responseCodePattern.matcher(html);

					if (m.find())
					{
						// A non-numeric code throws NumberFormatException, which the generic catch
						// turns into PortalLoginFailed.
						int responseCode = Integer.valueOf(m.group(1));

						// When LogoffURL is missing, actionUrl keeps the login URL, and that is
						// what gets recorded and later used by logout.
						if (responseCode == 50)
						{
							m = logoffUrlPattern.matcher(html);

							if (m.find())
							{
								actionUrl = m.group(1);
							}

							RecordManager.getInstance().recordLogin(System.currentTimeMillis(),
									LoginResult.Success,
									WifiConnector.getInstance().getCurrentIp(), null, userName, trigger,
									actionUrl, responseCode, true);

							return LoginResult.Success;
						}

						// Any code other than 50 counts as an account error and is recorded with
						// that code.
						RecordManager.getInstance().recordLogin(System.currentTimeMillis(),
								LoginResult.AccountError,
								WifiConnector.getInstance().getCurrentIp(), null, userName, trigger,
								actionUrl, responseCode, true);

						return LoginResult.AccountError;
					}
				}
			}
		}
		catch (SocketTimeoutException e)
		{
			// A timeout on either the probe or the post gets its own result instead of
			// PortalLoginFailed.
			return LoginResult.PortalTimeout;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Reached when there is no LoginURL or ResponseCode, or when any exception other than a
		// timeout is thrown.
		return LoginResult.PortalLoginFailed;
	}

	@Override
	public final LoginResult logout()
	{
		try
		{
			PortalManager.getInstance();
			HashMap<String, String> params = PortalManager.loadStoredParams(
					WifiConnector.getInstance().getCurrentSsid(),
					WifiConnector.getInstance().getCurrentBssid());

			// Uses the in-memory URL first, then the stored "actionUrl" parameter for the current
			// network, and otherwise an empty string; the choice is written back to the field.
			this.actionUrl = SdkUtils.isNonEmpty(this.actionUrl) ? this.actionUrl
					: (params.containsKey("actionUrl") ? params.get("actionUrl") : "");

			HttpGet request = new HttpGet(this.actionUrl);
			HttpResponse response = httpClient.execute(request);
			String html = SdkUtils.readStream(response.getEntity().getContent());

			StringBuilder logBuilder = new StringBuilder();
			logBuilder.append("Http Request:\n").append(this.actionUrl);

			Matcher m = statusPattern.matcher(html);

			if (m.find())
			{
				int responseCode = Integer.valueOf(m.group(1));

				// Any other code, or a page without the tag, gives Failed.
				if (responseCode == 150)
				{
					return LoginResult.Success;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return LoginResult.Failed;
	}

	@Override
	public final String getSessionParams()
	{
		String loginForm = "";

		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("username", PortalAuthenticator.appendRealm(this.userName)));
		params.add(new BasicNameValuePair("actionUrl", this.actionUrl));

		try
		{
			loginForm = SdkUtils.readStream(new UrlEncodedFormEntity(params).getContent());
			loginForm = loginForm.replace("%3A", ":");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// An encoding or read error gives an empty string instead of a partial one.
			loginForm = "";
		}

		return loginForm;
	}
}
