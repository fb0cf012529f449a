/*
 * Keeps a process-wide JSON key/value store saved in one app-private file, with helpers to read,
 * write, check and delete files in the app's internal storage. The store lives in the static store
 * field. load fills it from the file only while it is null or empty. Each put method updates the
 * store and calls save, which serializes it, encrypts it with key index 7, Base64-encodes it and
 * overwrites the file. Reading goes the other way: readFile, Base64 decode, decryptBytes, then
 * JSON parsing. The static context is assigned only inside readFile and exists, so writeFile and
 * getFilePath use whichever context those calls last stored.
 */
package com.lorleza.wlan.sdk.cache;

import android.content.Context;
import android.util.Base64;

import com.lorleza.wlan.sdk.config.SdkConstants;
import com.lorleza.wlan.sdk.crypto.CryptoUtils;
import com.lorleza.wlan.sdk.record.SdkUtils;
import com.lorleza.wlan.sdk.wifi.SdkManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.json.JSONObject;

/**
 * Uses default Base64 encode/decode utility.
 */
public class FileCache {

  private static volatile FileCache instance = null;
  private static Context context = null;
  /**
   * Shared by all accessors; a null or zero-length object counts as not loaded, so the next load
   * reads the file again.
   */
  private static JSONObject store = null;

  private FileCache() {
    load();
  }

  public static FileCache getInstance() {
    if (instance == null) {
      synchronized (FileCache.class) {
        if (instance == null) {
          instance = new FileCache();
        }
      }
    }
    // Loading is retried on each call while the store is still empty, for example when no context
    // was available at construction and load fell back to an empty object.
    if (store == null || store.length() == 0) {
      load();
    }
    return instance;
  }

  public static String getEncryptedValue(String field) {
    // Loading first lets a lookup made before any getInstance call still see the file contents;
    // decrypt returns null when the field is absent, empty or cannot be decrypted.
    load();
    return decrypt(field);
  }

  public static void saveEncrypted(String filePath, byte[] bytes, int keyIndex) {
    if (filePath == null || bytes == null) {
      return;
    }
    try {
      // Encryption comes before Base64 encoding, and readDecodedBytes undoes the two steps in the
      // opposite order.
      byte[] toWrite = Base64.encode(CryptoUtils.encrypt(bytes, keyIndex), Base64.DEFAULT);
      writeFile(filePath, toWrite, false);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void writeFile(String filePath, byte[] bytes, boolean append) {
    if (filePath == null || bytes == null) {
      return;
    }
    // MODE_PRIVATE replaces the file's contents, while MODE_APPEND adds to its end.
    int mode = append ? Context.MODE_APPEND : Context.MODE_PRIVATE;
    try {
      FileOutputStream f = context.openFileOutput(filePath, mode);
      f.write(bytes);
      f.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static boolean isExpired(String filePath, long expires) {
    boolean expired = false;
    try {
      String storedFile = getFilePath(filePath);
      // File.lastModified gives 0 for a missing file, so elapsed becomes the whole current time
      // and a missing file counts as expired; for example, expires 60000 with a file written 90000
      // ms ago gives 90000 > 60000, so it is expired.
      long elapsed = System.currentTimeMillis() - new File(storedFile).lastModified();
      if (elapsed > expires) {
        expired = true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return expired;
  }

  /**
   * This does not call load, so it only sees what an earlier load or put brought into memory; when
   * getInt throws for a value it cannot convert, defaultValue is returned.
   */
  public static int getInt(String key, int defaultValue) {
    int value = defaultValue;
    try {
      if (key != null) {
        if (store != null && store.has(key)) {
          value = store.getInt(key);
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return value;
  }

  private static String getString(String key, String defaultValue) {
    String value = defaultValue;
    try {
      if (key != null) {
        if (store != null && store.has(key)) {
          value = store.getString(key);
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return value;
  }

  private static void load() {
    try {
      // The file is skipped when data is already in memory, so the in-memory store stays
      // authoritative between saves.
      if (store == null || store.length() == 0) {
        if (exists(CryptoUtils.decodeString(SdkConstants.storeFileName))) {
          store = new JSONObject(
                  new String(readDecodedBytes(CryptoUtils.decodeString(SdkConstants.storeFileName))));
        } else {
          store = new JSONObject();
        }
      }
    } catch (Exception e) {
      // An unreadable or unparsable file is deleted, so the next load finds no file and starts
      // from an empty store instead of failing again.
      e.printStackTrace();
      deleteFile(CryptoUtils.decodeString(SdkConstants.storeFileName));
    }
  }

  public static boolean getBoolean(String key, boolean defaultValue) {
    boolean value = defaultValue;
    load();
    try {
      if (key != null) {
        if (store != null && store.has(key)) {
          value = store.getBoolean(key);
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return value;
  }

  public static byte[] readBytes(String filePath) {
    return readDecodedBytes(filePath);
  }

  private static void save() {
    try {
      if (store != null) {
        byte[] bytes = store.toString().getBytes();
        // The whole store is written on every put, replacing the previous file.
        saveEncrypted(CryptoUtils.decodeString(SdkConstants.storeFileName), bytes, 7);
      }
      // This only reloads when the store is empty; a non-empty store is left as is.
      load();
    } catch (Exception e) {
      e.printStackTrace();
      deleteFile(CryptoUtils.decodeString(SdkConstants.storeFileName));
    }
  }

  public static byte[] readFile(String filePath) {
    byte[] bytes = null;
    try {
      context = SdkManager.getInstance().getContext();
      if (context != null && filePath != null) {
        FileInputStream fin = context.openFileInput(filePath);
        try {
          // available() sizes the buffer and a single read fills it; an empty file gives a
          // zero-length array, and a null context or path gives null.
          int size = fin.available();
          bytes = new byte[size];
          fin.read(bytes, 0, size);
        } finally {
          fin.close();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return bytes;
  }

  public static boolean exists(String filePath) {
    try {
      context = SdkManager.getInstance().getContext();
      if (context != null && filePath != null) {
        for (String path : context.fileList()) {
          try {
            // Names are matched by prefix, so asking for "cfg" also returns true when only "cfg2"
            // is stored.
            if (path.startsWith(filePath)) {
              return true;
            }
          } catch (Exception e1) {
            e1.printStackTrace();
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  public static void deleteFile(String filePath) {
    try {
      if (filePath != null) {
        if (exists(filePath)) {
          // The absolute path uses the context that exists has just stored.
          String storedFile = getFilePath(filePath);
          long current = System.currentTimeMillis();
          long lastModified = new File(storedFile).lastModified();
          new StringBuilder().append(storedFile).append(": current: ").append(current)
                  .append(", lastModified: ").append(lastModified).toString();
          new File(storedFile).delete();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void putInt(String key, int value) {
    try {
      // Loading before the put keeps the file's existing entries, since save rewrites the whole
      // file from memory.
      if (store == null || store.length() == 0) {
        load();
      }
      if (key != null) {
        store.put(key, value);
        save();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public final void putString(String key, String value) {
    putEncryptedString(key, value, 7);
  }

  public final void putEncryptedString(String key, String value, int keyIndex) {
    if (key == null || value == null) {
      return;
    }
    try {
      // Only the value is encrypted; the key is stored as given, and getEncryptedValue reads the
      // value back by that key.
      String temp = CryptoUtils.encode(CryptoUtils.encrypt(value.getBytes(), keyIndex));
      try {
        if (store == null || store.length() == 0) {
          load();
        }
        if (key != null) {
          store.put(key, temp);
          save();
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void putBoolean(String key, boolean value) {
    try {
      if (store == null || store.length() == 0) {
        load();
      }
      if (key != null) {
        store.put(key, value);
        save();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private static String decrypt(String key) {
    String value = null;
    try {
      if (key != null) {
        // An empty stored string is treated like a missing key, so null is returned.
        String temp = getString(key, "");
        if (SdkUtils.isNonEmpty(temp)) {
          value = new String(CryptoUtils.decryptBytes(CryptoUtils.decodeBase64(temp.getBytes())));
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return value;
  }


  private static byte[] readDecodedBytes(String filePath) {
    byte[] bytes = null;
    try {
      byte[] encoded = readFile(filePath);
      // A null from readFile makes the decode throw, which is caught and gives null.
      bytes = CryptoUtils.decryptBytes(Base64.decode(encoded, Base64.DEFAULT));
    } catch (Exception e) {
      e.printStackTrace();
    }
    return bytes;
  }

  private static String getFilePath(String filePath) {
    String result = null;
    try {
      // The name is resolved under the app's internal files directory; when context is not yet
      // set, the exception is caught and null is returned.
      result = context.getFilesDir().getAbsolutePath() + '/' + filePath;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }
}
