/*
 * Logs the device into a captive Wi-Fi portal and out again through one shared instance. login
 * probes PortalManager.probeUrl and stops with AlreadyLogin if the body names a known portal host.
 * Otherwise it sends a pre-auth GET to the gateway, and fetchLoginParams asks the remote api for
 * key and rnd using a query from buildRequestUrl whose values are RC4-style encrypted and signed
 * with a hash. parseSignedQuery decrypts the reply and checks its signature, and key and rnd are
 * form-encoded into a login URL on gateway port 8000. buildRequestUrl sets cipherKey,
 * signFieldName and skipKeys, which the build and parse helpers read, so it must run before them.
 * loginUrl is shared by login, logout and getSessionParams.
 */
package com.lorleza.wlan.sdk.portal;

import android.util.Base64;

import com.lorleza.wlan.sdk.api.LoginResult;
import com.lorleza.wlan.sdk.cache.FileCache;
import com.lorleza.wlan.sdk.config.SdkConstants;
import com.lorleza.wlan.sdk.crypto.CryptoUtils;
import com.lorleza.wlan.sdk.network.ServerClient;
import com.lorleza.wlan.sdk.record.RecordManager;
import com.lorleza.wlan.sdk.record.SdkUtils;
import com.lorleza.wlan.sdk.wifi.SdkManager;
import com.lorleza.wlan.sdk.wifi.WifiConnector;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

// Specific Portal 1
public class PortalLoginManager implements Portal {

    /**
     * Static but assigned in the constructor; login writes the final login URL into it.
     */
    private static FileCache dataStore = null;
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    /**
     * Key for every rc4Crypt call made by the query helpers; buildRequestUrl assigns it before any
     * of them run.
     */
    private String cipherKey;
    /**
     * Top-level names whose JSON is sent unencrypted and left out of the signature;
     * buildRequestUrl sets it to an empty set, so every entry is encrypted and signed.
     */
    private HashSet<String> skipKeys;
    /**
     * Name of the signature pair that buildSignedQuery appends and parseSignedQuery recognises;
     * buildRequestUrl replaces the initial value with "sign".
     */
    private String signFieldName = "mykey";
    private HttpClient httpClient = null;
    /**
     * Holds the api request URL during fetchLoginParams and logout, and the gateway login URL
     * after a successful fetch.
     */
    private String loginUrl = null;
    private String account = "";
    private String tempText = "";
    private String baseUrl = "";
    private AuthenResult status = AuthenResult.Failed;
    /**
     * Mode values passed to rc4Crypt; any mode other than 1 or 0 makes it return "".
     */
    public static int encodeMode = 1;
    public static int decodeMode = 0;
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile PortalLoginManager INSTANCE = null;

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from creating two instances.
     */
    public static PortalLoginManager getInstance() {
        if (INSTANCE == null) {
            synchronized (PortalLoginManager.class ) {
                if (INSTANCE == null) {
                    INSTANCE = new PortalLoginManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The HTTP client uses the SDK-wide timeout and is reused for every request this instance
     * sends.
     */
    private PortalLoginManager() {
        httpClient = PortalManager.getInstance().createHttpClient(SdkConstants.HTTP_TIMEOUT, false);
        dataStore = FileCache.getInstance();
    }

    // RC4-style stream cipher: mode 1 encrypts and Base64-encodes, mode 0 Base64-decodes,
    // decrypts and verifies the 8-char hash prefix
    private static String rc4Crypt(String data, String key, int mode) {
        // Any exception, such as bad Base64 or decrypted text shorter than 8 chars, is caught and
        // ends in "".
        try {
            // A null or empty key returns "" without reading data.
            if (key != null && key.length() > 0) {
                int i = key.getBytes().length;
                if (key == null || i <= 0) {
                    key = "123456";
                }
                if ((mode != 1) && (mode != 0)) {
                    return "";
                }
                // The key is not used directly: its hash string keys the cipher and also salts the
                // 8-char check prefix.
                String keyMD5 = CryptoUtils.md5(key, "");
                byte[] keyHashBytes = keyMD5.getBytes();
                int secondKeyLen = keyHashBytes.length;
                if (secondKeyLen == 0) {
                    return "";
                }
                // Hash bytes as values 0..255; they are repeated cyclically to fill the 256
                // key-schedule slots.
                int[] secondKeys = new int[keyHashBytes.length];
                for (int k = 0; k < secondKeyLen; k++) {
                    secondKeys[k] = (keyHashBytes[k] & 0xFF);
                }

                int plainLength;
                int plainData[];
                if (mode != 1) {
                    // Decrypt input must be Base64 ciphertext; the ASCII decode gives one char per
                    // byte, so plainLength matches the byte count.
                    byte[] decodedBytes = Base64.decode(data, Base64.DEFAULT);
                    String decoded = new String(decodedBytes, "ASCII").toString();
                    plainLength = decoded.length();
                    plainData = new int[plainLength];
                    for (int i2 = 0; i2 < plainLength; i2++) {
                        plainData[i2] = (decodedBytes[i2] & 0xFF);
                    }
                } else {
                    // Prefix the data with the first 8 chars of the hash of data plus key hash
                    String senseString = CryptoUtils.md5(data.concat(keyMD5), "").substring(0, 8).concat(data);
                    // Plaintext bytes come from the platform default charset, and decryption
                    // rebuilds the string the same way.
                    byte[] senseStringBytes = senseString.getBytes();
                    plainLength = senseStringBytes.length;
                    plainData = new int[plainLength];
                    for (int m = 0; m < senseStringBytes.length; m++) {
                        plainData[m] = (senseStringBytes[m] & 0xFF);
                    }
                }

                // Only indices 0..255 of these arrays are used.
                int MAX_BUF_LEN = 1024;
                int[] firstKeys = new int[MAX_BUF_LEN];
                int[] sBox = new int[MAX_BUF_LEN];

                // With a key hash of length L, slot n takes hash byte n % L, so for L = 32 slot 40
                // takes byte 8.
                for (int n = 0; n <= 255; n++) {
                    firstKeys[n] = secondKeys[n % secondKeyLen];
                    sBox[n] = n;
                }

                int s2 = 0;
                // RC4 key scheduling: each slot is swapped with one chosen by the running sum, so
                // the permutation depends only on the key.
                for (int n = 0; n < 256; n++) {
                    s2 = (s2 + sBox[n] + firstKeys[n]) % 256;
                    int tmp = sBox[n];
                    sBox[n] = sBox[s2];
                    sBox[s2] = tmp;
                }

                int s3 = 0;
                int s4 = 0;
                byte[] encruptResult = new byte[plainLength];
                int[] encryptResultInts = new int[plainLength];
                // RC4 output: each step advances s3, adds sBox[s3] to s4, swaps them and XORs the
                // data byte with sBox[(sBox[s3] + sBox[s4]) % 256]. Because XOR undoes itself, the
                // same loop encrypts and decrypts.
                for (int n = 0; n < plainLength; n++) {
                    s3++;
                    s3 %= 256;
                    s4 = (s4 + sBox[s3]) % 256;

                    int tmp = sBox[s3];
                    sBox[s3] = sBox[s4];
                    sBox[s4] = tmp;
                    int MAX_BUF_LEN_2 = 256;
                    int t1 = (sBox[s3] + sBox[s4]) % MAX_BUF_LEN_2;
                    int t2 = sBox[t1];
                    int t3 = plainData[n] ^ t2;
                    encruptResult[n] = (byte) t3;
                    encryptResultInts[n] = t3;
                }

                // After decrypting, the first 8 chars must equal the hash prefix recomputed from
                // the rest plus the key hash; a mismatch returns the literal "error", not "".
                if (mode != 1) {
                    byte[] decryptResult = new byte[encryptResultInts.length];
                    for (s2 = 0; s2 < encryptResultInts.length; s2++) {
                        decryptResult[s2] = (byte) encryptResultInts[s2];
                    }
                    String resultStr = new String(decryptResult).toString();

                    String senseStr = resultStr.substring(8, resultStr.length());
                    s2 = 8;
                    String md5Sense = CryptoUtils.md5(senseStr + keyMD5, "").substring(0, s2);
                    String senseResult = resultStr.substring(0, s2);
                    if (senseResult.equals(md5Sense)) {
                        return resultStr.substring(s2);
                    } else {
                        return "error";
                    }
                }

                // Base64.DEFAULT adds line breaks, which URL encoding later escapes; '=' padding
                // is removed.
                String encodeResult = Base64.encodeToString(encruptResult, Base64.DEFAULT).replace("=", "");
                return encodeResult;
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * For a map holding only "data" the result is "data=<encrypted>&<signFieldName>=<hash>". An
     * empty map gives "" with no signature.
     */
    private String buildSignedQuery(TreeMap<String, HashMap<String, String>> map) {
        StringBuilder builder = buildQueryString(map);
        if (builder.length() > 0) {
            try {
                builder.append(URLEncoder.encode(signFieldName, "UTF8"));
                builder.append("=");
                String signature = buildSignature(map);
                builder.append(URLEncoder.encode(signature, "UTF8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return builder.toString();
    }


    /**
     * TreeMap gives the top-level keys in sorted order, and each pair ends with '&' so the
     * signature pair can follow directly. A JSON error stops the loop and returns the pairs built
     * so far.
     */
    private StringBuilder buildQueryString(TreeMap<String, HashMap<String, String>> map) {
        StringBuilder builder = new StringBuilder();
        try {

            for (String key : map.keySet()) {
                JSONObject jsonObject = new JSONObject();
                HashMap<String, String> valueMap = map.get(key);

                for (String hashMapKey : valueMap.keySet()) {
                    jsonObject.put(hashMapKey, valueMap.get(hashMapKey));
                }
                // Skip encode
                if (this.skipKeys != null && this.skipKeys.contains(key)) {
                    // Skipped keys go out as raw, unencoded JSON.
                    builder.append(key + "=");
                    builder.append(jsonObject.toString());
                    builder.append("&");
                } else {
                    try {
                        builder.append(URLEncoder.encode(key, "UTF8"));
                        builder.append("=");
                        builder.append(URLEncoder.encode(rc4Crypt(jsonObject.toString(),
                                this.cipherKey, encodeMode), "UTF8"));
                        builder.append("&");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return builder;
    }

    /**
     * Returns null for null or empty input, a missing signature, no usable entries or a signature
     * mismatch.
     */
    private TreeMap<String, HashMap<String, String>> parseSignedQuery(String query) {
        if ((query == null) || (query.length() == 0)) {
            return null;
        }
        TreeMap<String, HashMap<String, String>> treeMap = new TreeMap<String, HashMap<String, String>>();

        String signature = null;
        StringBuilder builder = new StringBuilder();
        String[] pairs = query.split("&");
        if ((pairs != null) && (pairs.length > 0)) {
            for (int j = 0; j < pairs.length; j++) {
                // Only pairs that split into exactly two parts are used, so a value holding '=' or
                // an empty value is dropped.
                String[] localPair = pairs[j].split("=");
                if ((localPair != null) && (localPair.length == 2)) {
                    try {
                        String name = localPair[0];
                        if (!name.equals(this.signFieldName)) {
                            // Each value is URL-decoded, then decrypted, and name=plaintext is
                            // added to the text that is hashed in the order the pairs arrive.
                            String value = rc4Crypt(URLDecoder.decode(localPair[1], "UTF8"), this.cipherKey, decodeMode);
                            builder.append(name);
                            builder.append("=");
                            builder.append(value);

                            // A value that fails to decrypt or parse has already been added to the
                            // hashed text before the exception is caught, so the signature check
                            // then fails.
                            HashMap<String, String> map = SdkUtils.jsonToMap(new JSONObject(value));
                            if (map.size() > 0) {
                                treeMap.put(name, map);
                            }
                        } else {
                            // The signature is compared without URL decoding and must match the
                            // lowercase hash exactly.
                            signature = localPair[1];
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (signature != null && treeMap.size() > 0 && signature.equals(CryptoUtils.md5(builder.toString(), "").toLowerCase())) {
            return treeMap;
        }

        return null;
    }

    /**
     * Signs the plaintext JSON rather than the ciphertext, joining name=json for each non-skipped
     * key in sorted order with no separator. An empty map signs "".
     */
    private String buildSignature(TreeMap<String, HashMap<String, String>> map) {
        StringBuilder builder = new StringBuilder();
        try {
            if (map.size() > 0) {
                for (String name : map.keySet()) {
                    if (this.skipKeys != null && this.skipKeys.contains(name)) {
                        continue;
                    }
                    JSONObject jsonObject = new JSONObject();
                    HashMap<String, String> valueMap = map.get(name);
                    for (String key : valueMap.keySet()) {
                        jsonObject.put(key, valueMap.get(key));
                    }
                    builder.append(name + "=" + jsonObject.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return CryptoUtils.md5(builder.toString(), "").toLowerCase();
    }

    /**
     * GET to the gateway whose body is read and discarded; errors are swallowed and the result is
     * always true.
     */
    private boolean preAuthRequest() {
        String preAuthUrl;

        StringBuilder builder = new StringBuilder("http://");
        WifiConnector wm = WifiConnector.getInstance();
        SdkManager mgr = SdkManager.getInstance();
        builder.append(wm.getGatewayIp(mgr.getContext()));

        String mac = WifiConnector.getInstance().lastKey;
        String authPath = "";

        // The path appended after the gateway IP depends on the prefix of WifiConnector's lastKey.
        if (mac.startsWith("")) {
            authPath = ":8000/preauth.asp";
        } else {
            if (mac.startsWith("") || mac.startsWith("")) {
                authPath = "/router/lan_mac_show.cgi?noneed=noneed";
            }
        }

        builder.append(authPath);
        preAuthUrl = builder.toString();

        HttpGet httpGet = new HttpGet(preAuthUrl);
        try {
            HttpResponse response = httpClient.execute(httpGet);
            SdkUtils.readStream(response.getEntity().getContent());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Builds one "data" entry holding the time in Unix seconds (1234567890123 ms gives
     * "1234567890"), the MAC as "mac" and lastKey as "smac".
     */
    private String buildRequestUrl() {
        TreeMap<String, HashMap<String, String>> map = new TreeMap<String, HashMap<String, String>>();
        HashMap<String, String> innerMap = new HashMap<String, String>();
        innerMap.put("time", System.currentTimeMillis() / 1000L + "");
        innerMap.put("", "wifi_token");
        String ip = WifiConnector.getInstance().getCurrentIp();
        innerMap.put("", ip);
        String mac = WifiConnector.getInstance().getCurrentMac();
        innerMap.put("mac", mac);
        mac = WifiConnector.getInstance().lastKey;
        innerMap.put("smac", mac);
        map.put("data", innerMap);


        if (!"".matches("")) {
            throw new RuntimeException("Illegal KEY");
        }
        if (!"sign".matches("")) {
            throw new RuntimeException("Illegal name of key");
        }
        // These fields must be set before buildSignedQuery, which reads all three.
        cipherKey = "";
        signFieldName = "sign";
        skipKeys = new HashSet<String>();
        return buildSignedQuery(map);
    }

    /**
     * Returns true only when the verified reply has both key and rnd. A failed signature check
     * makes map null, and the NullPointerException is caught, giving false.
     */
    private boolean fetchLoginParams() {
        try {
            loginUrl = "http://ad.portal.example/api.php?" + buildRequestUrl();

            HttpGet httpGet = new HttpGet(loginUrl);
            HttpResponse response = this.httpClient.execute(httpGet);

            String loginParams = SdkUtils.readStream(response.getEntity().getContent());
            TreeMap<String, HashMap<String, String>> map = parseSignedQuery(loginParams);
            HashMap<String, String> hashMap = map.get("data");

            boolean gotKey = false;
            String keyValue = null;

            boolean gotRnd = false;
            String rndValue = null;

            // Names match case-insensitively, but values are read with the lowercase names.
            for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                String name = entry.getKey();
                if (name.equalsIgnoreCase("key")) {
                    keyValue = hashMap.get("key");
                    gotKey = true;
                } else {
                    if (name.equalsIgnoreCase("rnd")) {
                        rndValue = hashMap.get("rnd");
                        gotRnd = true;
                    }
                }
            }

            if ((gotKey) && (gotRnd)) {
                WifiConnector wm = WifiConnector.getInstance();
                SdkManager mgr = SdkManager.getInstance();
                this.baseUrl = ("http://" + wm.getGatewayIp(mgr.getContext()) + ":8000");

                List<NameValuePair> paramList = new ArrayList<NameValuePair>();
                paramList.add(new BasicNameValuePair("username", "authuser"));
                paramList.add(new BasicNameValuePair("action", "login"));
                paramList.add(new BasicNameValuePair("callback", "user"));
                // Fixed login fields; rnd, key, the MAC and the IP from the reply and
                // WifiConnector follow.
                paramList.add(new BasicNameValuePair("expired", "18000"));

                paramList.add(new BasicNameValuePair("rnd", rndValue));
                paramList.add(new BasicNameValuePair("key", keyValue));

                String macParamName = "mac";
                String macParamValue = WifiConnector.getInstance().getCurrentMac();
                paramList.add(new BasicNameValuePair(macParamName, macParamValue));

                String ipParamName = "";
                String ipParamValue = WifiConnector.getInstance().getCurrentIp();
                paramList.add(new BasicNameValuePair(ipParamName, ipParamValue));

                // Reading the entity content yields the form-encoded "a=b&c=d" text, which is
                // appended to baseUrl to form the login GET.
                UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(paramList);
                this.loginUrl = (this.baseUrl + "" +
                        SdkUtils.readStream(formEntity.getContent()));

                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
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

    /**
     * Returns AlreadyLogin, Failed when parameters can't be fetched, PortalLoginFailed on a
     * rejected or failed login, and Success otherwise.
     */
    @Override
    public final LoginResult login(String username, String password, LoginType loginType) {
        try {
            // Check if we are online or only captive portal login is needed.
            HttpGet httpGet = new HttpGet(PortalManager.probeUrl);
            HttpResponse response = httpClient.execute(httpGet);
            String portalUrl = SdkUtils.readStream(response.getEntity().getContent());
            // Any known portal host in the probe body counts as already logged in.
            for (String host : PortalManager.portalHosts) {
                if (portalUrl.contains(host)) {
                    return LoginResult.AlreadyLogin;
                }
            }

            // Its result is ignored; the flow continues whatever the gateway answered.
            preAuthRequest();

            if (!this.fetchLoginParams()) {
                return LoginResult.Failed;
            }

            new StringBuilder("Http Request:\n").append(this.loginUrl);
            HttpGet loginGet = new HttpGet(this.loginUrl);
            HttpResponse loginResponse = this.httpClient.execute(loginGet);
            String loginResponseBody = SdkUtils.readStream(loginResponse.getEntity().getContent());
            // The SUCCESS marker must appear after the first character of the body.
            boolean loginSuccess = (loginResponseBody.indexOf("[\"SUCCESS\"]") > 0) || (loginResponseBody.indexOf("") > 0);
            if (!loginSuccess) {
                new StringBuilder("Login error: ").append(this.status);
                return LoginResult.PortalLoginFailed;
            }
            new StringBuilder("Login success! Logout url: ").append(this.loginUrl);

            // Stored only after success, so a failed attempt leaves the previous value in place.
            dataStore.putEncryptedString("actionUrl", this.loginUrl, 11);

            RecordManager recordManager = RecordManager.getInstance();
            long timeStamp = System.currentTimeMillis();
            LoginResult loginSuccessCode = LoginResult.Success;
            WifiConnector wifiConnector = WifiConnector.getInstance();
            String currentIp = wifiConnector.getCurrentIp();
            String accountName = this.account;
            boolean isLoginManual = true;
            recordManager.recordLogin(timeStamp, loginSuccessCode, currentIp, accountName, null,
                    loginType, this.loginUrl, 0, isLoginManual);

            return LoginResult.Success;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Exceptions anywhere after the probe map to PortalLoginFailed, not Failed.
        return LoginResult.PortalLoginFailed;
    }


    /**
     * Sends a fresh signed request to the api, overwriting loginUrl, and succeeds when neither
     * "msg" nor "code" appears after the first character of the body.
     */
    @Override
    public final LoginResult logout() {
        try {
            if ((this.baseUrl == null) || (this.baseUrl == "")) {
                this.baseUrl = "http://ad.portal.example/api.php";
            }
            this.loginUrl = "http://ad.portal.example/api.php?" + buildRequestUrl();
            HttpGet httpGet = new HttpGet(this.loginUrl);
            HttpResponse response = this.httpClient.execute(httpGet);
            String body = SdkUtils.readStream(response.getEntity().getContent());
            new StringBuilder("Http Request:\n").append(this.loginUrl);

            boolean isSuccess = body.indexOf("msg") <= 0 && body.indexOf("code") <= 0;
            if (isSuccess) {
                return LoginResult.Success;
            }
            new StringBuilder("Logout error: ").append(this.status);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return LoginResult.Failed;
    }

    /**
     * Form-encodes portalUrl=<loginUrl>; any exception gives "".
     */
    @Override
    public final String getSessionParams() {
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        String name = "portalUrl";
        paramList.add(new BasicNameValuePair(name, loginUrl));

        try {
            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(paramList);
            return SdkUtils.readStream(formEntity.getContent()).replace("", ":");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
