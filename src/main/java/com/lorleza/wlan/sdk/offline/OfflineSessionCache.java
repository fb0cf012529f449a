/*
 * Keeps one JSON record per SSID for logged-in portal sessions, mirrors the records to an
 * encrypted cache file, and runs the timers that enforce each session's time and traffic limits.
 * saveSessionRecord adds a record with its start time and byte baseline, saves the file and starts
 * LimitCheckTask. loadRecords restores the file and restarts both task chains. checkLimits, run by
 * that task, disconnects or ends sessions that hit a limit or stay suspended too long. suspendAll,
 * resumeSession and findOfflineRecord set and read a per-record suspended flag that
 * ConnectionCheckTask uses to decide whether to heartbeat. Ending a session removes the record,
 * notifies SdkManager with the offline reason and logs a logout.
 */
package com.lorleza.wlan.sdk.offline;

import android.net.TrafficStats;
import android.text.format.Time;

import com.lorleza.wlan.sdk.api.ConnectState;
import com.lorleza.wlan.sdk.api.ConnectionInfo;
import com.lorleza.wlan.sdk.api.LoginResult;
import com.lorleza.wlan.sdk.api.OfflineReason;
import com.lorleza.wlan.sdk.config.SdkConfig;
import com.lorleza.wlan.sdk.config.SdkConstants;
import com.lorleza.wlan.sdk.cache.FileCache;
import com.lorleza.wlan.sdk.crypto.CryptoUtils;
import com.lorleza.wlan.sdk.record.RecordManager;
import com.lorleza.wlan.sdk.record.SdkUtils;
import com.lorleza.wlan.sdk.portal.PortalManager;
import com.lorleza.wlan.sdk.wifi.SdkManager;
import com.lorleza.wlan.sdk.wifi.WifiConnector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import javax.crypto.SecretKey;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineSessionCache
{
  /**
   * Volatile so the double-checked locking in getInstance sees a fully built instance.
   */
  private static volatile OfflineSessionCache instance = null;
  private static SecretKey secretKey = null;
  private static String userName = null;
  /**
   * True while ConnectionCheckTask keeps re-posting itself; loadRecords posts that task only when
   * this is false.
   */
  boolean checkRunning = false;
  /**
   * Device-wide Rx+Tx byte total captured in saveSessionRecord and stored as the new record's
   * traffic baseline.
   */
  private long lastTrafficBytes = 0L;
  public boolean firstReport = true;
  /**
   * Checked by loadRecords before posting limitCheckTask and cleared when the last record is
   * removed.
   */
  private boolean monitorScheduled = false;
  /**
   * Start of the most recently saved session; endSession passes it as the login time whichever
   * SSID is ending.
   */
  private Time sessionTime = new Time();

  /**
   * Time of the last suspendAll run, copied into each record as its suspension start.
   */
  public Time offlineStartTime = new Time();

  /**
   * Keyed by SSID; by usage, each record holds time limit (33), traffic limit (34), start millis
   * (35), byte baseline (37), suspended flag (84), suspension start (85), BSSID (7), a portal
   * connect timeout (96) and a retry timeout (102).
   */
  public JSONObject records = new JSONObject();
  /**
   * Reported by the next removeSession; callers set it just before ending a session, and
   * removeSession then resets it to OfflineNormal.
   */
  OfflineReason offlineReason = OfflineReason.OfflineNormal;

  /**
   * Kept as fields so the same Runnable instances can be re-posted and cancelled with
   * removeCallbacks.
   */
  Runnable connectionCheckTask = new ConnectionCheckTask(this);
  Runnable limitCheckTask = new LimitCheckTask(this);

  /**
   * Creating the singleton starts the ConnectionCheckTask chain at once, whether or not any
   * records exist yet.
   */
  private OfflineSessionCache()
  {
    try {
      SdkManager.getInstance(); SdkManager.getMainHandler().postDelayed(this.connectionCheckTask, SdkConfig.connectTimeoutMs);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Whole seconds from a millisecond timestamp to now, because toSeconds truncates; for example,
   * 2500 ms gives 2. Used with a record's suspension start.
   */
  private static long secondsSince(long timestamp)
  {
    Time now = new Time();
    now.setToNow();
    long diffMillis = now.toMillis(true) - timestamp;
    return (long)Math.ceil(TimeUnit.MILLISECONDS.toSeconds(diffMillis)); } 
  /**
   * Lazily creates the singleton under a class lock, checking twice so that only the first caller
   * constructs it.
   */
  public static OfflineSessionCache getInstance() { if (instance == null)
    {
      synchronized (OfflineSessionCache.class)
      {
        if (instance == null)
          instance = new OfflineSessionCache();
      }
    }
    return instance; }

  public static void setSecretKey(SecretKey key) {
    secretKey = key; }

  public static void setUserName(String name) {
    userName = name; }

  public static SecretKey getSecretKey() {
    return secretKey; }

  public static String getUserName() {
    return userName; }

  /**
   * The file name comes from CryptoUtils.decodeConstant, and every read, write and delete here
   * uses that same name.
   */
  private static boolean cacheFileExists()
  {
    return FileCache.exists(CryptoUtils.decodeConstant(SdkConstants.emptyBytes5));
  }

  private static void deleteCacheFile() {
    try {
      FileCache.deleteFile(CryptoUtils.decodeConstant(SdkConstants.emptyBytes5));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds ConnectionInfo snapshots. With an SSID in params, it returns one entry if that SSID has
   * a record, or else two entries: a null-SSID entry and one for the current network. Without an
   * SSID, it returns one entry per record, or one for the current network when none exist. An
   * exception returns whatever was collected so far.
   */
  public final ArrayList<ConnectionInfo> buildSessionInfos(JSONObject params)
  {
    ArrayList<ConnectionInfo> infos = new ArrayList<>();
    Time now = new Time();
    try {
      WifiConnector.getInstance().startScan();

      if (params.has(SdkConstants.encodedConstant3)) {
        String ssid = params.optString(SdkConstants.encodedConstant3);
        if (hasRecord(ssid)) {
          JSONObject record = this.records.getJSONObject(ssid);
          String bssid = record.getString(SdkConstants.encodedConstant7);
          now.set(record.getLong(SdkConstants.encodedConstant35));
          // The stored portal token is looked up under encodedConstant98 plus the portal id, and
          // the username is taken from its username= parameter.
          String encryptedKey = SdkConstants.encodedConstant98 + PortalManager.getInstance().getPortalId(ssid, bssid);
          String token = FileCache.getInstance().getEncryptedValue(encryptedKey);
          String userName = SdkUtils.findGroup(token, "username=([A-za-z0-9]*)");

          infos.add(new ConnectionInfo(SdkManager.getInstance().initialized, ssid, bssid, SdkManager.getAccessPointStatus(), hasRecord(ssid), now, getElapsedTime(ssid), getTrafficUsed(ssid), SdkManager.getInstance().lastStatus, SdkManager.getInstance().sdkVersion, WifiConnector.getInstance().getRssi(), WifiConnector.getInstance().isCurrentConnected(), getTimeLimit(ssid), getTrafficLimit(ssid), userName));
        } else {
          // With a null SSID, hasRecord is false and the limit getters return 0.
          infos.add(new ConnectionInfo(SdkManager.getInstance().initialized, null, null, SdkManager.getAccessPointStatus(), hasRecord(null), now, getElapsedTime(null), getTrafficUsed(null), SdkManager.getInstance().lastStatus, SdkManager.getInstance().sdkVersion, WifiConnector.getInstance().getRssi(), WifiConnector.getInstance().isCurrentConnected(), getTimeLimit(null), getTrafficLimit(null), null));

          infos.add(new ConnectionInfo(SdkManager.getInstance().initialized, WifiConnector.getInstance().getCurrentSsid(), WifiConnector.getInstance().getCurrentBssid(), SdkManager.getAccessPointStatus(), hasRecords(), now, 0L, 0L, SdkManager.getInstance().lastStatus, SdkManager.getInstance().sdkVersion, WifiConnector.getInstance().getRssi(), WifiConnector.getInstance().isCurrentConnected(), 0L, 0L, null));
        }

      }
      else if (hasRecords()) {
        Iterator<String> iter = this.records.keys();
        while (iter.hasNext()) {
          String ssid = iter.next();
          JSONObject record = this.records.getJSONObject(ssid);
          now.set(record.getLong(SdkConstants.encodedConstant35));
          // Unlike the single-SSID branch, the portal id is looked up here with a null BSSID.
          String encryptedKey = SdkConstants.encodedConstant98 + PortalManager.getInstance().getPortalId(ssid, null);
          String token = FileCache.getInstance().getEncryptedValue(encryptedKey);
          String userName = SdkUtils.findGroup(token, "username=([A-za-z0-9]*)");
          String bssid = record.getString(SdkConstants.encodedConstant7);
          infos.add(new ConnectionInfo(SdkManager.getInstance().initialized, ssid, bssid, SdkManager.getAccessPointStatus(), hasRecord(ssid), now, getElapsedTime(ssid), getTrafficUsed(ssid), SdkManager.getInstance().lastStatus, SdkManager.getInstance().sdkVersion, WifiConnector.getInstance().getRssi(), WifiConnector.getInstance().isCurrentConnected(), getTimeLimit(ssid), getTrafficLimit(ssid), userName));
        }
      }
      else
      {
        now.setToNow();

        infos.add(new ConnectionInfo(SdkManager.getInstance().initialized, WifiConnector.getInstance().getCurrentSsid(), WifiConnector.getInstance().getCurrentBssid(), SdkManager.getAccessPointStatus(), hasRecords(), now, 0L, 0L, SdkManager.getInstance().lastStatus, SdkManager.getInstance().sdkVersion, WifiConnector.getInstance().getRssi(), WifiConnector.getInstance().isCurrentConnected(), 0L, 0L, null));
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return infos; }

  /**
   * The stored BSSID comes from the connector; the bssid argument is only used to look up the
   * portal id. After the record is written, all records are saved and limitCheckTask is posted.
   */
  public final void saveSessionRecord(String ssid, String bssid, int timeLimit, long trafficLimit) {
    this.sessionTime.setToNow();
    this.lastTrafficBytes = (TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes());
    try {
      JSONObject record = new JSONObject();
      record.put(SdkConstants.encodedConstant33, timeLimit);
      record.put(SdkConstants.encodedConstant34, trafficLimit);
      record.put(SdkConstants.encodedConstant35, this.sessionTime.toMillis(true));
      record.put(SdkConstants.encodedConstant37, this.lastTrafficBytes);
      record.put(SdkConstants.encodedConstant84, false);
      record.put(SdkConstants.encodedConstant85, 0); record.put(SdkConstants.encodedConstant7, WifiConnector.getInstance().getCurrentBssid());
      int portalId = PortalManager.getInstance().getPortalId(ssid, bssid);
      // checkLimits compares this value with the seconds a record has been suspended.
      record.put(SdkConstants.encodedConstant96, portalId > PortalManager.connectTimeouts.length ? 0 : PortalManager.connectTimeouts[portalId]);

      portalId = PortalManager.getInstance().getPortalId(ssid, bssid);
      // checkLimits calls tryReconnect at multiples of this value for sessions with no time limit.
      record.put(SdkConstants.encodedConstant102, portalId > PortalManager.retryTimeouts.length ? 0 : PortalManager.retryTimeouts[portalId]);

      this.records.put(ssid, record);
      try {
        FileCache.getInstance().saveEncrypted(CryptoUtils.decodeConstant(SdkConstants.emptyBytes5), this.records.toString().getBytes(), 7);
      } catch (Exception e) {
        e.printStackTrace();
      }

      SdkManager.getInstance(); SdkManager.getMainHandler().postDelayed(this.limitCheckTask, SdkConfig.requestTimeoutMs);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /** Writes all records to the session file. */
  public final void persist() {
    try {
      FileCache.getInstance().saveEncrypted(CryptoUtils.decodeConstant(SdkConstants.emptyBytes5), this.records.toString().getBytes(), 7);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final boolean hasRecord(String ssid) {
    return (ssid != null) && (this.records.has(ssid)); }

  public final boolean hasRecords() {
    return this.records.length() > 0; }

  /**
   * Returns 0 for a null or unknown SSID or an unreadable field; checkLimits treats 0 as no limit.
   */
  public final int getTimeLimit(String ssid) {
    if ((ssid != null) && (this.records.has(ssid))) {
      try {
        JSONObject record = this.records.getJSONObject(ssid);
        return record.getInt(SdkConstants.encodedConstant33);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return 0; }

  public final int getTrafficLimit(String ssid) {
    if ((ssid != null) && (this.records.has(ssid))) {
      try {
        JSONObject record = this.records.getJSONObject(ssid);
        return record.getInt(SdkConstants.encodedConstant34);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return 0; }

  /**
   * One enforcement pass run by LimitCheckTask. If connected, it reports the current SSID as an
   * available carrier and resumes that SSID's record if it is suspended. It then checks each
   * record in turn, and finally re-saves the records if the cache file still exists.
   */
  public final void checkLimits()
  {
    try
    {
      if (hasRecords())
      {
        WifiConnector.getInstance().removeUnwantedNetworks();

        if (WifiConnector.getInstance().isCurrentConnected()) {
          JSONObject params = new JSONObject();
          ArrayList<String> carriers = new ArrayList<>();
          carriers.add(WifiConnector.getInstance().getCurrentSsid());
          params.put(SdkConstants.encodedConstant86, ConnectState.AvailableCarrier);
          params.put(SdkConstants.encodedConstant88, carriers);
          SdkManager.getInstance().notifyAccessPointStatus(params);

          if (this.records.has(WifiConnector.getInstance().getCurrentSsid()) && getInstance().isSuspended(WifiConnector.getInstance().getCurrentSsid())) {
            getInstance().resumeSession(WifiConnector.getInstance().getCurrentSsid());
          }
        }

        Iterator<String> iter = this.records.keys();
        String ssid;
        while (iter.hasNext()) {
          ssid = iter.next();
          try
          {
            JSONObject record = this.records.getJSONObject(ssid);
            long timeLimit = record.getLong(SdkConstants.encodedConstant33);
            long trafficLimit = record.getLong(SdkConstants.encodedConstant34);

            // A limit of 0 is ignored. For example, timeLimit 3600 is met once 3600 s have
            // elapsed, and trafficLimit is compared with getTrafficUsed, which counts thousands of
            // bytes.
            if (((timeLimit > 0L) && (getElapsedTime(ssid) >= timeLimit)) || ((trafficLimit > 0L) && (getTrafficUsed(ssid) >= trafficLimit)))
            {
              this.offlineReason = OfflineReason.OfflineLimitationReached;
              // While connected, only a disconnect is requested, and the record is left in place.
              if (WifiConnector.getInstance().isCurrentConnected()) {
                SdkManager.getInstance().disconnectWifi(null);
              }
              else if ((isSuspended(ssid)) && (secondsSince(record.getLong(SdkConstants.encodedConstant85)) >= record.getInt(SdkConstants.encodedConstant96)))
              {
                endSession(ssid);
              }
            }
            else if ((isSuspended(ssid)) && (secondsSince(record.getLong(SdkConstants.encodedConstant85)) >= record.getLong(SdkConstants.encodedConstant96)))
            {
              this.offlineReason = OfflineReason.OfflineCarrierPeriod;
              endSession(ssid);
            }
            else {
              boolean isDelay = timeLimit == 0L;
              if (isDelay) { int retryTimeout = record.getInt(SdkConstants.encodedConstant102);
                if (retryTimeout > 0) {
                  long elapsedTime = getElapsedTime(ssid);
                  // The modulo test matches only when a pass runs at an exact multiple; for
                  // example, with retryTimeout 60, elapsed 120 matches and 121 does not.
                  if ((elapsedTime > 0L) && (elapsedTime % retryTimeout == 0L))
                    SdkManager.getInstance().tryReconnect();
                }
              } 
            }
          }
          catch (JSONException e) {
            e.printStackTrace();
          }
        }
        try {
          // Only rewrites an existing file, so a file deleted after the last session ended is not
          // recreated here.
          if (cacheFileExists()) {
            FileCache.getInstance().saveEncrypted(CryptoUtils.decodeConstant(SdkConstants.emptyBytes5), this.records.toString().getBytes(), 7);
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Sends the Offline notification with the current reason even when the SSID had no record. When
   * the last record goes, it clears both task flags, cancels limitCheckTask and deletes the cache
   * file.
   */
  public final void removeSession(String ssid) {
    new StringBuilder("Offline reason: ").append(this.offlineReason); try {
      if (hasRecord(ssid)) {
        this.records.remove(ssid);
      }
      JSONObject params = new JSONObject();
      params.put(SdkConstants.encodedConstant86, ConnectState.Offline);
      params.put(SdkConstants.encodedConstant99, this.offlineReason);
      SdkManager.getInstance().notifyAccessPointStatus(params);
      this.offlineReason = OfflineReason.OfflineNormal;

      if (!hasRecords()) {
        this.checkRunning = false;
        this.monitorScheduled = false;

        SdkManager.getInstance(); SdkManager.getMainHandler().removeCallbacks(this.limitCheckTask);
        deleteCacheFile();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns the first SSID in key order whose suspended flag is false. Returns null when every
   * record is suspended or unreadable; ConnectionCheckTask treats a non-null result as an active
   * session.
   */
  public final String findOfflineRecord() {
    String ssid = null;
    if (this.records != null) {
      Iterator<String> iter = this.records.keys();
      while (iter.hasNext()) {
        ssid = iter.next();
        try {
          JSONObject record = this.records.getJSONObject(ssid);
          boolean notSuspended = !record.getBoolean(SdkConstants.encodedConstant84);
          if (notSuspended)
            return ssid;
        }
        catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }
    return null;
  }

  /**
   * Acts only when a record exists. After removal, it logs a Break logout with sessionTime, the
   * current time and the measured seconds and traffic, schedules a record retry with 10, and tells
   * the connector the session ended.
   */
  public final void endSession(String ssid)
  {
    if (hasRecord(ssid)) {
      // read usage before the record is removed
      long elapsedTime = getElapsedTime(ssid);
      long trafficUsed = getTrafficUsed(ssid);
      removeSession(ssid);

      long logoutTimestamp = System.currentTimeMillis();
      RecordManager.getInstance().recordLogout(this.sessionTime.toMillis(true), LoginResult.Break, logoutTimestamp, elapsedTime, trafficUsed);

      RecordManager.getInstance().scheduleRetry(10);

      WifiConnector.getInstance().onSessionEnded();
    }
  }

  /**
   * Clears the suspended flag in memory only, then posts a NetworkBlockTask to confirm the portal
   * is still reachable.
   */
  public final void resumeSession(String ssid) {
    if (hasRecord(ssid)) {
      try {
        JSONObject record = this.records.getJSONObject(ssid);
        record.put(SdkConstants.encodedConstant84, false);
        this.records.put(ssid, record);
      } catch (JSONException e) {
        e.printStackTrace();
      }

      scheduleNetworkCheck();
    }
  }

  /**
   * Restores records when the cache file exists and FileCache does not report it expired for
   * SdkConfig.reconnectIntervalMs, then restarts any task chain whose flag is false. Returns false
   * for a missing file or a failure, and deletes an expired file before returning false.
   */
  public final boolean loadRecords() {
    try {
      if (cacheFileExists()) {
        boolean expired = FileCache.getInstance().isExpired(CryptoUtils.decodeConstant(SdkConstants.emptyBytes5), SdkConfig.reconnectIntervalMs);
        if (!expired) {
          byte[] recordBytes = FileCache.readBytes(CryptoUtils.decodeConstant(SdkConstants.emptyBytes5));
          this.records = new JSONObject(new String(recordBytes));

          if (!this.checkRunning) {
            SdkManager.getInstance(); SdkManager.getMainHandler().postDelayed(this.connectionCheckTask, SdkConfig.connectTimeoutMs);
          }

          if (!this.monitorScheduled) {
            SdkManager.getInstance(); SdkManager.getMainHandler().postDelayed(this.limitCheckTask, SdkConfig.requestTimeoutMs);
          }
          return true;
        }

        deleteCacheFile(); }
    } catch (Exception e) {
      e.printStackTrace(); }
    return false;
  }

  /**
   * Skipped when there are no records or all of them are already suspended. Otherwise every
   * record, including ones already suspended, gets the same new suspension start.
   */
  public final void suspendAll() {
    if ((hasRecords()) && (!allSuspended())) {
      try {
        Iterator<String> iter = this.records.keys();
        this.offlineStartTime.setToNow();
        while (iter.hasNext()) {
          String ssid = iter.next();
          JSONObject record = this.records.getJSONObject(ssid);
          record.put(SdkConstants.encodedConstant84, true);
          record.put(SdkConstants.encodedConstant85, this.offlineStartTime.toMillis(true));
          this.records.put(ssid, record);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Returns false for an unknown SSID or an unreadable flag.
   */
  public final boolean isSuspended(String ssid) {
    if (this.records.has(ssid)) {
      try {
        JSONObject record = this.records.getJSONObject(ssid);
        return record.getBoolean(SdkConstants.encodedConstant84);
      }
      catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return false; }

  /**
   * Whole seconds since the record's start millis, or 0 for an unknown SSID or a failure; for
   * example, 90500 ms gives 90.
   */
  public final long getElapsedTime(String ssid) {
    long elapsedTime = 0L;
    try {
      if (this.records.has(ssid)) {
        Time now = new Time();
        now.setToNow();
        long diffMillis = now.toMillis(true) - this.records.getJSONObject(ssid).getLong(SdkConstants.encodedConstant35);

        elapsedTime = (long)Math.ceil(TimeUnit.MILLISECONDS.toSeconds(diffMillis));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return elapsedTime;
  }

  /**
   * Each call posts a new NetworkBlockTask instance after SdkConfig.authTimeoutMs.
   */
  public final void scheduleNetworkCheck() {
    try {
      SdkManager.getInstance(); SdkManager.getMainHandler().postDelayed(new NetworkBlockTask(this), SdkConfig.authTimeoutMs);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Counts all device traffic since the baseline, divided by 1000 and rounded up; for example,
   * 2500 bytes gives 3.
   */
  public final long getTrafficUsed(String ssid) {
    long trafficUsed = 0L;
    try {
      if (this.records.has(ssid))
      {
        trafficUsed = (long)Math.ceil((TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes() - this.records.getJSONObject(ssid).getLong(SdkConstants.encodedConstant37)) / 1000.0D);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return trafficUsed;
  }

  /**
   * False when there are no records; otherwise true unless a readable flag is false, and records
   * whose flag cannot be read are skipped.
   */
  public final boolean allSuspended() {
    boolean allSuspended = hasRecords();
    if (allSuspended) {
      Iterator<String> iter = this.records.keys();
      while (iter.hasNext()) {
        String ssid = iter.next();
        try { JSONObject record = this.records.getJSONObject(ssid);
          allSuspended &= record.getBoolean(SdkConstants.encodedConstant84);
        }
        catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }
    return allSuspended;
  }
}
