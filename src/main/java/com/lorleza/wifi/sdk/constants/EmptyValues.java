/*
 * Holds a zero-length byte array and the string form of TextCodec.scramble applied to it, both
 * computed once when the class loads.
 */
package com.lorleza.wifi.sdk.constants;

import com.lorleza.wifi.sdk.util.TextCodec;

public final class EmptyValues {
    public static final String emptyDigest;
    public static final byte[] emptyBytes;

    static {
        emptyBytes = new byte[]{};
        emptyDigest = TextCodec.scramble(emptyBytes) + "";
    }
}
