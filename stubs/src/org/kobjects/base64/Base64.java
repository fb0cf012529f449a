/* Stand-in for ksoap2's org.kobjects.base64.Base64 (ksoap2 is not served by any registry):
   only encode(byte[]), handed on to java.util.Base64. */
package org.kobjects.base64;

public class Base64 {

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
