/* Stand-in for the yixia VCamera SDK's logger (not served by any registry): hands on to android.util.Log. */
package com.yixia.camera.util;

public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
