/* The host's part (Robolectric stands in for Android here): not app code. Used by the start command and the tests alike. */
package host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabHost;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Robolectric's ShadowTabHost only records tab specs: a tab whose content is an Intent never starts its
 * activity (and the real LocalActivityManager path fails on SDK 35). This shadow starts the tab's activity
 * with Robolectric.buildActivity(...).create().start().postCreate(null).resume() (not visible(): its window goes
 * into tabcontent) when its tab becomes current, and shows its window in tabcontent. The tab screen is the started
 * activity's parent (getParent(), see WindowFocusActivityShadow).
 */
@Implements(TabHost.class)
public class IntentTabHostShadow extends ShadowTabHost {
    @RealObject TabHost host;
    private final Map<String, Activity> started = new HashMap<>();
    private final List<String> tags = new ArrayList<>();
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    /** Each started tab activity's tab screen (the TabActivity/ActivityGroup whose TabHost started it). */
    static final Map<Activity, Activity> parents = new HashMap<>();

    /** Pauses or resumes the group's current tab activity with the group, as its LocalActivityManager does. */
    public static void dispatch(Activity group, boolean resume) {
        ActivityController<? extends Activity> c = group instanceof ActivityGroup
                ? controllers.get(((ActivityGroup) group).getCurrentActivity()) : null;
        if (c != null) { if (resume) c.resume(); else c.pause(); }
    }

    @Implementation
    @Override
    protected void addTab(TabHost.TabSpec spec) {
        boolean first = getCurrentTab() < 0; // no tabs yet: TabHost shows the first tab added
        super.addTab(spec);
        tags.add(spec.getTag());
        if (first) setCurrentTab(0);
    }

    /** ShadowTabHost sets the index by tag itself and so starts no tab activity; go through setCurrentTab. */
    @Implementation
    @Override
    protected void setCurrentTabByTag(String tag) {
        int i = tags.indexOf(tag);
        if (i >= 0) setCurrentTab(i);
    }

    @Implementation
    @Override
    protected void setCurrentTab(int index) {
        super.setCurrentTab(index);
        TabHost.TabSpec spec;
        try { spec = getCurrentTabSpec(); } catch (IndexOutOfBoundsException e) { return; } // no tabs yet
        if (spec == null) return;
        ShadowTabSpec s = Shadow.extract(spec);
        Intent intent = s.getContentAsIntent();
        if (intent == null || intent.getComponent() == null) return;
        Activity child = started.get(spec.getTag());
        Activity was = host.getContext() instanceof ActivityGroup ? ((ActivityGroup) host.getContext()).getCurrentActivity() : null;
        if (child != null && child != was) { // a tab shown again resumes, the one it replaces pauses
            if (controllers.containsKey(was)) controllers.get(was).pause();
            controllers.get(child).resume();
        }
        if (child == null) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(
                        intent.getComponent().getClassName(), true, host.getContext().getClassLoader());
                ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).create().start().postCreate(null).resume(); // not visible(): its decor view goes into tabcontent
                child = c.get();
                controllers.put(child, c);
                if (host.getContext() instanceof Activity) parents.put(child, (Activity) host.getContext());
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
            started.put(spec.getTag(), child);
        }
        FrameLayout content = host.findViewById(android.R.id.tabcontent);
        if (content != null) {
            View v = child.getWindow().getDecorView();
            if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
            content.removeAllViews();
            content.addView(v);
        }
        if (host.getContext() instanceof ActivityGroup) {
            ((ShadowActivityGroup) Shadow.extract(host.getContext())).setCurrentActivity(child);
        }
    }
}
