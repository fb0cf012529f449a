package smartcity.util.saop;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands runnables from the request threads over to the main (UI) thread.
 */
public class Platform {

    private static final Platform PLATFORM = new Platform();

    public static Platform get() {
        return PLATFORM;
    }

    public void execute(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
