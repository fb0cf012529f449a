/* The host's part (Robolectric stands in for Android here): not app code. Used by the start command and the tests alike. */
package host;

import android.app.Activity;
import android.view.View;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/** Robolectric's ShadowActivity.getCurrentFocus() answers only what a test set with setCurrentFocus(); on a device
    it is the window's focused view (Activity.getCurrentFocus: mWindow.getCurrentFocus()). A tab's activity also gets
    its parent here. */
@Implements(Activity.class)
public class WindowFocusActivityShadow extends ShadowActivity {
    @RealObject Activity activity;

    @Implementation
    @Override
    protected View getCurrentFocus() {
        View set = super.getCurrentFocus();
        return set != null || activity.getWindow() == null ? set : activity.getWindow().getCurrentFocus();
    }

    /** A tab's activity has its tab screen as parent, as when the screen's LocalActivityManager starts it on a device. */
    @Implementation
    protected Activity getParent() {
        Activity tabScreen = IntentTabHostShadow.parents.get(activity);
        return tabScreen != null ? tabScreen : org.robolectric.util.ReflectionHelpers.getField(activity, "mParent");
    }
}
