/* Stand-in for the Umeng analytics SDK (not served by any registry): analytics, so every call is a no-op. */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {
    public static void enableEncrypt(boolean enable) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onKillProcess(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }

    public static void onEventBegin(Context context, String eventId) {
    }

    public static void onEventEnd(Context context, String eventId) {
    }
}
