/*
 * Logs into a portal by posting an encrypted copy of the whole redirect URL to a fixed SDK auth
 * endpoint, and logs out by posting encrypted stored parameters to a matching logout endpoint.
 * login probes the network, stops early when the body names a known portal host, and takes the
 * redirect target from a Location header on 301, 302 or 307 or from a location.replace call in an
 * OK body, falling back to the raw body. parseRedirectUrl fills postParams, logoutUrl and
 * postEntity, which login then sends, so it must succeed first. handleLoginResponse maps codes 0
 * to 15 to AuthenResult values, and only 0 counts as success.
 */
package com.lorleza.wlan.sdk.portal;

import com.lorleza.wlan.sdk.crypto.CryptoUtils;
import com.lorleza.wlan.sdk.wifi.WifiConnector;
import com.lorleza.wlan.sdk.api.LoginResult;
import com.lorleza.wlan.sdk.config.SdkConstants;
import com.lorleza.wlan.sdk.network.ServerClient;
import com.lorleza.wlan.sdk.record.SdkUtils;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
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
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SdkPortalLogin implements Portal {

    /**
     * Marked volatile so that, with the double-checked locking in getInstance, other threads see a
     * fully built instance.
     */
    private static volatile SdkPortalLogin instance = null;
    /**
     * Created in the constructor and shared by the probe, login and logout requests.
     */
    private HttpClient httpClient = null;

    // URL of logout
    private String logoutUrl = null;

    // requested paramters
    private String wlanAcIp = "";
    /**
     * Compiled case-insensitively in the constructor; parseRedirectUrl continues only when it
     * finds a match.
     */
    private Pattern redirectPattern = null;

    // location pattern in body
    private Pattern locationPattern = null;

    // login paramters
    private ArrayList<NameValuePair> postParams = null;
    /**
     * Holds the encrypted msg form and is replaced by parseRedirectUrl or logout before each POST
     * sends it.
     */
    private UrlEncodedFormEntity postEntity = null;

    /**
     * Overwritten on every handleLoginResponse call, so it holds only the most recent outcome.
     */
    private AuthenResult loginResult = AuthenResult.Failed;


    /**
     * Exceptions are printed and not rethrown, so construction itself does not fail.
     */
    private SdkPortalLogin() {

        try {

            // init pattern
            this.redirectPattern = Pattern.compile("",Pattern.CASE_INSENSITIVE);
            this.locationPattern = Pattern.compile("location\\.replace\\(\"(.*)\"\\)");

            // init httpclient
            this.httpClient = PortalManager.getInstance().createHttpClient(SdkConstants.encodedConstant19, false);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * The outer check avoids locking after creation; the inner one stops two racing threads from
     * both constructing.
     */
    public static SdkPortalLogin getInstance() {

        if (instance == null) {

            synchronized (SdkPortalLogin.class) {

                if (instance == null) {

                    instance = new SdkPortalLogin();
                }
            }

        }

        return instance;
    }

    /**
     * login reseponse
     */
    private static int parseResultCode(String loginResponse) {

        // 999 is the fallback for a body that is not accepted, a missing code, or a value that
        // cannot be parsed; it maps to Failed.
        int resultCode = 999;

        try {

            if (SdkUtils.isWellFormedKey(loginResponse)) {

                JSONObject jsonObject = SdkUtils.parseJsonSafe(loginResponse);
                if (jsonObject.has("code")) {
                    // The code is read as text and parsed, so a non-numeric value throws and 999
                    // is kept.
                    resultCode = Integer.valueOf(jsonObject.getString("code"));
                }
            }

        } catch (Exception e) {

        }

        return resultCode;
    }

    /**
     * handle login response
     */
    private boolean handleLoginResponse(String loginResponse) {

        try {

            int resultCode = parseResultCode(loginResponse);
            // Codes 5 and 7 both map to PasswordError, and code 1 and unknown values both map to
            // Failed.
            switch (resultCode) {

                case 0:

                    this.loginResult = AuthenResult.Success;
                    break;

                case 1:

                    this.loginResult = AuthenResult.Failed;
                    break;

                case 2:

                    this.loginResult = AuthenResult.AuthenTimeout;
                    break;

                case 3:

                    this.loginResult = AuthenResult.AuthenRefuse;
                    break;

                case 4:

                    this.loginResult = AuthenResult.AccountError;
                    break;

                case 5:

                    this.loginResult = AuthenResult.PasswordError;
                    break;

                case 6:

                    this.loginResult = AuthenResult.AccoutNotRegistered;
                    break;

                case 7:

                    this.loginResult = AuthenResult.PasswordError;
                    break;

                case 8:

                    this.loginResult = AuthenResult.ParamShortage;
                    break;

                case 9:

                    this.loginResult = AuthenResult.ParamIncorrect;
                    break;

                case 10:

                    this.loginResult = AuthenResult.InvalidIp;
                    break;

                case 11:

                    this.loginResult = AuthenResult.AuthenDiffer;
                    break;

                case 12:

                    this.loginResult = AuthenResult.TokenError;
                    break;

                case 13:

                    this.loginResult = AuthenResult.MobileBlacklist;
                    break;

                case 14:

                    this.loginResult = AuthenResult.VerificationCodeError;
                    break;

                case 15:

                    this.loginResult = AuthenResult.SystemFailure;
                    break;

                // ohter
                default:

                    this.loginResult = AuthenResult.Failed;
                    break;

            }

            // Only code 0 returns true; every other code, and any exception, returns false.
            if (this.loginResult == AuthenResult.Success) {

                return true;
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        return false;
    }

    /**
     * parse redirect url
     */
    private boolean parseRedirectUrl(String sdkLoginUrl) {

        Matcher matcherRedirect = this.redirectPattern.matcher(sdkLoginUrl);
        if (matcherRedirect.find()) {

            try {

                this.postParams = new ArrayList<NameValuePair>();
                // Keeps the unencrypted redirect URL under Location, which getSessionParams later
                // joins.
                postParams.add(new BasicNameValuePair("Location", sdkLoginUrl));

                this.logoutUrl = "http://auth.portal.example/sdkauth/login";

                // Encrypted post param
                ArrayList<NameValuePair> encryptedLoginParams = new ArrayList<NameValuePair>();
                // The whole redirect URL, with all its parameters, is encrypted into one msg
                // field.
                encryptedLoginParams.add(new BasicNameValuePair("msg", CryptoUtils .encrypt(sdkLoginUrl)));

                this.postEntity = new UrlEncodedFormEntity(encryptedLoginParams);

                return true;

            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        return false;
    }

    @Override
    public final LoginResult checkLogin(String ssid) {

        LoginResult loginResult = LoginResult.Failed;

        try {

            // Delegates to ServerClient with the given SSID; an exception leaves the Failed
            // default.
            loginResult = ServerClient.getInstance().logoutForcibly(ssid);

        } catch (Exception e) {

            e.printStackTrace();
        }

        return loginResult;
    }

    @Override
    public final LoginResult login(String lAccount, String lPassword, LoginType autoLogin) {

        String portalContent = null;

        try {

            // check probe url result
            HttpGet httpGet = new HttpGet(PortalManager.probeUrl);
            // The probe carries a WiFi-Request header.
            httpGet.setHeader("WiFi-Request", "");
            HttpResponse httpResponse = this.httpClient.execute(httpGet);
            portalContent = SdkUtils .readStream(httpResponse.getEntity() .getContent());

            // check login host
            for (String loginHost : PortalManager.portalHosts) {

                // Any known portal host in the probe body is taken to mean the device is already
                // logged in, so nothing is posted.
                if (portalContent.contains(loginHost)) { // contains
                    return LoginResult.AlreadyLogin;
                }
            }

            // parse redirect url
            String newPortalContent = null;
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            // All three redirect codes are handled; with several Location headers the last one
            // wins.
            if  (statusCode == HttpStatus.SC_MOVED_PERMANENTLY ||
                 statusCode == HttpStatus.SC_MOVED_TEMPORARILY ||
                 statusCode == HttpStatus.SC_TEMPORARY_REDIRECT) {

                for (Header header : httpResponse.getHeaders("Location") ) {
                    newPortalContent = header.getValue();
                }

            } else if (statusCode == HttpStatus.SC_OK) {

                // Parse location text
                Matcher matcher = this.locationPattern.matcher(portalContent);
                if (matcher.find()) {

                    // Location from Body text
                    newPortalContent = matcher.group(1);
                }
            }

            // sdk login url, which contains all the parameters
            String sdkLoginUrl = newPortalContent == null ? portalContent : newPortalContent;

            if (this.parseRedirectUrl(sdkLoginUrl) == false) {
                return LoginResult.Failed;
            }

            StringBuilder logSB = new StringBuilder();
            logSB.append("Http Request:\n").append(this.logoutUrl);

            // handle login response
            HttpPost request = new HttpPost(this.logoutUrl);
            request.setEntity(this.postEntity);
            String loginResult = SdkUtils .readStream(httpClient .execute(request) .getEntity() .getContent());
            if (handleLoginResponse(loginResult) == true) {
                return LoginResult.Success;
            }

            logSB.append("Login error: ").append(this.loginResult);

        } catch (SocketTimeoutException e) {

            // Timeouts return their own result; other exceptions give PortalLoginFailed, while a
            // failed parse or a rejected reply gives Failed.
            return LoginResult.PortalTimeout;

        } catch (Exception e) {

             e.printStackTrace();
        }

        return LoginResult.PortalLoginFailed;
    }

    @Override
    public final LoginResult logout() {

        try {

            PortalManager portalManager = PortalManager.getInstance();

            // ssid && bssid
            String ssid = WifiConnector.getInstance().getCurrentSsid();
            String bssid = WifiConnector.getInstance().getCurrentBssid();

            // The key is a constant prefix plus the portal id derived from SSID and BSSID, so each
            // network keeps its own logout parameters.
            String storeKey = SdkConstants.encodedConstant98 +
                    String.valueOf(PortalManager.getPortalId(ssid, bssid));

            String logoutParams = portalManager.store.getEncryptedValue(storeKey);

            // Encrypted post param
            ArrayList<NameValuePair> encryptedLoginParams = new ArrayList<NameValuePair>();
            // The stored text is encrypted into the same single msg field that login uses.
            encryptedLoginParams.add(new BasicNameValuePair("msg", CryptoUtils .encrypt(logoutParams)));

            this.postEntity = new UrlEncodedFormEntity(encryptedLoginParams);

            this.logoutUrl = "http://auth.portal.example/sdkauth/logout";

            // handel logout response
            HttpPost request = new HttpPost(logoutUrl);
            request.setEntity(this.postEntity);
            String loginResult = SdkUtils .readStream(httpClient .execute(request) .getEntity() .getContent());
            // Uses the same code mapping as login, so only code 0 counts as a successful logout.
            if (handleLoginResponse(loginResult) == true) {

                return LoginResult.Success;
            }

            StringBuilder logoutLog = new StringBuilder();
            logoutLog.append("Logout error: ").append(this.loginResult);

        } catch (Exception e) {

            e.printStackTrace();
        }

        return LoginResult.Failed;
    }

    @Override
    public final String getSessionParams() {

        String params = "";
        try {

            // postParams is null until parseRedirectUrl succeeds; any exception from joining
            // leaves an empty string.
            params = SdkUtils .joinParams(this.postParams);

        } catch (Exception e) {

            e.printStackTrace();
        }

        return params;
    }

}
