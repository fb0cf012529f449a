/* Stand-in for the JPush push SDK (not served by any registry): push, so calls are no-ops and no device id is known. */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static String getUdid(Context context) {
        return null;
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
    }
}
