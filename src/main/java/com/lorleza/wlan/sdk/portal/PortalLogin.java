/*
 * Logs a device into a captive portal and out again with plain HTTP GET requests, using one shared
 * instance whose fields carry the session from call to call. login requests the probe URL and
 * treats a body that names a known portal host as already logged in. Otherwise it takes the
 * redirect target from a Location header or from a location.replace call in the page body.
 * parseRedirectUrl then reads the access-controller and user IP parameters, fetches the portal
 * time and builds the quick-auth URL with an RSA-encrypted password. handleLoginResponse maps the
 * JSON code to an AuthenResult and stores version and AC IP, which logout and getSessionParams
 * reuse when no stored values replace them.
 */
package com.lorleza.wlan.sdk.portal;

import com.lorleza.wlan.sdk.crypto.CryptoUtils;
import com.lorleza.wlan.sdk.wifi.WifiConnector;
import com.lorleza.wlan.sdk.api.LoginResult;
import com.lorleza.wlan.sdk.config.SdkConstants;
import com.lorleza.wlan.sdk.network.ServerClient;
import com.lorleza.wlan.sdk.record.RecordManager;
import com.lorleza.wlan.sdk.record.SdkUtils;

import java.net.SocketTimeoutException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PortalLogin implements Portal {

    /**
     * Marked volatile so that, with the double-checked locking in getInstance, other threads see a
     * fully built instance once it is published.
     */
    private static volatile PortalLogin instance = null;
    /**
     * Created once in the constructor and used for the probe, system-time, login and logout
     * requests.
     */
    private HttpClient httpClient = null;

    // URL of logout
    private String logoutUrl = null;

    // encryption key
    private String keyModulus = "";
    /**
     * Paired with keyModulus to rebuild the private key in buildEncryptedPassword.
     */
    private String privateKeyData = "";
    /**
     * Paired with keyModulus to rebuild the public key that encrypts the password.
     */
    private String publicKeyData = "";

    // requested paramters
    private String wlanAcIp = "";
    private String wlanUserIp = "";
    private String wlanAcName = "";
    private String userId = "";
    /**
     * Prepended to userId in the plaintext password and also sent unchanged as the domainauth
     * parameter.
     */
    private String domainAuth = "mengx";
    private String portalHost = "";

    // response parameters
    private String version = "";
    /**
     * Starts as Failed and is overwritten by every handleLoginResponse call, so it reflects only
     * the latest login or logout reply.
     */
    private AuthenResult loginResult = AuthenResult.Failed;

    // login url pattern
    private Pattern portalUrlPattern = Pattern .compile("");

    // location pattern in body
    private Pattern locationPattern = Pattern .compile("location\\.replace\\(\"(.*)\"\\)");

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private PortalLogin() {

        // init httpclient
        this.httpClient = PortalManager .getInstance() .createHttpClient(
                SdkConstants.encodedConstant19, false);
    }

    /**
     * The outer null check skips locking once the instance exists; the inner check stops two
     * threads that both saw null from each constructing one.
     */
    public static PortalLogin getInstance() {

        if (instance == null) {

            synchronized (PortalLogin.class) {

                if (instance == null) {

                    instance = new PortalLogin();
                }
            }

        }

        return instance;
    }

    /**
     * hexadecimal RSA private key Decrypted
     */
    private static String decryptText(String encryptedText, RSAPrivateKey rSAPrivateKey) {

        // Collects the plaintext of each block; any exception resets it to empty, so callers get
        // either the whole text or an empty string.
        String model = "";

        try {

            // check key length
            int keySize = rSAPrivateKey.getModulus().bitLength() / 8;

            // get RSA and register private key
            Cipher rSACipher = Cipher.getInstance(CryptoUtils .decodeString(new byte[] {}));
            rSACipher.init(Cipher.DECRYPT_MODE, rSAPrivateKey);

            // split encrypttext
            byte[] bytesToRSA = encryptedText.getBytes();
            // The input is hexadecimal text, so it is converted to raw cipher bytes and then cut
            // into key-size blocks, because RSA decrypts one modulus-length block per doFinal; a
            // 1024-bit key gives 128-byte blocks.
            byte[] arrayUserName = SdkUtils .hexToBytes(bytesToRSA, bytesToRSA.length);
            byte[][] splitedStringArray = SdkUtils .splitBytes(arrayUserName, keySize);

            // decrypt
            for (byte[] stringToDecrypt : splitedStringArray) {

                // Blocks are decrypted one by one and appended in order, using the platform
                // default charset.
                byte[] decryptedPassWord = rSACipher .doFinal(stringToDecrypt);
                model += new String(decryptedPassWord); // 解密
            }

        } catch (Exception e) {

            e.printStackTrace();
            model = "";
        }

        return model;
    }

    /**
     * RSA public key encrypted, hexadecimal output
     */
    private static String encryptText(String text, RSAPublicKey rSAPublicKey) throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        Cipher rSACipher = Cipher.getInstance(CryptoUtils .decodeString(new byte[] {}));
        rSACipher.init(Cipher.ENCRYPT_MODE, rSAPublicKey);

        // Key size in bytes from the modulus bit length; a 1024-bit modulus gives 128, so the text
        // is cut into pieces of 117 characters.
        int keySize = rSAPublicKey.getModulus().bitLength() / 8;
        int splitLength = keySize - 11;
        String[] datas = SdkUtils.splitByLength(text, splitLength);

        String mi = "";
        for (String s : datas) {

            // Each piece is encrypted on its own and its hex text is appended in piece order,
            // which is the layout decryptText reverses by splitting on key size.
            byte[] encrypted = rSACipher .doFinal(s.getBytes());
            String mi1 = SdkUtils.toHexString(encrypted);
            mi += mi1;
        }

        return mi;
    }

    /**
     * get system time
     */
    private String fetchSysTime(String portalHostUrl) {

        // Stays empty if the request throws or the body is not accepted, and the password is then
        // built with an empty time.
        String sysTime = "";
        // The endpoint is appended to the portal host taken from the redirect URL.
        String sysTimeUrl = portalHostUrl + "/getSysTime.do";

        try {

            HttpGet sysTimeRequest = new HttpGet(sysTimeUrl);

            // request
            String sysTimeResponse = SdkUtils .readStream(httpClient.execute(sysTimeRequest) .getEntity() .getContent());
            // The body is only parsed when isWellFormedKey accepts it; a missing time key yields
            // optString's empty default.
            if (SdkUtils.isWellFormedKey(sysTimeResponse)) {

                JSONObject jsonObject = SdkUtils.parseJsonSafe(sysTimeResponse);
                sysTime = jsonObject.optString("time");
            }

        } catch (Exception ex) {

            ex.printStackTrace();
        }

        return sysTime;
    }

    /**
     * Encrypted password
     */
    private String buildEncryptedPassword(String sysTime) {

        // Assigned only after encryptText returns, so any failure during encryption makes the
        // method return an empty string.
        String encrypedPassword = "";

        try {

            // the plaintext password
            StringBuilder sbPassword = new StringBuilder();
            // The plaintext is domainAuth, userId, a pipe and the time, e.g. "mengx", "u1" and
            // "12345" give "mengxu1|12345".
            sbPassword.append(domainAuth).append(userId).append("|")
                    .append(sysTime);

            // Encrypt password
            RSAPublicKey rSAPublicKey = CryptoUtils .createPublicKey(keyModulus, publicKeyData);
            encrypedPassword = encryptText(sbPassword .toString(), rSAPublicKey);

            // test
            RSAPrivateKey rSAPrivateKey = CryptoUtils .createPrivateKey(keyModulus, privateKeyData);
            decryptText(encrypedPassword, rSAPrivateKey);

        } catch (Exception ex) {

            ex.printStackTrace();
        }

        return encrypedPassword;
    }

    /**
     * parse login url
     */
    private boolean parseRedirectUrl(final String loginUrl) {

        boolean performLogined = false;

        // Group 1 supplies the portal host and group 3 the query string of the redirect URL.
        Matcher matcher = this.portalUrlPattern.matcher(loginUrl);
        if (matcher.find()) {

            try {

                boolean wlanUserIpExists = false;
                boolean wlanAcIpExists = false;
                boolean wlanAcNameExists = false;

                String portalLoginParams = matcher.group(3);
                // Each parameter is split on "="; pieces without a value or with more than one "="
                // give a length other than 2 and are ignored.
                String[] paramArray = portalLoginParams.split("&");

                for (String param : paramArray) {

                    String[] keyValues = param.split("=");
                    if (keyValues.length == 2) {

                        String key = keyValues[0].trim();
                        String value = keyValues[1].trim();
                        // Keys are matched exactly and case-sensitively, and unknown keys are
                        // ignored. Fields are overwritten as they are found, even if the check
                        // below later fails.
                        if (key.equals("wlanuserip") && key.length() > 0) {

                            this.wlanUserIp = value;
                            wlanUserIpExists = true;
                        }

                        else if (key.equals("wlanacip") && key.length() > 0) {

                            this.wlanAcIp = value;
                            wlanAcIpExists = true;
                        }

                        else if (key.equals("wlanacname") && key.length() > 0) {

                            this.wlanAcName = value;
                            wlanAcNameExists = true;
                        }
                    }
                }

                // Login goes ahead only with a user IP plus at least one of AC IP or AC name.
                if (wlanUserIpExists && (wlanAcIpExists || wlanAcNameExists)) {

                    // parameter portalHost
                    this.portalHost = matcher.group(1);

                    // get system time
                    String sysTime = fetchSysTime(portalHost);

                    // portal url parameters
                    ArrayList<NameValuePair> loginParameters = new ArrayList<NameValuePair>();
                    loginParameters.add(new BasicNameValuePair("wlanacname", this.wlanAcName));
                    loginParameters.add(new BasicNameValuePair("wlanuserip", this.wlanUserIp));
                    loginParameters.add(new BasicNameValuePair("wlanacIp", this.wlanAcIp));
                    loginParameters.add(new BasicNameValuePair("wlanuserip", wlanUserIp));
                    loginParameters.add(new BasicNameValuePair("userid", this.userId));
                    loginParameters.add(new BasicNameValuePair("passwd", buildEncryptedPassword(sysTime)));
                    loginParameters.add(new BasicNameValuePair("domainauth", domainAuth));

                    logoutUrl = portalHost + "/quickauth.do?" + SdkUtils.readStream(new UrlEncodedFormEntity(loginParameters) .getContent());
                    // Reached only after the URL is built, so an exception anywhere above leaves
                    // the result false.
                    performLogined = true;
                }

            } catch (Exception e) {

            }
        }

        return performLogined;
    }

    /**
     * login reseponse
     */
    private static int parseResultCode(String loginResponse) {

        // 999 is the fallback when the body is not accepted, has no code, or the value is not an
        // int; it lands in the Failed default branch.
        int resultCode = 999;

        try {

            if (SdkUtils.isWellFormedKey(loginResponse)) {

                JSONObject jsonObject = SdkUtils.parseJsonSafe(loginResponse);
                if (jsonObject.has("code")) {
                    resultCode = jsonObject.getInt("code");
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

        // Code 0 means success, 2, 3 and 4 map to specific refusals, and any other value,
        // including 999, maps to Failed.
        int resultCode = parseResultCode(loginResponse);
        switch (resultCode) {

            case 0:

                this.loginResult = AuthenResult.Success;
                break;

            case 2:

                this.loginResult = AuthenResult.AuthenDiffer;
                break;

            case 3:

                this.loginResult = AuthenResult.AuthenTimeout;
                break;

            case 4:

                this.loginResult = AuthenResult.AuthenRefuse;
                break;

                // ohter
            default:

                this.loginResult = AuthenResult.Failed;
                break;
        }

        // Runs whatever the code was. Missing keys give empty strings, so a reply without wlanacIp
        // clears the AC IP taken from the redirect URL.
        if (SdkUtils.isWellFormedKey(loginResponse)) {

            JSONObject jsonObject = SdkUtils.parseJsonSafe(loginResponse);
            this.version = jsonObject.optString("version");
            this.wlanAcIp = jsonObject.optString("wlanacIp");
        }

        // True only for code 0, which lets login and logout use the same handler.
        return (this.loginResult == AuthenResult.Success);
    }

    @Override
    public final LoginResult checkLogin(String ssid) {

        LoginResult loginResult = LoginResult.Failed;

        try {

            // Delegates to ServerClient with the given SSID; any exception leaves the Failed
            // default.
            loginResult = ServerClient.getInstance().logoutForcibly(ssid);

        } catch (Exception e) {

            e.printStackTrace();
        }

        return loginResult;
    }

    @Override
    public final LoginResult login(final String userName, String userPassword, LoginType autoLogin) {

        // check probe url result
        this.userId = userName;
        String portalContent = "";

        try {

            // request probe url
            int statusCode = -1;
            // The probe URL is fetched first; if the portal intercepts it, the reply is either a
            // redirect or a page that redirects through script.
            HttpGet httpGet = new HttpGet(PortalManager.probeUrl);
            HttpResponse httpResponse = httpClient.execute(httpGet);

            // status code
            statusCode = httpResponse.getStatusLine().getStatusCode();
            // The body is read before the status is checked so it can be searched for portal
            // hosts.
            portalContent = SdkUtils.readStream(httpResponse.getEntity() .getContent());

            // check login host
            for (String loginHost : PortalManager.portalHosts) {

                // Any known portal host in the probe body is taken to mean the session is already
                // authenticated, and no request is sent.
                if (portalContent.contains(loginHost)) { // contains
                    return LoginResult.AlreadyLogin;
                }
            }

            // parse redirect url
            if (statusCode == HttpStatus.SC_MOVED_TEMPORARILY) {

                // Location url
                for (Header header : httpResponse.getHeaders("Location") ) {
                    // If there are several Location headers, the last one wins; with none,
                    // portalContent keeps the body text.
                    portalContent = header.getValue();
                }

            } else if (statusCode == HttpStatus.SC_OK) {

                // Parse location text
                Matcher matcher = locationPattern.matcher(portalContent);
                // Group 1 is the text between the quotes of location.replace("..."), matched
                // greedily up to the last quote pair on the line.
                if (matcher.find()) {

                    // Location from Body text
                    portalContent = matcher.group(1);
                }
            }

            // Login url
            if (parseRedirectUrl(portalContent) == false) {
                return LoginResult.Failed;
            }

            StringBuilder logSB = new StringBuilder();
            logSB.append("Http Request:\n").append(logoutUrl);

            // handle login response
            HttpGet resquest = new HttpGet(logoutUrl);
            // Requests the quick-auth URL that parseRedirectUrl built; the reply decides the
            // result.
            String loginResult = SdkUtils.readStream(httpClient.execute(resquest) .getEntity() .getContent());
            if (handleLoginResponse(loginResult) == false) {

                logSB.append("Login error: ").append(this.loginResult);
                return LoginResult.Failed;
            }

            logSB.append("Login success! Logout url: ").append(logoutUrl);

            // Recorded only on success, with the device IP from WifiConnector and the AC IP as
            // updated by the login reply.
            RecordManager .getInstance() .recordLogin(
                System.currentTimeMillis(),
                LoginResult.Success,
                WifiConnector .getInstance() .getCurrentIp(),
                this.wlanAcIp,
                null,
                autoLogin,
                this.logoutUrl,
                0,
                true);

            return LoginResult.Success;

        } catch (SocketTimeoutException e) {

            // Timeouts return their own result; other exceptions fall through to
            // PortalLoginFailed, while a parse failure or a rejected reply returns Failed.
            return LoginResult.PortalTimeout;

        } catch (Exception e) {

            e.printStackTrace();
        }

        return LoginResult.PortalLoginFailed;
    }

    @Override
    public final LoginResult logout() {

        try {

            PortalManager.getInstance();

            // Get stored params
            HashMap<String, String> paramMap = PortalManager .loadStoredParams(
                    WifiConnector .getInstance() .getCurrentSsid(),
                    WifiConnector .getInstance() .getCurrentBssid());

            // A host stored for the current network replaces the one kept from the last login.
            if (paramMap.containsKey("host")) {
                this.portalHost = paramMap.get("host");
            }

            ArrayList<NameValuePair> loginParameters = new ArrayList<NameValuePair>();
            loginParameters.add(new BasicNameValuePair("wlanacIp", paramMap.containsKey("") ? paramMap .get("") : this.wlanAcIp));
            // Each value prefers the stored parameter for this SSID and BSSID and otherwise falls
            // back to the field filled during login.
            loginParameters.add(new BasicNameValuePair("wlanuserip", paramMap.containsKey("wlanUserIp") ? paramMap .get("wlanUserIp") : this.wlanUserIp));
            loginParameters.add(new BasicNameValuePair("userid", paramMap.containsKey("userId") ? paramMap .get("userId") : this.userId));
            loginParameters.add(new BasicNameValuePair("version", paramMap.containsKey("version") ? paramMap .get("version") : this.version));

            logoutUrl = portalHost + "/quickauthdisconn.do?" + SdkUtils.readStream(new UrlEncodedFormEntity(loginParameters) .getContent()).replace("", ":");

            // handel logout response
            HttpGet request = new HttpGet(logoutUrl);
            String loginResult = SdkUtils .readStream(httpClient .execute(request) .getEntity() .getContent());
            // Uses the same code mapping as login, so only code 0 counts as a successful logout.
            if (handleLoginResponse(loginResult) == true) {

                return LoginResult.Success;
            }

            StringBuilder logSB = new StringBuilder();
            logSB.append("Logout error: ").append(this.loginResult);

        } catch (Exception e) {

            e.printStackTrace();
        }

        return LoginResult.Failed;
    }

    @Override
    public final String getSessionParams() {

        // Keys use the same names that logout looks up in the stored parameters (wlanUserIp,
        // userId, version, host).
        String params = "";
        ArrayList<NameValuePair> loginParameters = new ArrayList<NameValuePair>();
        loginParameters.add(new BasicNameValuePair("", this.wlanAcIp));
        loginParameters.add(new BasicNameValuePair("wlanAcName", this.wlanAcName));
        loginParameters.add(new BasicNameValuePair("wlanUserIp", this.wlanUserIp));
        loginParameters.add(new BasicNameValuePair("userId", this.userId));
        loginParameters.add(new BasicNameValuePair("version", this.version));
        loginParameters.add(new BasicNameValuePair("host", this.portalHost));

        try {

            // Any exception while joining leaves the empty string as the result.
            params = SdkUtils .joinParams(loginParameters);

        } catch (Exception e) {

            e.printStackTrace();
        }

        return params;
    }

}
