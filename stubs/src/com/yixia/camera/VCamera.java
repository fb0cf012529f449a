/* Stand-in for the yixia VCamera video-recording SDK (not served by any registry): a camera SDK, so every call is a no-op. */
package com.yixia.camera;

import android.content.Context;

public class VCamera {
    public static void setVideoCachePath(String path) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void initialize(Context context) {
    }
}
