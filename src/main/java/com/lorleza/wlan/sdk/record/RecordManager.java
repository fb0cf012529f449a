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

    static Context context = null;
    private Runnable retryTask = new UploadTask(this);
    static int retryCount = 0;
    
    private RecordManager() {
        store = FileCache.getInstance();
        context = SdkManager.getInstance().getContext();
    }

    private static volatile RecordManager instance = null;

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

    public final void recordLogin(long serviceType, LoginResult status, String ssid, String bssid, String protocol, LoginType consumeType, String portalUrl, int wlanAcNameType, boolean timedOut) {
        try {
            // stored login results expire after one hour
            if (FileCache.isExpired(CryptoUtils.decode(SdkConstants.loginResultPrefix), 3600000L)) {
                FileCache.deleteFile(CryptoUtils.decode(SdkConstants.loginResultPrefix));
            }
            int loginNo = FileCache.getInt("loginNo", 1);
            JSONObject extraJson = new JSONObject();
            extraJson.put("", SdkManager.getInstance().getCurrentBssid());
            extraJson.put("", bssid);
            JSONObject loginResultJson = new JSONObject();
            loginResultJson.put(CryptoUtils.decode(new byte[]{}), ResultType.LoginResult);
            loginResultJson.put(CryptoUtils.decode(new byte[]{}), extraJson.toString());
            loginResultJson.put(CryptoUtils.decode(new byte[]{}), status);
            loginResultJson.put(CryptoUtils.decode(new byte[]{}), serviceType);
            loginResultJson.put(CryptoUtils.decode(new byte[]{}), ssid);
            loginResultJson.put(CryptoUtils.decode(new byte[]{}), protocol);
            loginResultJson.put(CryptoUtils.decode(new byte[]{}), wlanAcNameType);
            loginResultJson.put(CryptoUtils.decode(new byte[]{}), portalUrl);
            loginResultJson.put(CryptoUtils.decode(new byte[]{}), consumeType);
            loginResultJson.put(CryptoUtils.decode(new byte[]{}), 0L);
            loginResultJson.put(CryptoUtils.decode(new byte[]{}), 0L);
            loginResultJson.put(CryptoUtils.decode(new byte[]{}), timedOut);
            loginResultJson.put(CryptoUtils.decode(new byte[]{}), "1.24.7");
            String logJson = RequestBuilder2.getInstance().buildRequest(loginResultJson, CryptoUtils.decode(new byte[]{}));
            FileCache.writeFile(CryptoUtils.decode(SdkConstants.loginResultPrefix), logJson.getBytes(), true);
            store.putInt("loginNo", loginNo + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void recordLogout(long serviceType, LoginResult status, long downloadBytes, long uploadBytes, long duration) {
        try {
            // stored logout results expire after eight hours
            if (FileCache.isExpired(CryptoUtils.decode(SdkConstants.logoutResultPrefix), 28800000L)) {
                FileCache.deleteFile(CryptoUtils.decode(SdkConstants.logoutResultPrefix));
            }
            int logoutNo = FileCache.getInt("logoutNo", 1);
            JSONObject logoutResultJson = new JSONObject();
            logoutResultJson.put(CryptoUtils.decode(new byte[]{}), ResultType.LogoutResult);
            logoutResultJson.put(CryptoUtils.decode(new byte[]{}), serviceType);
            logoutResultJson.put(CryptoUtils.decode(new byte[]{}), downloadBytes);
            logoutResultJson.put(CryptoUtils.decode(new byte[]{}), status);
            logoutResultJson.put(CryptoUtils.decode(new byte[]{}), uploadBytes);
            logoutResultJson.put(CryptoUtils.decode(new byte[]{}), duration);
            logoutResultJson.put(CryptoUtils.decode(new byte[]{}), "1.24.7");
            String logJson = RequestBuilder2.getInstance().buildRequest(logoutResultJson, CryptoUtils.decode(new byte[]{}));
            FileCache.writeFile(CryptoUtils.decode(SdkConstants.logoutResultPrefix), logJson.getBytes(), true);
            store.putInt("logoutNo", logoutNo + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void scheduleRetry(int n) {
        try {
            RecordManager.retryCount = n;
            SdkManager.getInstance().getMainHandler().postDelayed(retryTask, SdkConfig.dhcpTimeoutMs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
