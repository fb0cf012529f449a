/*
 * Builds encrypted request bodies for the SDK. Identifying base fields (user name, method code,
 * app key, package name and location) are merged with the caller's payload, serialized to JSON and
 * encrypted. The result is returned as a one-field JSON object that stores the ciphertext under a
 * key name. buildRequest uses the default key name with key number 11, while encryptRequest takes
 * both the key name and the secret key from the offline session's user. One shared instance holds
 * the location tracker that supplies the location field.
 */
package com.lorleza.wlan.sdk.request;

import com.lorleza.wlan.sdk.config.SdkConstants;
import com.lorleza.wlan.sdk.cache.FileCache;
import com.lorleza.wlan.sdk.crypto.CryptoUtils;
import com.lorleza.wlan.sdk.record.SdkUtils;
import com.lorleza.wlan.sdk.location.LocationTracker;
import com.lorleza.wlan.sdk.offline.OfflineSessionCache;
import com.lorleza.wlan.sdk.wifi.SdkManager;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestBuilder2 {
  /**
   * buildRequest passes the literal 11 to CryptoUtils.getKey instead of reading this field, so
   * changing the field does not change that key.
   */
  public static int defaultKeyIndex = 11;

  private static volatile RequestBuilder2 instance = null;
  protected static SdkManager deviceInfo = null;
  protected LocationTracker sessionInfo = null;
  protected FileCache cache = null;

  public static RequestBuilder2 getInstance() {
    if (instance == null) {
      synchronized (RequestBuilder2.class) {
        if (instance == null) {
          instance = new RequestBuilder2();
        }
      }
    }
    return instance;
  }

  protected RequestBuilder2() {
    deviceInfo = SdkManager.getInstance();
    sessionInfo = new LocationTracker();
    // Getting the cache here makes FileCache load its stored data before any request is built.
    cache = FileCache.getInstance();
  }

  public final String buildRequest(JSONObject payload, String methodCode)
          throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
          IllegalBlockSizeException, NoSuchPaddingException, JSONException {


    JSONObject baseParams = buildBaseParams(methodCode);
    Iterator<String> keys = payload.keys();
    while (keys.hasNext()) {
      String key = keys.next();
      Object value = payload.get(key);
      // Payload entries are copied after the base ones, so a payload key equal to a base key, such
      // as the method field, replaces the base value.
      baseParams.put(key, value);
    }

    String keyName = CryptoUtils.defaultKeyName();
    new StringBuilder("save request to generic result with body: ").append(baseParams);
    String body = baseParams.toString();
    SecretKey secretKey = CryptoUtils.getKey(11);
    return encryptParams(body, keyName, secretKey);
  }


  public final JSONObject buildBaseParams(String methodCode) throws JSONException {
    JSONObject baseParams = new JSONObject();
    baseParams.put(SdkConstants.keyUserName, SdkUtils.isNonEmpty(OfflineSessionCache.getInstance()
            .getUserName()) ? OfflineSessionCache.getInstance().getUserName() : "");
    baseParams.put(SdkConstants.keyMethod, methodCode);
    baseParams.put(SdkConstants.keyAppKey, SdkManager.getAppKey());
    baseParams.put(SdkConstants.keyPackageName, SdkManager.getPackageName());
    baseParams.put(SdkConstants.keyLocation, sessionInfo.getLocation());
    return baseParams;
  }


  public static String encryptParams(String body, String keyName, SecretKey secretKey)
          throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
          IllegalBlockSizeException, NoSuchPaddingException,
          JSONException {

    JSONObject object = new JSONObject();
    // The returned object holds exactly one entry: keyName mapped to the encrypted body.
    object.put(keyName, CryptoUtils.encrypt(body.getBytes(), secretKey));
    return object.toString();
  }

  public static String encryptRequest(JSONObject request) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
          IllegalBlockSizeException, NoSuchPaddingException, JSONException {
    String body = request.toString();
    // The key name and the key both come from the offline session's current user, unlike the
    // default key name and key 11 used by buildRequest.
    String keyName = CryptoUtils.keyNameFor(OfflineSessionCache.getInstance().getUserName());
    SecretKey secretKey = OfflineSessionCache.getInstance().getSecretKey();

    return encryptParams(body, keyName, secretKey);
  }


}
