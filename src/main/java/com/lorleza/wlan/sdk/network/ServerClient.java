/*
 * Keeps one shared HTTP client for a remote backend and exposes operations such as logout, data
 * and account requests, AP data upload and query, logs, heartbeats and notifications, each
 * returning a LoginResult instead of throwing. Nearly every operation first calls ensureSession,
 * which runs negotiate when no session exists; negotiate creates a fresh secret key, stores it in
 * OfflineSessionCache, and sets baseUrl and sessionValid from the server's reply. Requests are
 * JSON built by RequestBuilder2, encrypted, and POSTed to baseUrl plus a decoded path; replies are
 * decrypted with the stored session key or a fixed CryptoUtils key. A numeric return code in each
 * reply picks the result, and code 1000 in the operation methods clears sessionValid so the next
 * call negotiates again.
 */
package com.lorleza.wlan.sdk.network;

import android.content.Context;

import com.lorleza.wlan.sdk.api.LoginResult;
import com.lorleza.wlan.sdk.cache.FileCache;
import com.lorleza.wlan.sdk.config.SdkConfig;
import com.lorleza.wlan.sdk.config.SdkConstants;
import com.lorleza.wlan.sdk.crypto.CryptoUtils;
import com.lorleza.wlan.sdk.request.RequestBuilder2;
import com.lorleza.wlan.sdk.offline.OfflineSessionCache;
import com.lorleza.wlan.sdk.portal.PortalManager;
import com.lorleza.wlan.sdk.record.ResultType;
import com.lorleza.wlan.sdk.record.SdkUtils;
import com.lorleza.wlan.sdk.wifi.SdkManager;
import com.lorleza.wlan.sdk.wifi.WifiConnector;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.SecretKey;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses deprecation warnings because the class is built on the Apache HttpClient API, which
 * Android marks as deprecated.
 */
@SuppressWarnings("deprecation")
public class ServerClient {
    /**
     * Each encoded byte constant is turned into a string by CryptoUtils.decodeString only when a
     * request needs it; the host value gives a server URL, and the path and suffix values are
     * appended to a base URL.
     */
    private static final byte[] hostUrlBytes;
    private static final byte[] hostSuffixBytes;
    private static final byte[] negotiatePath;
    private static final byte[] heartbeatAltPath;
    private static final byte[] heartbeatPath;
    private static final byte[] requestDataPath;
    private static final byte[] requestAccountPath;
    private static final byte[] requestLogoutPath;
    private static final byte[] loginResultSuffix;
    private static final byte[] logoutResultSuffix;
    private static final byte[] logoutForciblyPath;
    private static final byte[] genericResultSuffix;
    private static final byte[] apDataPath;
    private static final byte[] qadPath;
    private static final byte[] apErrorResultSuffix;
    private static final byte[] notificationPath;
    private static final byte[] notificationAltPath;
    public static final byte[] keyBytes;
    /**
     * isCaptivePortal decodes each entry and searches for it in a fetched page; a single match is
     * enough to report a portal.
     */
    public static final byte[][] captivePortalMarkers;
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a partly built object.
     */
    private static volatile ServerClient instance;
    /**
     * FileCache singleton used to persist the accepted server URL, the security flags from
     * negotiate and the counter that requestData resets.
     */
    private FileCache store;
    private HttpClient httpClient;
    private RequestBuilder2 requestBuilder;
    /**
     * Server address for operation requests; set from the negotiate reply, reloaded from the cache
     * by ensureSession after each successful check, and loaded lazily by sendLog.
     */
    private String baseUrl;
    /**
     * Set to true only when negotiate gets an accepted reply from a server whose URL matches the
     * one it echoes; cleared on code 1000 and at the end of any negotiate call that does not
     * succeed.
     */
    private boolean sessionValid;

    static {
        ServerClient.instance = null;
        hostSuffixBytes = new byte[] {};
        hostUrlBytes = new byte[] {};
        negotiatePath = new byte[] {};
        heartbeatAltPath = new byte[] {};
        heartbeatPath = new byte[] {};
        requestDataPath = new byte[] {};
        requestAccountPath = new byte[] {};
        requestLogoutPath = new byte[] {};
        loginResultSuffix = new byte[] {};
        logoutResultSuffix = new byte[] {};
        logoutForciblyPath = new byte[] {};
        genericResultSuffix = new byte[] {};
        apDataPath = new byte[] {};
        qadPath = new byte[] {};
        apErrorResultSuffix = new byte[] {};
        notificationPath = new byte[] {};
        notificationAltPath = new byte[] {};
        keyBytes = new byte[] {};
        captivePortalMarkers = new byte[][] {};
    }

    /**
     * Constructed once through getInstance; if any step throws, the exception is printed and each
     * field not yet assigned keeps the null value set just above.
     */
    private ServerClient() {
        this.store = null;
        this.requestBuilder = null;
        this.httpClient = null;
        this.baseUrl = null;
        this.sessionValid = false;
        try {
            this.httpClient = new DefaultHttpClient();
            final ClientConnectionManager connectionManager = this.httpClient.getConnectionManager();
            final HttpParams parms = this.httpClient.getParams();
            // 20000 ms to open a connection and 10000 ms of allowed silence on an open socket.
            HttpConnectionParams.setConnectionTimeout(parms, 20000);
            HttpConnectionParams.setSoTimeout(parms, 10000);
            // The first client only lends its params and scheme registry; the client kept uses a
            // ThreadSafeClientConnManager so the single shared instance can run requests from
            // several threads at once.
            this.httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(parms, connectionManager.getSchemeRegistry()), parms);
            this.store = FileCache.getInstance();
            this.requestBuilder = RequestBuilder2.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies are decrypted with the key that negotiate last stored in OfflineSessionCache, so
     * this path depends on a negotiate call having run first.
     */
    private JSONObject sendRequest(final String url, final String body) throws Exception {
        OfflineSessionCache.getInstance();
        return this.sendRequestWithKey(url, body, OfflineSessionCache.getSecretKey());
    }

    /**
     * Base URL and path are joined by plain concatenation, with no separator added between them.
     */
    private JSONObject sendRequestToPath(final String serverUrl, final String path, final String body) throws Exception {
        return this.sendRequest(serverUrl + path, body);
    }

    /**
     * POSTs the body, reads the reply through SdkUtils.readStreamWithin with a limit of 10000 and
     * parses it as JSON. If the reply lacks the plain return-code field, the value under its first
     * key is decrypted with secretKey and parsed as the real reply; otherwise the parsed object is
     * returned unchanged. An empty reply object makes keys().next() throw, which callers report as
     * CommunicateServerError.
     */
    private JSONObject sendRequestWithKey(final String url, final String body, final SecretKey secretKey) throws Exception {
        new StringBuilder("send request to ").append(url).append(" with body: ").append(body);
        final HttpPost postRequest = new HttpPost(url);
        final StringEntity entity = new StringEntity(body);
        entity.setContentEncoding(new BasicHeader("Content-Type", "application/json"));
        postRequest.setEntity(entity);
        final String responseText = SdkUtils.readStreamWithin(this.httpClient.execute(postRequest).getEntity().getContent(), 10000L);
        JSONObject jsonObject = new JSONObject(responseText);
        // The encrypted payload is expected to be the only entry in an encrypted reply, so the
        // first key in iteration order is taken without checking its name.
        final String encryptedData = jsonObject.getString(jsonObject.keys().next().toString());
        // a response without a plain return code is encrypted with the given key
        if (!jsonObject.has(SdkConstants.encodedConstant22)) {
            jsonObject = new JSONObject(CryptoUtils.decrypt(encryptedData.getBytes(), secretKey));
            new StringBuilder("get response JSON: ").append(jsonObject.toString());
        }
        return jsonObject;
    }

    /**
     * Both conditions are needed: a true flag with an empty user name in OfflineSessionCache still
     * counts as having no session, so negotiate runs again.
     */
    private boolean hasValidSession() {
        if (this.sessionValid) {
            OfflineSessionCache.getInstance();
            if (SdkUtils.isNonEmpty(OfflineSessionCache.getUserName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the built-in host decoded from hostUrlBytes; the current baseUrl, which may be null,
     * is returned only when decoding throws.
     */
    private String getDefaultServerUrl() {
        String baseUrl = this.baseUrl;
        try {
            baseUrl = CryptoUtils.decodeString(ServerClient.hostUrlBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseUrl;
    }

    /**
     * Gate used by most operations. With no valid session it negotiates in mode 2, passing whether
     * mobile data is connected. After success it reloads baseUrl from the value negotiate cached,
     * so operations use the accepted server. Any exception leaves the result at Failed.
     */
    private LoginResult ensureSession() {
        LoginResult result = LoginResult.Failed;
        try {
            if (!this.hasValidSession()) {
                result = this.negotiate(2, WifiConnector.getInstance().isMobileConnected());
            }
            else {
                result = LoginResult.Success;
            }
            if (result == LoginResult.Success) {
                this.baseUrl = FileCache.getEncryptedValue(SdkConstants.encodedConstant29);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Lazy double-checked singleton: the unsynchronized read skips the lock once the instance
     * exists, and the second check inside the lock stops two threads that both saw null from
     * creating two clients.
     */
    public static ServerClient getInstance() {
        if (ServerClient.instance == null) {
            synchronized (ServerClient.class) {
                if (ServerClient.instance == null) {
                    ServerClient.instance = new ServerClient();
                }
            }
        }
        return ServerClient.instance;
    }

    /**
     * GETs a page from the default host with its own client using 6000 ms connect and socket
     * timeouts, separate from the shared client. The result is true if the page contains any
     * decoded marker. A network or decoding failure is printed and gives false, so an unreachable
     * host counts as no portal.
     */
    public final boolean isCaptivePortal() {
        boolean markerFound = false;
        try {
            final String serverUrl = this.getDefaultServerUrl();
            final BasicHttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, 6000);
            HttpConnectionParams.setSoTimeout(params, 6000);
            final String page = SdkUtils.readStreamWithin(new DefaultHttpClient(params).execute(new HttpGet(serverUrl + "/" + SdkConstants.encodedConstant78)).getEntity().getContent(), 10000L);
            // The loop runs over every marker without stopping early, but the flag is only ever
            // set to true, so one match decides the result.
            for (int length = ServerClient.captivePortalMarkers.length, i = 0; i < length; ++i) {
                if (page.contains(CryptoUtils.decodeString(ServerClient.captivePortalMarkers[i]))) {
                    markerFound = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return markerFound;
    }

    /**
     * Asks the server to end the session for ssid without usage figures. Code 0 gives Success,
     * 1000 clears the session and gives SessionExpired, and any other code gives
     * UnknownReturnCode. Exceptions map as follows: socket or connect timeouts give
     * CommunicateServerTimeout, a refused connection gives CommunicateServerNoNetwork, and
     * anything else, including a missing or non-numeric return code, gives CommunicateServerError.
     */
    public final LoginResult logoutForcibly(final String ssid) {
        LoginResult loginResult = this.ensureSession();
        if (loginResult == LoginResult.Success) {
            try {
                final String baseUrl = this.baseUrl;
                final String path = CryptoUtils.decodeString(ServerClient.logoutForciblyPath);
                final JSONObject buildBaseParams = this.requestBuilder.buildBaseParams(CryptoUtils.decodeString(new byte[] {}));
                // A null ssid is sent as an empty string so the field is always present.
                buildBaseParams.put(CryptoUtils.decodeString(new byte[] {}), (ssid == null) ? "" : ssid);
                // Current wall-clock time in milliseconds since the epoch.
                buildBaseParams.put(CryptoUtils.decodeString(new byte[] {}), System.currentTimeMillis());
                new StringBuilder("send request to logoutForcibly with body: ").append(buildBaseParams);
                // The params are encrypted by RequestBuilder2.encryptRequest, and the reply is
                // decrypted with the session key from negotiate.
                switch (parseReturnCode(this.sendRequestToPath(baseUrl, path, RequestBuilder2.encryptRequest(buildBaseParams)))) {
                    case 0: {
                        loginResult = LoginResult.Success;
                        break;
                    }
                    case 1000: {
                        this.sessionValid = false;
                        loginResult = LoginResult.SessionExpired;
                        break;
                    }
                    default: {
                        loginResult = LoginResult.UnknownReturnCode;
                        break;
                    }
                }
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                loginResult = LoginResult.CommunicateServerTimeout;
            } catch (ConnectTimeoutException e) {
                e.printStackTrace();
                loginResult = LoginResult.CommunicateServerTimeout;
            } catch (ConnectException e) {
                e.printStackTrace();
                loginResult = LoginResult.CommunicateServerNoNetwork;
            } catch (Exception e) {
                e.printStackTrace();
                loginResult = LoginResult.CommunicateServerError;
            }
            new StringBuilder("LogoutForcibly result: ").append(loginResult);
        }
        return loginResult;
    }

    /**
     * Like logoutForcibly, but it also reports the session's elapsed time and traffic used for
     * ssid, both read from OfflineSessionCache. Here code 1000 still clears the session flag but
     * yields CommunicateServerError rather than SessionExpired.
     */
    public final LoginResult requestLogout(final String ssid) {
        LoginResult loginResult = this.ensureSession();
        if (loginResult == LoginResult.Success) {
            try {
                final String baseUrl = this.baseUrl;
                final String path = CryptoUtils.decodeString(ServerClient.requestLogoutPath);
                final JSONObject buildBaseParams = this.requestBuilder.buildBaseParams(CryptoUtils.decodeString(new byte[] {}));
                buildBaseParams.put(CryptoUtils.decodeString(new byte[] {}), (ssid == null) ? "" : ssid);
                buildBaseParams.put(CryptoUtils.decodeString(new byte[] {}), OfflineSessionCache.getInstance().getElapsedTime(ssid));
                buildBaseParams.put(CryptoUtils.decodeString(new byte[] {}), OfflineSessionCache.getInstance().getTrafficUsed(ssid));
                buildBaseParams.put(CryptoUtils.decodeString(new byte[] {}), System.currentTimeMillis());
                new StringBuilder("send request to requestLogout with body: ").append(buildBaseParams);
                switch (parseReturnCode(this.sendRequestToPath(baseUrl, path, RequestBuilder2.encryptRequest(buildBaseParams)))) {
                    case 0: {
                        loginResult = LoginResult.Success;
                        break;
                    }
                    case 1000: {
                        this.sessionValid = false;
                        loginResult = LoginResult.CommunicateServerError;
                        break;
                    }
                    default: {
                        loginResult = LoginResult.UnknownReturnCode;
                        break;
                    }
                }
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                loginResult = LoginResult.CommunicateServerTimeout;
            } catch (ConnectTimeoutException e) {
                e.printStackTrace();
                loginResult = LoginResult.CommunicateServerTimeout;
            } catch (ConnectException e) {
                e.printStackTrace();
                loginResult = LoginResult.CommunicateServerNoNetwork;
            } catch (Exception e) {
                e.printStackTrace();
                loginResult = LoginResult.CommunicateServerError;
            }
            new StringBuilder("RequestLogout result: ").append(loginResult);
        }
        return loginResult;
    }

    /**
     * Sends the cached integer under encodedConstant11 (0 when absent) and a cached encrypted
     * value. On code 0 it hands the reply's account field to PortalManager.cacheAccounts and
     * resets the counter to 0, so the next call reports from zero. If cacheAccounts throws, the
     * counter is not reset and the result is CommunicateServerError.
     */
    public final LoginResult requestData() {
        LoginResult loginResult = this.ensureSession();
        if (loginResult == LoginResult.Success) {
            try {
                final String baseUrl = this.baseUrl;
                final String path = CryptoUtils.decodeString(ServerClient.requestDataPath);
                final JSONObject buildBaseParams = this.requestBuilder.buildBaseParams(CryptoUtils.decodeString(new byte[] {}));
                buildBaseParams.put(CryptoUtils.decodeString(new byte[] {}), FileCache.getInt(SdkConstants.encodedConstant11, 0));
                buildBaseParams.put(CryptoUtils.decodeString(new byte[] {}), FileCache.getEncryptedValue(SdkConstants.encodedConstant17));
                new StringBuilder("send request to requestData with body: ").append(buildBaseParams);
                final JSONObject response = this.sendRequestToPath(baseUrl, path, RequestBuilder2.encryptRequest(buildBaseParams));
                switch (parseReturnCode(response)) {
                    case 0: {
                        PortalManager.getInstance();
                        PortalManager.cacheAccounts(response.getString(SdkConstants.encodedConstant18));
                        // The reset happens only after the accounts are cached, so a failure
                        // partway through leaves the old count to be sent again.
                        this.store.putInt(SdkConstants.encodedConstant11, 0);
                        loginResult = LoginResult.Success;
                        break;
                    }
                    case 1000: {
                        this.sessionValid = false;
                        loginResult = LoginResult.SessionExpired;
                        break;
                    }
                    default: {
                        loginResult = LoginResult.UnknownReturnCode;
                        break;
                    }
                }
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                loginResult = LoginResult.CommunicateServerTimeout;
            } catch (ConnectTimeoutException e) {
                e.printStackTrace();
                loginResult = LoginResult.CommunicateServerTimeout;
            } catch (ConnectException e) {
                e.printStackTrace();
                loginResult = LoginResult.CommunicateServerNoNetwork;
            } catch (Exception e) {
                e.printStackTrace();
                loginResult = LoginResult.CommunicateServerError;
            }
            new StringBuilder("RequestData result: ").append(loginResult);
        }
        return loginResult;
    }

    /**
     * Uploads the map's JSONObject values; the keys are dropped and the order follows HashMap
     * iteration, which is unspecified. The list is encrypted with CryptoUtils key 7, the whole
     * params object is encrypted with the default token and key 11, and the reply is decrypted
     * with key 11 instead of the session key.
     */
    public final LoginResult sendApData(final HashMap<String, JSONObject> hashMap) {
        LoginResult loginResult = this.ensureSession();
        if (loginResult == LoginResult.Success) {
            try {
                final String path = CryptoUtils.decodeString(ServerClient.apDataPath);
                final ArrayList<JSONObject> list = new ArrayList<JSONObject>();
                final Iterator<Map.Entry<String, JSONObject>> iterator = hashMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    list.add(iterator.next().getValue());
                }
                final String url = this.baseUrl + path;
                final JSONObject buildBaseParams = this.requestBuilder.buildBaseParams(CryptoUtils.decodeString(new byte[] {}));
                buildBaseParams.put(CryptoUtils.decodeString(new byte[] {}), SdkManager.getUuid());
                // ArrayList.toString joins each element's JSON text inside brackets, so two
                // objects {"a":1} and {"b":2} become [{"a":1}, {"b":2}], which is valid JSON array
                // text, before being encrypted.
                buildBaseParams.put(SdkConstants.encodedConstant45, CryptoUtils.encrypt(list.toString().getBytes(), CryptoUtils.getKey(7)));
                switch (parseReturnCode(this.sendRequestWithKey(url, RequestBuilder2.encryptParams(buildBaseParams.toString(), CryptoUtils.defaultToken(), CryptoUtils.getKey(11)), CryptoUtils.getKey(11)))) {
                    case 0: {
                        loginResult = LoginResult.Success;
                        break;
                    }
                    case 1000: {
                        this.sessionValid = false;
                        loginResult = LoginResult.SessionExpired;
                        break;
                    }
                    default: {
                        loginResult = LoginResult.UnknownReturnCode;
                        break;
                    }
                }
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                loginResult = LoginResult.CommunicateServerTimeout;
            } catch (ConnectTimeoutException e) {
                e.printStackTrace();
                loginResult = LoginResult.CommunicateServerTimeout;
            } catch (ConnectException e) {
                e.printStackTrace();
                loginResult = LoginResult.CommunicateServerNoNetwork;
            } catch (Exception e) {
                e.printStackTrace();
                loginResult = LoginResult.CommunicateServerError;
            }
            new StringBuilder("SendApData result: ").append(loginResult);
        }
        return loginResult;
    }

    /**
     * Sends the caller's list encrypted with key 7 and extraInfo from SdkManager; the reply is
     * decrypted with the session key. On code 0 the result is Success whether or not the reply
     * carries the data field.
     */
    public final LoginResult queryApData(final ArrayList<JSONObject> list) {
        LoginResult loginResult = this.ensureSession();
        if (loginResult == LoginResult.Success) {
            try {
                final String path = CryptoUtils.decodeString(ServerClient.qadPath);
                final String url = this.baseUrl + path;
                final JSONObject buildBaseParams = this.requestBuilder.buildBaseParams(CryptoUtils.decodeString(new byte[] {}));
                buildBaseParams.put(CryptoUtils.decodeString(new byte[] {}), SdkManager.getInstance().extraInfo);
                buildBaseParams.put(SdkConstants.encodedConstant45, CryptoUtils.encrypt(list.toString().getBytes(), CryptoUtils.getKey(7)));
                new StringBuilder("send request to qad with body: ").append(buildBaseParams);
                final JSONObject response = this.sendRequest(url, RequestBuilder2.encryptRequest(buildBaseParams));
                final ArrayList<JSONObject> pendingRecords = new ArrayList<JSONObject>();
                switch (parseReturnCode(response)) {
                    case 0: {
                        if (response.has(SdkConstants.encodedConstant45)) {
                            final String encryptedData = response.get(SdkConstants.encodedConstant45).toString();
                            // If the field holds an empty string, pendingRecords on WifiConnector
                            // is not replaced and keeps its earlier list.
                            if (encryptedData != null && encryptedData.length() > 0) {
                                final String decryptedResponse = CryptoUtils.decrypt(encryptedData.getBytes(), CryptoUtils.getKey(7));
                                // The field is decrypted with key 7, the same key used to encrypt
                                // the request list, and must parse as a JSON array of objects;
                                // otherwise the catch gives CommunicateServerError.
                                final JSONArray jsonArray = new JSONArray(decryptedResponse);
                                for (int i = 0; i < jsonArray.length(); ++i) {
                                    pendingRecords.add(jsonArray.getJSONObject(i));
                                }
                                // The whole list is replaced at once after every element is
                                // parsed, so a parse error partway through leaves the previous
                                // records in place.
                                WifiConnector.getInstance().pendingRecords = pendingRecords;
                            }
                            loginResult = LoginResult.Success;
                        }
                        break;
                    }
                    case 1000: {
                        this.sessionValid = false;
                        loginResult = LoginResult.SessionExpired;
                        break;
                    }
                    default: {
                        loginResult = LoginResult.UnknownReturnCode;
                        break;
                    }
                }
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                loginResult = LoginResult.CommunicateServerTimeout;
            } catch (ConnectTimeoutException e) {
                e.printStackTrace();
                loginResult = LoginResult.CommunicateServerTimeout;
            } catch (ConnectException e) {
                e.printStackTrace();
                loginResult = LoginResult.CommunicateServerNoNetwork;
            } catch (Exception e) {
                e.printStackTrace();
                loginResult = LoginResult.CommunicateServerError;
            }
            new StringBuilder("QueryApData result: ").append(loginResult);
        }
        return loginResult;
    }

    /**
     * Does not negotiate; it only needs a base URL, taken from the field or else from the cache,
     * and returns Failed when neither exists. resultType picks the URL suffix. The log text is
     * encrypted with a token derived from the cached user name and key 11, and the reply is
     * decrypted with key 11.
     */
    public final LoginResult sendLog(final String log, final ResultType resultType) {
        LoginResult loginResult;
        // Once loaded from the cache, baseUrl stays in the field, so later calls skip the cache
        // read.
        if (this.baseUrl == null) {
            this.baseUrl = FileCache.getEncryptedValue(SdkConstants.encodedConstant29);
            if (this.baseUrl == null) {
                loginResult = LoginResult.Failed;
            }
            else {
                loginResult = LoginResult.Success;
            }
        }
        else {
            loginResult = LoginResult.Success;
        }
        if (loginResult == LoginResult.Success) {
            String suffix = null;
            try {
                if (resultType == ResultType.LoginResult) {
                    suffix = CryptoUtils.decodeString(ServerClient.loginResultSuffix);
                }
                else if (resultType == ResultType.LogoutResult) {
                    suffix = CryptoUtils.decodeString(ServerClient.logoutResultSuffix);
                }
                else if (resultType == ResultType.GenericResult) {
                    suffix = CryptoUtils.decodeString(ServerClient.genericResultSuffix);
                }
                else if (resultType == ResultType.ApErrorResult) {
                    suffix = CryptoUtils.decodeString(ServerClient.apErrorResultSuffix);
                }
                final String url = this.baseUrl + suffix;
                OfflineSessionCache.getInstance();
                switch (parseReturnCode(this.sendRequestWithKey(url, RequestBuilder2.encryptParams(log, CryptoUtils.encodeToken(OfflineSessionCache.getUserName()), CryptoUtils.getKey(11)), CryptoUtils.getKey(11)))) {
                    case 0: {
                        loginResult = LoginResult.Success;
                        break;
                    }
                    case 1000: {
                        this.sessionValid = false;
                        loginResult = LoginResult.SessionExpired;
                        break;
                    }
                    default: {
                        loginResult = LoginResult.UnknownReturnCode;
                        break;
                    }
                }
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                loginResult = LoginResult.CommunicateServerTimeout;
            } catch (ConnectTimeoutException e) {
                e.printStackTrace();
                loginResult = LoginResult.CommunicateServerTimeout;
            } catch (ConnectException e) {
                e.printStackTrace();
                loginResult = LoginResult.CommunicateServerNoNetwork;
            } catch (Exception e) {
                e.printStackTrace();
                loginResult = LoginResult.CommunicateServerError;
            }
            new StringBuilder("SendLog result: ").append(loginResult);
        }
        return loginResult;
    }

    /**
     * heartbeatType 1 selects the alternate path and 2 the main path; any other value leaves the
     * path empty, so the request goes to baseUrl itself. Code handling and exception mapping match
     * logoutForcibly.
     */
    public final LoginResult sendHeartbeat(final int heartbeatType) {
        LoginResult loginResult = this.ensureSession();
        if (loginResult == LoginResult.Success) {
            try {
                String path = "";
                switch (heartbeatType) {
                    case 1: {
                        path = CryptoUtils.decodeString(ServerClient.heartbeatAltPath);
                        break;
                    }
                    case 2: {
                        path = CryptoUtils.decodeString(ServerClient.heartbeatPath);
                        break;
                    }
                }
                final String baseUrl = this.baseUrl;
                final RequestBuilder2 requestBuilder = this.requestBuilder;
                String currentSsid;
                // SSID is reported only while Wi-Fi is connected; otherwise null is passed to the
                // OfflineSessionCache lookups and sent as an empty string.
                if (WifiConnector.getInstance().isCurrentConnected()) {
                    currentSsid = WifiConnector.getInstance().getCurrentSsid();
                }
                else {
                    currentSsid = null;
                }
                final JSONObject buildBaseParams = requestBuilder.buildBaseParams(CryptoUtils.decodeString(new byte[] {}));
                buildBaseParams.put(CryptoUtils.decodeString(new byte[] {}), (currentSsid == null) ? "" : currentSsid);
                buildBaseParams.put(CryptoUtils.decodeString(new byte[] {}), OfflineSessionCache.getInstance().getElapsedTime(currentSsid));
                buildBaseParams.put(CryptoUtils.decodeString(new byte[] {}), OfflineSessionCache.getInstance().getTrafficUsed(currentSsid));
                new StringBuilder("send request to heartbeat with body: ").append(buildBaseParams);
                switch (parseReturnCode(this.sendRequestToPath(baseUrl, path, RequestBuilder2.encryptRequest(buildBaseParams)))) {
                    case 0: {
                        loginResult = LoginResult.Success;
                        break;
                    }
                    case 1000: {
                        this.sessionValid = false;
                        loginResult = LoginResult.SessionExpired;
                        break;
                    }
                    default: {
                        loginResult = LoginResult.UnknownReturnCode;
                        break;
                    }
                }
            }
            catch (SocketTimeoutException e) {
                e.printStackTrace();
                loginResult = LoginResult.CommunicateServerTimeout;
            }
            catch (ConnectTimeoutException e) {
                e.printStackTrace();
                loginResult = LoginResult.CommunicateServerTimeout;
            }
            catch (ConnectException e) {
                e.printStackTrace();
                loginResult = LoginResult.CommunicateServerNoNetwork;
            }
            catch (Exception e) {
                e.printStackTrace();
                loginResult = LoginResult.CommunicateServerError;
            }
            new StringBuilder("SendHeartBeat result: ").append(loginResult);
        }
        return loginResult;
    }

    /**
     * notificationType 1 and 2 select different paths, and any other value leaves the path empty.
     * Every notification carries the caller's ssid and bssid, the device UUID, the current MAC and
     * BSSID, and the type. Type 1 also carries portal session params and portal type from
     * PortalManager, plus the time and traffic limits for ssid.
     */
    public final LoginResult sendNotification(final String ssid, final String bssid, final int notificationType) {
        LoginResult loginResult = this.ensureSession();
        if (loginResult == LoginResult.Success) {
            try {
                String path = "";
                switch (notificationType) {
                    case 1: {
                        path = CryptoUtils.decodeString(ServerClient.notificationPath);
                        break;
                    }
                    case 2: {
                        path = CryptoUtils.decodeString(ServerClient.notificationAltPath);
                        break;
                    }
                }
                final String baseUrl = this.baseUrl;
                final JSONObject buildBaseParams = this.requestBuilder.buildBaseParams(CryptoUtils.decodeString(new byte[] {}));
                buildBaseParams.put(CryptoUtils.decodeString(new byte[] {}), (ssid == null) ? "" : ssid);
                buildBaseParams.put(CryptoUtils.decodeString(new byte[] {}), SdkManager.getUuid());
                buildBaseParams.put(CryptoUtils.decodeString(new byte[] {}), (bssid == null) ? "" : bssid);
                buildBaseParams.put(CryptoUtils.decodeString(new byte[] {}), WifiConnector.getInstance().getCurrentMac());
                buildBaseParams.put(CryptoUtils.decodeString(new byte[] {}), WifiConnector.getInstance().getCurrentBssid());
                buildBaseParams.put(CryptoUtils.decodeString(new byte[] {}), notificationType);
                // The portal and limit fields are added only for type 1; type 2 sends the common
                // fields alone.
                if (notificationType == 1) {
                    final String sessionParamsKey = CryptoUtils.decodeString(new byte[] {});
                    PortalManager.getInstance();
                    buildBaseParams.put(sessionParamsKey, PortalManager.getSessionParams(ssid, bssid));
                    final String portalTypeKey = CryptoUtils.decodeString(new byte[] {});
                    PortalManager.getInstance();
                    buildBaseParams.put(portalTypeKey, PortalManager.getPortalType(ssid, bssid));
                    buildBaseParams.put(CryptoUtils.decodeString(new byte[] {}), OfflineSessionCache.getInstance().getTimeLimit(ssid));
                    buildBaseParams.put(CryptoUtils.decodeString(new byte[] {}), OfflineSessionCache.getInstance().getTrafficLimit(ssid));
                }
                new StringBuilder("send request to notification with body: ").append(buildBaseParams);
                switch (parseReturnCode(this.sendRequestToPath(baseUrl, path, RequestBuilder2.encryptRequest(buildBaseParams)))) {
                    case 0: {
                        loginResult = LoginResult.Success;
                        break;
                    }
                    case 1000: {
                        this.sessionValid = false;
                        loginResult = LoginResult.SessionExpired;
                        break;
                    }
                    default: {
                        loginResult = LoginResult.UnknownReturnCode;
                        break;
                    }
                }
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                loginResult = LoginResult.CommunicateServerTimeout;
            } catch (ConnectTimeoutException e) {
                e.printStackTrace();
                loginResult = LoginResult.CommunicateServerTimeout;
            } catch (ConnectException e) {
                e.printStackTrace();
                loginResult = LoginResult.CommunicateServerNoNetwork;
            } catch (Exception e) {
                e.printStackTrace();
                loginResult = LoginResult.CommunicateServerError;
            }
            new StringBuilder("SendNotification result: ").append(loginResult);
        }
        return loginResult;
    }

    /**
     * Asks the server for an account for ssid, sending the listener, current BSSID and extraInfo
     * from SdkManager. Code 0 stores the returned account; 3 and 6 both give GetAccountFailed, 8
     * gives BlacklistAp, 4 gives AuthenticationFailed and 1000 gives SessionExpired.
     */
    public final LoginResult requestAccount(final String ssid) {
        LoginResult loginResult = this.ensureSession();
        if (loginResult == LoginResult.Success) {
            try {
                final String baseUrl = this.baseUrl;
                final String path = CryptoUtils.decodeString(ServerClient.requestAccountPath);
                final JSONObject buildBaseParams = this.requestBuilder.buildBaseParams(CryptoUtils.decodeString(new byte[] {}));
                buildBaseParams.put(CryptoUtils.decodeString(new byte[] {}), (ssid == null) ? "" : ssid);
                buildBaseParams.put(CryptoUtils.decodeString(new byte[] {}), SdkManager.getListener());
                buildBaseParams.put(CryptoUtils.decodeString(new byte[] {}), SdkManager.getInstance().getCurrentBssid());
                buildBaseParams.put(CryptoUtils.decodeString(new byte[] {}), SdkManager.getInstance().extraInfo);
                new StringBuilder("send request to requestAccount with body: ").append(buildBaseParams);
                final JSONObject response = this.sendRequestToPath(baseUrl, path, RequestBuilder2.encryptRequest(buildBaseParams));
                switch (parseReturnCode(response)) {
                    case 0: {
                        final PortalManager instance = PortalManager.getInstance();
                        final String encodedAccount = response.getString(SdkConstants.encodedConstant18);
                        try {
                            // The account field is decoded with CryptoUtils key 4 into an object
                            // holding a name and a password.
                            final JSONObject account = new JSONObject(CryptoUtils.decodeWithKey(encodedAccount, 4));
                            final JSONObject jsonObject = new JSONObject();
                            new StringBuilder("Storing account ").append(account.getString(SdkConstants.encodedConstant15)).append(" with password ").append(account.get(SdkConstants.encodedConstant16));
                            // The stored value is a one-entry object mapping the account name to
                            // its password, and it replaces whatever was kept under
                            // encodedConstant13.
                            jsonObject.put(account.getString(SdkConstants.encodedConstant15), account.get(SdkConstants.encodedConstant16));
                            instance.store.putString(SdkConstants.encodedConstant13, jsonObject.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        loginResult = LoginResult.Success;
                        break;
                    }
                    case 6: {
                        loginResult = LoginResult.GetAccountFailed;
                        break;
                    }
                    case 3: {
                        loginResult = LoginResult.GetAccountFailed;
                        break;
                    }
                    case 8: {
                        loginResult = LoginResult.BlacklistAp;
                        break;
                    }
                    case 4: {
                        loginResult = LoginResult.AuthenticationFailed;
                        break;
                    }
                    case 1000: {
                        this.sessionValid = false;
                        loginResult = LoginResult.SessionExpired;
                        break;
                    }
                    default: {
                        loginResult = LoginResult.UnknownReturnCode;
                        break;
                    }
                }
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                loginResult = LoginResult.CommunicateServerTimeout;
            } catch (ConnectTimeoutException e) {
                e.printStackTrace();
                loginResult = LoginResult.CommunicateServerTimeout;
            } catch (ConnectException e) {
                e.printStackTrace();
                loginResult = LoginResult.CommunicateServerNoNetwork;
            } catch (Exception e) {
                e.printStackTrace();
                loginResult = LoginResult.CommunicateServerError;
            }
            new StringBuilder("RequestAccount result: ").append(loginResult);
        }
        return loginResult;
    }

    /**
     * Returns Success at once when a session exists. Otherwise it creates a new secret key and
     * stores it before sending, so the reply and later sendRequest calls are decrypted with it. It
     * sends device and app details, then tries up to twice: a reply whose server URL matches the
     * one contacted sets sessionValid and returns Success, a different well-formed URL switches
     * the target, and codes 1, 2, 4, 5 and 7 return their own results at once.
     */
    public final LoginResult negotiate(final int mode, final boolean mobileConnected) {
        LoginResult result = LoginResult.Failed;
        if (this.hasValidSession()) {
            result = LoginResult.Success;
        }
        else {
            // a redirect to another server host is followed once
            int attempts = 2;
            try {
                final RequestBuilder2 requestBuilder = this.requestBuilder;
                // A fresh key on every negotiation replaces the key earlier requests used, even if
                // this negotiation then fails.
                final SecretKey secretKey = CryptoUtils.generateKey();
                OfflineSessionCache.getInstance();
                OfflineSessionCache.setSecretKey(secretKey);
                // Mobile connectivity is sent as 1 when connected and 0 otherwise.
                final int mobileFlag = mobileConnected ? 1 : 0;
                final JSONObject buildBaseParams = requestBuilder.buildBaseParams(CryptoUtils.decodeString(new byte[] {}));
                buildBaseParams.put(CryptoUtils.decodeString(new byte[] {}), SdkManager.getUuid());
                buildBaseParams.put(CryptoUtils.decodeString(new byte[] {}), System.currentTimeMillis());
                buildBaseParams.put(CryptoUtils.decodeString(new byte[] {}), mode);
                buildBaseParams.put(CryptoUtils.decodeString(new byte[] {}), mobileFlag);
                buildBaseParams.put(CryptoUtils.decodeString(new byte[] {}), "android");
                buildBaseParams.put(CryptoUtils.decodeString(new byte[] {}), "1.24.7");
                buildBaseParams.put(CryptoUtils.decodeString(new byte[] {}), SdkManager.getInstance().extraInfo);
                final String signatureKey = CryptoUtils.decodeString(new byte[] {});
                SdkManager.getInstance();
                final Context context = SdkManager.getContext();
                SdkManager.getInstance();
                // The host app's package signature is included so the server can check which app
                // is calling.
                buildBaseParams.put(signatureKey, SdkUtils.packageSignature(context, SdkManager.getPackageName()));
                new StringBuilder("send request to negotiate with body: ").append(buildBaseParams);
                // The encoded session key goes in one field and the params encrypted with that key
                // in another, so the server receives both parts in a single envelope.
                final String encodedKey = CryptoUtils.encodeKey(secretKey.getEncoded());
                final String encryptedBody = CryptoUtils.encryptPayload(buildBaseParams.toString().getBytes(), secretKey);
                final JSONObject envelope = new JSONObject();
                envelope.put(CryptoUtils.getKeyFieldName(), encodedKey);
                envelope.put(CryptoUtils.getDataFieldName(), encryptedBody);
                final String requestBody = envelope.toString();
                // A URL cached by an earlier successful negotiation takes precedence over the
                // built-in default host.
                String serverUrl = FileCache.getEncryptedValue(SdkConstants.encodedConstant29);
                if (!SdkUtils.isNonEmpty(serverUrl)) {
                    serverUrl = this.getDefaultServerUrl();
                }
                // attempts drops by one at the end of each pass that does not return, so it
                // reaches 0 only when both passes finish; an exception leaves it at 2 or 1.
                for (; attempts > 0; attempts--) {
                    final JSONObject response = this.sendRequestToPath(serverUrl, CryptoUtils.decodeString(ServerClient.negotiatePath), requestBody);
                    switch (parseReturnCode(response)) {
                        case 0: {
                            final String userName = response.getString(SdkConstants.encodedConstant38);
                            OfflineSessionCache.getInstance();
                            OfflineSessionCache.setUserName(userName);
                            // Every backslash is removed from the returned URL, so a value a\b
                            // becomes ab before it is compared or used.
                            this.baseUrl = response.getString(SdkConstants.encodedConstant29).replace("\\", "");
                            // Server settings are optional: each boolean and integer entry is
                            // copied into SdkConfig, and a malformed block is printed and ignored
                            // without stopping the login.
                            try {
                                if (response.has(SdkConstants.encodedConstant81)) {
                                    final JSONObject settings = response.getJSONObject(SdkConstants.encodedConstant81);
                                    if (settings.has(SdkConstants.encodedConstant103)) {
                                        final JSONObject booleanSettings = settings.getJSONObject(SdkConstants.encodedConstant103);
                                        final Iterator<String> booleanKeys = booleanSettings.keys();
                                        while (booleanKeys.hasNext()) {
                                            final String booleanKey = booleanKeys.next();
                                            SdkConfig.setBooleanSetting(booleanKey, booleanSettings.getBoolean(booleanKey));
                                        }
                                    }
                                    if (settings.has(SdkConstants.encodedConstant104)) {
                                        final JSONObject intSettings = settings.getJSONObject(SdkConstants.encodedConstant104);
                                        final Iterator<String> intKeys = intSettings.keys();
                                        while (intKeys.hasNext()) {
                                            final String intKey = intKeys.next();
                                            SdkConfig.setIntSetting(intKey, intSettings.getInt(intKey));
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Both the user name and the URL must be longer than one character;
                            // otherwise this pass is dropped and the loop tries again with the
                            // same serverUrl.
                            if (userName.length() > 1 && this.baseUrl.length() > 1) {
                                // Success requires the server to echo the URL just contacted,
                                // ignoring case. Trace: the first pass to A returns B, so
                                // serverUrl becomes B; the second pass to B returns B, and that is
                                // accepted. If B instead returned C, both passes would be used up
                                // and the result would be RedirectFailed.
                                if (serverUrl.equalsIgnoreCase(this.baseUrl)) {
                                    // Only an accepted URL is cached, and ensureSession reloads
                                    // baseUrl from this entry after success.
                                    this.store.putString(SdkConstants.encodedConstant29, serverUrl);
                                    if (response.has(SdkConstants.encodedConstant42)) {
                                        this.store.putString(SdkConstants.encodedConstant42, response.getString(SdkConstants.encodedConstant42));
                                        final WifiConnector wifiConnector = WifiConnector.getInstance();
                                        try {
                                            FileCache.getInstance();
                                            final String securityFlags = FileCache.getEncryptedValue(SdkConstants.encodedConstant42);
                                            // The flags are read back from the cache just written
                                            // and parsed into WifiConnector; a JSON error is
                                            // printed and leaves the previous flags in place.
                                            wifiConnector.securityFlags = new JSONObject(securityFlags);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    this.sessionValid = true;
                                    return LoginResult.Success;
                                }
                                // A returned URL that is not well-formed is not followed; the next
                                // pass retries the same server.
                                if (SdkUtils.isWellFormedName(this.baseUrl)) {
                                    serverUrl = this.baseUrl;
                                }
                            }
                            break;
                        }
                        // These early returns skip the flag reset below, leaving sessionValid as
                        // it was.
                        case 5: {
                            return LoginResult.ServerRefused;
                        }
                        case 1: {
                            return LoginResult.TokenMismatch;
                        }
                        case 4: {
                            return LoginResult.AuthenticationFailed;
                        }
                        case 2: {
                            return LoginResult.NoLifetime;
                        }
                        case 7: {
                            return LoginResult.VerificationFailed;
                        }
                        // Unlisted codes end this pass without a result, so the loop tries once
                        // more.
                        default: {
                            break;
                        }
                    }
                }
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                result = LoginResult.CommunicateServerTimeout;
            } catch (ConnectTimeoutException e) {
                e.printStackTrace();
                result = LoginResult.CommunicateServerTimeout;
            } catch (ConnectException e) {
                e.printStackTrace();
                result = LoginResult.CommunicateServerNoNetwork;
            } catch (Exception e) {
                result = LoginResult.CommunicateServerError;
                e.printStackTrace();
            }
            // Reached after both passes fail or after an exception, so the session is always
            // marked invalid here.
            this.sessionValid = false;
            // Overrides the result only when both passes ran with no accepted reply; an exception
            // keeps its own communication result because attempts is still above 0.
            if (attempts == 0) {
                result = LoginResult.RedirectFailed;
            }
            new StringBuilder("Negotiate result: ").append(result);
        }
        return result;
    }

    /**
     * A missing return-code field throws JSONException and a non-numeric value throws
     * NumberFormatException; callers catch both as generic exceptions and turn them into
     * CommunicateServerError.
     */
    private static int parseReturnCode(final JSONObject jsonObject) throws JSONException {
        return Integer.parseInt(jsonObject.getString(SdkConstants.encodedConstant22));
    }
}
