/*
 * Records the outcome of login and logout attempts as JSON, wraps it with RequestBuilder2 and
 * writes it to result files through FileCache, where UploadTask later picks it up for upload. A
 * single lazily created instance holds the Runnable that scheduleRetry posts on the SDK main
 * handler. The static context and retryCount are shared with UploadTask. The context is taken from
 * SdkManager when the instance is built, so SdkManager must already hold its context. The
 * retryCount is set here and counted down by the task.
 */
package com.lorleza.wlan.sdk.record;

import android.content.Context;

import com.lorleza.wlan.sdk.api.LoginResult;
import com.lorleza.wlan.sdk.cache.FileCache;
import com.lorleza.wlan.sdk.config.SdkConfig;
import com.lorleza.wlan.sdk.config.SdkConstants;
import com.lorleza.wlan.sdk.crypto.CryptoUtils;
import com.lorleza.wlan.sdk.portal.LoginType;
import com.lorleza.wlan.sdk.request.RequestBuilder2;
import com.lorleza.wlan.sdk.wifi.SdkManager;

import org.json.JSONObject;

/**
 * 维护结果回报
 *
 */
public class RecordManager {

    /**
     * Filled in by the constructor; UploadTask lists the app's files through it, so it stays null
     * until getInstance has run once.
     */
    static Context context = null;
    /**
     * The same UploadTask is posted by every scheduleRetry call, and it reposts itself while Wi-Fi
     * is down.
     */
    private Runnable retryTask = new UploadTask(this);
    /**
     * Shared attempt budget: set by scheduleRetry and decremented by UploadTask each time it runs
     * without Wi-Fi.
     */
    static int retryCount = 0;
    
    private RecordManager() {
        store = FileCache.getInstance();
        context = SdkManager.getInstance().getContext();
    }

    private static volatile RecordManager instance = null;

    /**
     * Double-checked locking; the volatile field lets other threads see the instance only after
     * its constructor has finished.
     */
    public static RecordManager getInstance() {
        if (instance == null) {
            synchronized (RecordManager.class) {
                if (instance == null) {
                    instance = new RecordManager();
                }
            }
        }
        return instance;
    }

    public FileCache store = null;

    /**
     * Builds one flat JSON record from the arguments, wraps it with RequestBuilder2 and stores it
     * under the login-result prefix. Any exception is printed and swallowed, so callers get no
     * failure signal, and the counter is not advanced.
     */
    public final void recordLogin(long timestamp, LoginResult status, String ip, String bssid, String userName, LoginType loginType, String portalUrl, int resultCode, boolean manual) {
        try {
            // stored login results expire after one hour
            if (FileCache.isExpired(CryptoUtils.decode(SdkConstants.loginResultPrefix), 3600000L)) {
                FileCache.deleteFile(CryptoUtils.decode(SdkConstants.loginResultPrefix));
            }
            // Defaults to 1 when nothing is stored; it is saved back as loginNo + 1 only after the
            // write succeeds, so the first successful call stores 2.
            int loginNo = FileCache.getInt("loginNo", 1);
            // Carries the BSSID currently reported by SdkManager next to the one passed in, nested
            // as a JSON string in the record.
            JSONObject extraJson = new JSONObject();
            extraJson.put("", SdkManager.getInstance().getCurrentBssid());
            extraJson.put("", bssid);
            JSONObject loginResultJson = new JSONObject();
            loginResultJson.put(CryptoUtils.decode(new byte[]{}), ResultType.LoginResult);
            loginResultJson.put(CryptoUtils.decode(new byte[]{}), extraJson.toString());
            loginResultJson.put(CryptoUtils.decode(new byte[]{}), status);
            loginResultJson.put(CryptoUtils.decode(new byte[]{}), timestamp);
            loginResultJson.put(CryptoUtils.decode(new byte[]{}), ip);
            loginResultJson.put(CryptoUtils.decode(new byte[]{}), userName);
            loginResultJson.put(CryptoUtils.decode(new byte[]{}), resultCode);
            loginResultJson.put(CryptoUtils.decode(new byte[]{}), portalUrl);
            loginResultJson.put(CryptoUtils.decode(new byte[]{}), loginType);
            loginResultJson.put(CryptoUtils.decode(new byte[]{}), 0L);
            loginResultJson.put(CryptoUtils.decode(new byte[]{}), 0L);
            loginResultJson.put(CryptoUtils.decode(new byte[]{}), manual);
            loginResultJson.put(CryptoUtils.decode(new byte[]{}), "1.24.7");
            // The wrapped request text, not the raw record, is what ends up on disk and what
            // UploadTask later passes to sendLog.
            String logJson = RequestBuilder2.getInstance().buildRequest(loginResultJson, CryptoUtils.decode(new byte[]{}));
            FileCache.writeFile(CryptoUtils.decode(SdkConstants.loginResultPrefix), logJson.getBytes(), true);
            store.putInt("loginNo", loginNo + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as recordLogin with the logout fields and an eight-hour expiry, counted under
     * logoutNo.
     */
    public final void recordLogout(long startTime, LoginResult status, long endTime, long elapsedTime, long trafficUsed) {
        try {
            // stored logout results expire after eight hours
            if (FileCache.isExpired(CryptoUtils.decode(SdkConstants.logoutResultPrefix), 28800000L)) {
                FileCache.deleteFile(CryptoUtils.decode(SdkConstants.logoutResultPrefix));
            }
            int logoutNo = FileCache.getInt("logoutNo", 1);
            JSONObject logoutResultJson = new JSONObject();
            logoutResultJson.put(CryptoUtils.decode(new byte[]{}), ResultType.LogoutResult);
            logoutResultJson.put(CryptoUtils.decode(new byte[]{}), startTime);
            logoutResultJson.put(CryptoUtils.decode(new byte[]{}), endTime);
            logoutResultJson.put(CryptoUtils.decode(new byte[]{}), status);
            logoutResultJson.put(CryptoUtils.decode(new byte[]{}), elapsedTime);
            logoutResultJson.put(CryptoUtils.decode(new byte[]{}), trafficUsed);
            logoutResultJson.put(CryptoUtils.decode(new byte[]{}), "1.24.7");
            String logJson = RequestBuilder2.getInstance().buildRequest(logoutResultJson, CryptoUtils.decode(new byte[]{}));
            FileCache.writeFile(CryptoUtils.decode(SdkConstants.logoutResultPrefix), logJson.getBytes(), true);
            store.putInt("logoutNo", logoutNo + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the budget in the static retryCount and posts retryTask after dhcpTimeoutMs. For
     * example, scheduleRetry(3) with Wi-Fi staying down gives three runs: the count drops to 2 and
     * then 1 with a repost each time, and at 0 the task stops.
     */
    public final void scheduleRetry(int retryCount) {
        try {
            RecordManager.retryCount = retryCount;
            SdkManager.getInstance().getMainHandler().postDelayed(retryTask, SdkConfig.dhcpTimeoutMs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
