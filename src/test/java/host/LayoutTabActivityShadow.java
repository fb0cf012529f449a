/* The host's part (Robolectric stands in for Android here): not app code. Used by the start command and the tests alike. */
package host;

import android.app.TabActivity;
import android.widget.TabHost;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTabActivity;

/** Robolectric's ShadowTabActivity.getTabHost() returns a new detached TabHost; use the layout's one. */
@SuppressWarnings("deprecation")
@Implements(TabActivity.class)
public class LayoutTabActivityShadow extends ShadowTabActivity {
    @RealObject TabActivity activity;

    @Implementation
    @Override
    protected TabHost getTabHost() {
        TabHost h = activity.findViewById(android.R.id.tabhost);
        return h != null ? h : super.getTabHost();
    }
}
