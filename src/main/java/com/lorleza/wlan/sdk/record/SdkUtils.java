/*
 * Static helpers used across the SDK. They cover device identity (a UUID from the Android ID or
 * telephony device ID, with phone and model fields added to JSON), hex and byte conversions,
 * deflate compression, random numbers and IDs, time-bounded stream reading, regex checks and small
 * JSON helpers. No state is kept beyond the fixed idPrefixes array. Several helpers report errors
 * by printing them and returning an empty, partial or null value instead of throwing.
 */
package com.lorleza.wlan.sdk.record;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.lorleza.wlan.sdk.config.SdkConstants;
import com.lorleza.wlan.sdk.crypto.CryptoUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class SdkUtils {
    /**
     * randomId picks one entry of this array as the ID's prefix.
     */
    private static String   idPrefixes[] = "".split("");

    /**
     * Turns one ASCII hex digit, upper or lower case, into its value 0 to 15; for example 'c'
     * (0x63) gives 10 + 2 = 12. Bytes outside the three ranges keep the default ival - 0x30.
     */
    private static byte hexDigitValue(byte ival) {
        int rval = ival - 0x30; // ascii0,1,2,3,...,9 ABCDEF
        if (ival >= 0x30 && ival <= 0x39) rval = ival - 0x30; // ascii_0~_9
        else if (ival >= 0x41 && ival <= 0x46) rval = 10 + (ival - 0x41); // ascii_A~_F
        else if (ival >= 0x61 && ival <= 0x66) rval = 10 + (ival - 0x61); // ascii_a~_f
        return (byte) rval;
    }

    /**
     * min exceeds max here, so the factor in randomInRange is negative and the result lands
     * between 2561 and 100000000.
     */
    public static int randomNumber() {
        return randomInRange((int) Math.pow(10, 8), 2560);
    }

    /**
     * Inclusive on both ends when min <= max: Math.random() stays below 1, so the scaled value
     * truncates to at most max - min; randomInRange(1, 888) yields 1 to 888.
     */
    private static int randomInRange(int min, int max) {
        return (int) (Math.random() * (max - min + 1) + min);
    }

    /**
     * Counts timestamps that lie strictly in the past and less than five minutes before now; the
     * clock is read again for each element, and future timestamps are skipped.
     */
    public static int countRecent(ArrayList<Long> timeList) {
        int count = 0;
        for (long tm : timeList) {
            long cur = System.currentTimeMillis();
            if (cur > tm) {
                if (cur - tm < 5 * 60 * 1000 /* 5min */) {
                    ++count;
                }
            }
        }
        return count;
    }
    
    /**
     * Prefers the Android ID, then the telephony device ID, each turned into a name-based UUID so
     * the same input always gives the same string. Only when both are null or empty does it fall
     * back to a random UUID, which changes on every call.
     */
    public static String deviceUuid(final Context context) {
        UUID uuid = null;
        final String androidId = androidId(context);
        if (!isNonEmpty(androidId)) {
            final String deviceId = deviceId(context);
            if (!isNonEmpty(deviceId))
                uuid = UUID.randomUUID();
            else
                uuid = UUID.nameUUIDFromBytes(deviceId.getBytes());
        }
        else {
            uuid = UUID.nameUUIDFromBytes(androidId.getBytes());
        }
        return uuid.toString();
    }

    /**
     * Hashes the first signing certificate of the named package with the digest type from
     * SdkConstants; any failure, such as an unknown package, yields null.
     */
    public static String packageSignature(final Context context, String packagename) {
        String hexValue = null;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageinfo = pm.getPackageInfo(packagename, PackageManager.GET_SIGNATURES);
            byte[] bytes = packageinfo.signatures[0].toByteArray();
            hexValue = CryptoUtils.digest(bytes, SdkConstants.signatureDigestType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hexValue;
    }

    public static String readStream(InputStream is) {
        // Gives the read a 6000 ms budget.
        return readStreamWithin(is, 6000);
    }

    /**
     * Joins lines without their line breaks. The deadline is checked only after readLine returns,
     * so a blocked read is not cut short, and the line that arrives past the deadline is dropped.
     * Errors end reading and return what was gathered so far.
     */
    public static String readStreamWithin(InputStream is, long stop_watch) {
        StringBuilder sb = new StringBuilder();
        try {
            final long stop_at = System.currentTimeMillis() + stop_watch;
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line = null;
            while ((line = reader.readLine()) != null) {
                if (stop_at > System.currentTimeMillis()) {
                    sb.append(line);
                }
                else {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Returns the first group of the first case-insensitive match of pattern in content.
     * 
     * @param content
     * @param pattern
     * @return null if no matching found
     */
    public static String findGroup(String content, String pattern) {
        String value = null;
        if (content != null) {
            // The pattern needs at least one capturing group, since group(1) is read on a match;
            // it is recompiled on each call and used with find, so the match may start anywhere in
            // content.
            Matcher m = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE).matcher(content);
            if (m.find())
                value = m.group(1);
        }
        return value;
    }

    /**
     * Produces uppercase hex, two characters per byte. Masking with 0xFF stops sign extension, so
     * byte -1 becomes 255 and prints as FF instead of indexing past the table.
     */
    public static String bytesToHex(byte[] bytes) {
        final char[] hexArray = {
                    '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
        };
        char[] hexChars = new char[bytes.length * 2];
        int v;
        int j = 0;
        for ( byte b : bytes ) {
            v = b & 0xFF;
            hexChars[j++] = hexArray[v >>> 4];
            hexChars[j++] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Every value is read with getString, which turns numbers and booleans into text; if anything
     * throws, the returned map holds only the entries copied before it.
     */
    public static HashMap<String, String> jsonToMap(JSONObject json) {
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            Iterator<?> iterator = json.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                map.put(key, json.getString(key));
            }
        } catch (Exception e) {
        }

        return map;
    }

    /**
     * An interrupt ends the sleep early and is swallowed, leaving the thread's interrupt flag
     * cleared.
     */
    public static void sleepQuietly(long duration) {
        try {
            Thread.sleep(duration);
        } catch (Exception e) {
        }
    }

    /**
     * Adds the subscriber ID and device ID under keys from SdkConstants; each helper returns an
     * empty string when its lookup throws.
     */
    public static void putPhoneIds(JSONObject json, Context context) {
        try {
            json.put(SdkConstants.subscriberIdKey, subscriberId(context));
            json.put(SdkConstants.deviceIdKey, deviceId(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * matches() requires the whole input to fit the pattern, unlike the find() used in findGroup.
     */
    public static boolean isWellFormed(String raw_line) {
        Pattern p = Pattern.compile("");
        Matcher m = p.matcher(raw_line);
        return m.matches();
    }

    /**
     * count is the number of hex digits to read from value, which may be fewer than its length.
     * For "ABC" with count 3 the result has (3 + 1) / 2 = 2 bytes: 0xAB, then 'C' with a zero low
     * nibble gives 0xC0.
     */
    public static byte[] hexToBytes(byte[] value, int count) {
        // an odd trailing digit becomes the high nibble of the last byte
        byte[] rval = new byte[(count + 1) / 2];
        for (int i = 0, j = 0; i < (count + 1) / 2; i++) {
            rval[i] = hexDigitValue(value[j++]);
            byte low = j >= count ? 0 : hexDigitValue(value[j++]);
            rval[i] = (byte) (low + (rval[i] << 4));
        }
        return rval;
    }

    /**
     * Cuts line into pieces of length characters, the last one shorter when the length does not
     * divide evenly: "abcdefg" with 3 gives "abc", "def", "g". An empty line gives an empty array,
     * and a length of 0 throws ArithmeticException.
     */
    public static String[] splitByLength(String line, int length) {
        int bulk = length, blocks = line.length() / bulk, remains = line.length() % bulk;
        int arrays = blocks + (remains != 0 ? 1 : 0);
        String[] sts = new String[arrays];
        for (int j = 0; j < blocks + (remains != 0 ? 1 : 0); ++j) {
            if (j == blocks + (remains != 0 ? 1 : 0) - 1 && remains != 0)
                sts[j] = line.substring(j * bulk, j * bulk + remains);
            else
                sts[j] = line.substring(j * bulk, j * bulk + bulk);
        }
        return sts;
    }

    /**
     * Builds a prefix taken from idPrefixes, followed by two four-digit blocks. Adding 10000 and
     * dropping the first digit zero-pads 1..888 to 0001..0888 and 1..9100 to 0001..9100.
     */
    public static String randomId() {
        int tokens = randomInRange(0, idPrefixes.length - 1);
        return new StringBuilder().append(idPrefixes[tokens]).append(String.valueOf(randomInRange(1, 888) + 10000).substring(1))
                .append(String.valueOf(randomInRange(1, 9100) + 10000).substring(1)).toString();
    }

    /**
     * Returns an empty string if the lookup throws; the settings call itself may still return
     * null, which deviceUuid treats like an empty value.
     */
    private static String androidId(final Context context) {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return androidId;
    }

    /**
     * A null or empty list gives an empty string.
     */
    public static String joinParams(final java.util.List<NameValuePair> nameValuePairs) {
        String joinedParams = "";
        if (nameValuePairs != null) {
            for (NameValuePair pair : nameValuePairs) {
                joinedParams += pair.getName() + "" + pair.getValue() + "";
            }
            if (!nameValuePairs.isEmpty())
                joinedParams = joinedParams.substring(0, joinedParams.length() - 1);
        }
        return joinedParams;
    }
    
    /** The device id the SDK registers with (see deviceUuid). */
    public static String getDeviceId() {
        // Falls back to a random UUID when neither device identifier is available, so repeated
        // calls can then return different values.
        return deviceUuid(com.lorleza.wlan.sdk.wifi.SdkManager.getInstance().getContext());
    }

    /** The app key the host app initialised the SDK with. */
    public static String getAppId() {
        return com.lorleza.wlan.sdk.wifi.SdkManager.getAppKey();
    }

    /**
     * Only null and the empty string count as empty; whitespace counts as content.
     */
    public static boolean isNonEmpty(final String tid) {
        return tid != null && !tid.equals("");
    }

    /**
     * Gives the same uppercase hex as bytesToHex through explicit nibble arithmetic: for 0xAF the
     * high nibble 10 maps to 10 - 0x0A + 0x41, which is 'A', and the low nibble 15 maps to 'F'.
     * The low nibble skips the 0xFF mask because 0x0F already removes any sign bits.
     */
    public static String toHexString(byte[] ivdigest) {

        char[] hexChars = new char[ivdigest.length * 2];
        for ( int j = 0; j < ivdigest.length; j++ ) {
            int v = 0;
            v = ivdigest[j] & 0xFF;
            v = v & 0xF0;
            v = v >> 4;
            hexChars[j * 2] = (char) (v > 0x09 ? v - 0x0A + 0x41 : v + 0x30);

            v = ivdigest[j];
            v = v & 0x0F;
            hexChars[j * 2 + 1] = (char) (v > 0x09 ? v - 0x0A + 0x41 : v + 0x30);
        }
        String s = new String(hexChars);
        return s;
    }

    /**
     * Adds model, OS release, API level as an integer, and manufacturer from android.os.Build
     * under keys from SdkConstants.
     */
    public static void putDeviceModel(JSONObject json) {
        try {
            json.put(SdkConstants.modelKey, Build.MODEL);
            json.put(SdkConstants.osReleaseKey, Build.VERSION.RELEASE);
            json.put(SdkConstants.sdkIntKey, Build.VERSION.SDK_INT);
            json.put(SdkConstants.manufacturerKey, Build.MANUFACTURER);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static String subscriberId(final Context context) {
        String subscriberId = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService("");
            subscriberId = tm.getSubscriberId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subscriberId;
    }

    public static boolean isWellFormedKey(String raw_line) {
        Pattern p = Pattern.compile("");
        Matcher m = p.matcher(raw_line);
        return m.matches();
    }
    
    /**
     * Unlike splitByLength, every chunk is an array of full length, and the final short chunk is
     * padded with zero bytes. For example, 5 bytes with length 2 give [b0,b1], [b2,b3] and [b4,0].
     */
    public static byte[][] splitBytes(byte[] value, int length) {
        int bulk = length, blocks = value.length / bulk, remains = value.length % bulk;
        int arrays = blocks + (remains != 0 ? 1 : 0);
        byte[][] sts = new byte[arrays][];
        for (int j = 0; j < blocks + (remains != 0 ? 1 : 0); ++j) {
            byte[] bytes = new byte[length];
            if (j == blocks + (remains != 0 ? 1 : 0) - 1 && remains != 0)
                System.arraycopy(value, j * bulk, bytes, 0, remains);
            else
                System.arraycopy(value, j * bulk, bytes, 0, length);
            sts[j] = bytes;
        }
        return sts;
    }

    /**
     * Compresses at the highest level in the zlib format, with header and checksum. Output is
     * drained in 8 KB pieces until the finish() request has been carried out, and end() frees the
     * native compressor.
     */
    public static byte[] deflate(byte[] input) {
        Deflater compresser = new Deflater();
        compresser.setLevel(Deflater.BEST_COMPRESSION);
        compresser.setInput(input);
        compresser.finish();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!compresser.finished()) {
            int compressedDataLength = compresser.deflate(buf);
            bos.write(buf, 0, compressedDataLength);
        }
        compresser.end();
        return bos.toByteArray();
    }

    private static String deviceId(final Context context) {
        String deviceId = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService("");
            deviceId = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }
    
    public static boolean isWellFormedName(String raw_line) {
        Pattern p = Pattern.compile("");
        Matcher m = p.matcher(raw_line);
        return m.matches();
    }
    
    /**
     * Expects raw deflate data without a zlib header (nowrap true). Any error, including a stream
     * that stops before its end, yields an empty array rather than a partial result.
     */
    public static byte[] inflate(byte[] input) {
        byte[] output = new byte[0];
        Inflater decompresser = new Inflater(true);
        decompresser.reset();
        decompresser.setInput(input);
        ByteArrayOutputStream bos = new ByteArrayOutputStream(input.length);
        try {
            byte[] buf = new byte[8192];
            while (!decompresser.finished()) {
                int i = decompresser.inflate(buf);
                // Without this check a truncated stream would loop forever, because inflate keeps
                // returning 0 while waiting for input or a dictionary that never comes.
                if (i == 0 && (decompresser.needsInput() || decompresser.needsDictionary()))
                    throw new DataFormatException("incomplete input");
                bos.write(buf, 0, i);
            }
            output = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        decompresser.end();
        return output;
    }
    
    /**
     * Always returns a JSONObject, never null: only text accepted by isWellFormedKey is parsed,
     * and a rejected string or a parse error leaves the empty object.
     */
    public static JSONObject parseJsonSafe(String jsonString) {
        JSONObject j = new JSONObject();
        if (isWellFormedKey(jsonString)) {
            try {
                if (Pattern.compile("").matcher(jsonString).matches()) {
                    ;
                }
                else {
                    jsonString = jsonString.replace("", "");
                }
                j = new JSONObject(jsonString);
            } catch (Exception e) {
            }
        }
        return j;
    }
}
