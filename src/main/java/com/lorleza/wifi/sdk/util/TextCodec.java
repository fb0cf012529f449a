/*
 * Turns strings into Base64 text with random characters inserted, and back by deleting characters
 * and decoding. Also scrambles byte arrays by rotating each byte and chaining XORs from the end.
 */
package com.lorleza.wifi.sdk.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.Random;

public final class TextCodec {
    private final static byte[] KEY = new byte[32];
    private final static byte[][] TABLE = new byte[32][32];
    
    public static String encode(String s) {
        String target = null;
        try {
            target = Base64.encodeToString(s.getBytes("UTF-8"), Base64.DEFAULT);
            StringBuffer sb = new StringBuffer(target);
            String mini_string = "0123456789abcdefghijklmnopqrxtuvwxyzABCDEFGHIJKLMNOPQRXTUVWXYZ";
            // Inserting at 4 and then at 1 leaves the random characters at indexes 1 and 5,
            // because the second insert shifts the first one right.
            sb.insert(4, mini_string.charAt(new Random().nextInt(mini_string.length())));
            sb.insert(1, mini_string.charAt(new Random().nextInt(mini_string.length())));
            target = sb.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return target;
    }
    
    public static String scramble(byte[] plainTextBuffer) {
        int msgSize = plainTextBuffer.length;
        byte[] shiftedBuffer = new byte[msgSize];
        byte[] securedBuffer = new byte[msgSize];

        // For inputs longer than one byte, the last byte reads shiftedBuffer[0] before index 0 is
        // rotated, so it sees this unrotated copy.
        for (int i = msgSize - 1; i >= 0; i--) {
            shiftedBuffer[i] = plainTextBuffer[i];
        }

        // scramble buffer in reverse order.
        for (int i = msgSize - 1; i >= 0; i--) {
            int fakeUnsignedValue = plainTextBuffer[i] & 0xff;

            int rotatedBit0 = (fakeUnsignedValue >>> 7);
            // Rotates left by one bit: 0x81 becomes 0x102 | 1 = 0x103, and the byte cast keeps
            // 0x03.
            shiftedBuffer[i] = (byte) ((fakeUnsignedValue << 1) | rotatedBit0);

            if (i == shiftedBuffer.length - 1) {
                securedBuffer[i] = (byte) (shiftedBuffer[i] ^ shiftedBuffer[0] ^ 0x71);
            } else {
                securedBuffer[i] = (byte) (shiftedBuffer[i] ^ securedBuffer[i + 1] ^ 0x71);
            }
        }
        return new String(securedBuffer);
    }
    
    public static String decode(String s) {
        // Deletes index 2, then index 5 of the already shortened string.
        StringBuffer sb = (new StringBuffer(s)).deleteCharAt(2).deleteCharAt(5);
        byte[] buffer = Base64.decode(sb.toString(), Base64.DEFAULT);
        return new String(buffer);
    }
}
