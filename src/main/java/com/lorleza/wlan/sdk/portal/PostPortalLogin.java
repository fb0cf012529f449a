/*
 * Logs into a second portal type by form POST. login probes PortalManager.probeUrl and returns
 * AlreadyLogin if the body names a known portal host. Otherwise it takes the redirect Location as
 * the portal URL. prepareRequest turns that URL's query plus device and app ids into JSON,
 * encrypts it into a one-field body and points redirectUrl at the same host. parseResponseCode
 * reads the reply's code and overwrites redirectUrl and token, and login then follows redirectUrl
 * and any redirect it returns. Each step writes redirectUrl or requestBody for the next, so the
 * order cannot change. logout and getSessionParams always return Failed and "".
 */
package com.lorleza.wlan.sdk.portal;

import com.lorleza.wlan.sdk.api.LoginResult;
import com.lorleza.wlan.sdk.config.SdkConstants;
import com.lorleza.wlan.sdk.crypto.CryptoUtils;
import com.lorleza.wlan.sdk.network.ServerClient;
import com.lorleza.wlan.sdk.record.RecordManager;
import com.lorleza.wlan.sdk.record.SdkUtils;
import com.lorleza.wlan.sdk.wifi.WifiConnector;

import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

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

// Specific Portal 2
public class PostPortalLogin implements Portal {

    private static volatile PostPortalLogin INSTANCE = null;
    private HttpClient httpClient = null;
    /**
     * Built by prepareRequest and sent as the POST body in login.
     */
    private UrlEncodedFormEntity requestBody = null;
    /**
     * Reused across stages: the POST target, then the URL from the response JSON, then any
     * Location it redirects to.
     */
    private String redirectUrl = null;
    private String token = "";
    private String accountName = "";
    /**
     * Set from the response code in login; only Success lets the flow continue.
     */
    private AuthenResult status = AuthenResult.Failed;

    /**
     * Both constants are decoded once by CryptoUtils.decodeString when the class loads.
     */
    private final static String pathSuffix = CryptoUtils.decodeString(new byte[]{});
    private final static String encryptKey = CryptoUtils.decodeString(new byte[]{});
    public static PostPortalLogin getInstance() {
        if (INSTANCE == null) {
            synchronized (PostPortalLogin.class ) {
                if (INSTANCE == null) {
                    INSTANCE = new PostPortalLogin();
                }
            }
        }
        return INSTANCE;
    }

    private PostPortalLogin() {
        httpClient = PortalManager.getInstance().createHttpClient(SdkConstants.HTTP_TIMEOUT, false);
    }

    // Turns "a=1&b=2" into a JSON object string
    private static String toJsonString(String params) {
        // Splits each pair at its first '=', so "a=1&b=x=y" gives {"a":"1","b":"x=y"}, and a
        // repeated key keeps its last value. A pair without '=' makes substring throw, and the
        // result is null.
        String jsonString = null;
        try {
            JSONObject jsonObject = new JSONObject();
            String[] pairs = params.split("&");
            int i = 0;
            while (i < pairs.length) {
                String key = pairs[i].substring(0, pairs[i].indexOf("="));
                String value = pairs[i].substring(1 + pairs[i].indexOf("="), pairs[i].length());
                jsonObject.put(key, value);
                i++;
            }
            jsonString = jsonObject.toString().trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonString;
    }


    /**
     * Returns false on any exception, including a malformed URL or a null JSON string from
     * toJsonString.
     */
    private boolean prepareRequest(String url) {
        try {
            URI uri = new URI(url);
            List<NameValuePair> paramList = new ArrayList<NameValuePair>();
            // The URL's query is joined with the device id and app id using decoded separators,
            // then turned into JSON.
            String param = ((uri.getQuery() + CryptoUtils.decodeString(new byte[]{})  + SdkUtils.getDeviceId()
            + CryptoUtils.decodeString(new byte[]{}))) + SdkUtils.getAppId();
            param = toJsonString(param);

            String key = "";
            byte[] encryptKeyBytes = this.encryptKey.getBytes();
            // The cipher key is derived from encryptKey's bytes by CryptoUtils.buildKey.
            byte[] keyBytes = CryptoUtils.buildKey(encryptKeyBytes);
            String value = CryptoUtils.encrypt(param.getBytes(), keyBytes);
            paramList.add(new BasicNameValuePair(key, value));

            this.redirectUrl = String.format("http://%1$s" + this.pathSuffix, new Object[]{uri.getHost()});
            this.requestBody = new UrlEncodedFormEntity(paramList);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Returns 999 when the content fails isWellFormedKey or parsing throws; 999 falls to the
     * Failed case in login.
     */
    private int parseResponseCode(String content) {
        int status = 999;

        try {
            if (SdkUtils.isWellFormedKey(content)) {
                JSONObject jsonObject = SdkUtils.parseJsonSafe(content);
                // getInt throws when the code is missing, leaving redirectUrl and token unchanged.
                status = jsonObject.getInt(CryptoUtils.decodeString(new byte[]{}));
                // optString yields "" for a missing name, so redirectUrl becomes "" rather than
                // null.
                this.redirectUrl = jsonObject.optString(CryptoUtils.decodeString(new byte[]{}));
                this.token = jsonObject.optString("token");

                return status;
            }
        } catch (Exception e) {
        }

        return status;
    }

    /**
     * Delegates to ServerClient.logoutForcibly; an exception there yields Failed.
     */
    @Override
    public final LoginResult checkLogin(String ssid) {
        LoginResult loginResult = LoginResult.Failed;
        try {
            loginResult = ServerClient.getInstance().logoutForcibly(ssid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return loginResult;
    }

    @Override
    public final LoginResult login(String username, String password, LoginType loginType) {
        String phpResponse;

        try {
            HttpGet httpGet = new HttpGet(PortalManager.probeUrl);
            HttpResponse response = this.httpClient.execute(httpGet);
            int statusCode = response.getStatusLine().getStatusCode();

            phpResponse = SdkUtils.readStream(response.getEntity().getContent());
            for (String host : PortalManager.portalHosts) {
                if (phpResponse.contains(host)) {
                    return LoginResult.AlreadyLogin;
                }
            }
            // For a 302 or 307 the last Location header replaces the body as the portal URL;
            // otherwise the body text itself is passed to prepareRequest.
            if ((statusCode == HttpStatus.SC_MOVED_TEMPORARILY) || (statusCode == HttpStatus.SC_TEMPORARY_REDIRECT)) {
                Header[] locationHeaders = response.getHeaders("Location");
                for (Header header : locationHeaders) {
                    phpResponse = header.getValue();
                }
            }

            if (!this.prepareRequest(phpResponse)) {
                return LoginResult.Failed;
            }

            new StringBuilder("Http Request:\n").append(this.redirectUrl);
            HttpPost httpPost = new HttpPost(this.redirectUrl);

            httpPost.setEntity(this.requestBody);
            response = this.httpClient.execute(httpPost);

            phpResponse = SdkUtils.readStream(response.getEntity().getContent());
            // Codes 1 and -101 count as success, -112 to -114 as an invalid IP, and every other
            // code as failure.
            switch (parseResponseCode(phpResponse)) {
                default:
                    this.status = AuthenResult.Failed;
                    break;
                case -114:
                    this.status = AuthenResult.InvalidIp;
                    break;
                case -113:
                    this.status = AuthenResult.InvalidIp;
                    break;
                case -112:
                    this.status = AuthenResult.InvalidIp;
                    break;
                case 1:
                case -101:
                    this.status = AuthenResult.Success;
                    break;
            }
            boolean isAuthSuccess = this.status == AuthenResult.Success;
            // A failure stops here unless redirectUrl is null.
            if ((!isAuthSuccess) && (this.redirectUrl != null)) {
                new StringBuilder("Login error: ").append(this.status);
                return LoginResult.Failed;
            }
            httpGet = new HttpGet(this.redirectUrl);
            response = this.httpClient.execute(httpGet);
            statusCode = response.getStatusLine().getStatusCode();
            // A 302 or 307 reply replaces redirectUrl with the last Location header.
            if ((statusCode == HttpStatus.SC_MOVED_TEMPORARILY) || (statusCode == HttpStatus.SC_TEMPORARY_REDIRECT)) {
                Header[] redirectHeaders = response.getHeaders("Location");

                int j = redirectHeaders.length;
                for (int i = 0; i < j; i++) {
                    this.redirectUrl = redirectHeaders[i].getValue();
                }
            }
            if (this.redirectUrl == null) {
                return LoginResult.Failed;
            }

            httpGet = new HttpGet(this.redirectUrl);
            response = this.httpClient.execute(httpGet);
            // Any final status other than 302 is treated as logged in and recorded.
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_MOVED_TEMPORARILY) {
                RecordManager recordManager = RecordManager.getInstance();
                long timeStamp = System.currentTimeMillis();
                LoginResult LoginSuccess = LoginResult.Success;
                WifiConnector wifiConnector = WifiConnector.getInstance();
                String ip = wifiConnector.getCurrentIp();
                String accountname = this.accountName;
                boolean manual = true;
                recordManager.recordLogin(timeStamp, LoginSuccess, ip, accountname, null, loginType,
                        this.redirectUrl, 0, manual);
                return LoginResult.Success;
            }
        } catch (SocketTimeoutException e) {
            return LoginResult.PortalTimeout;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return LoginResult.Failed;
    }


    /**
     * Logout is not supported for this portal type and always fails.
     */
    @Override
    public final LoginResult logout() {
        return LoginResult.Failed;
    }

    @Override
    public final String getSessionParams() {
        return "";
    }
}
