/* The host's part (Robolectric stands in for Android here): not app code. Used by the start command and the tests alike. */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastReceiver;

/** On a device a registered receiver's onReceive gets the context that registered it (the Activity, for a receiver
    an Activity registered); Robolectric passes the context that SENT the broadcast, and as it gives every activity
    the application's ContextImpl, the registration cannot tell which activity registered. So a registered receiver
    that is an inner class of an Activity gets that Activity (its enclosing instance), as it does on a device when
    the Activity registers its own receiver. */
@Implements(BroadcastReceiver.class)
public class RegistrarReceiverShadow extends ShadowBroadcastReceiver {
    @RealObject BroadcastReceiver receiver;

    @Override
    public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
        Context registrar = context;
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.getBroadcastReceiver() == receiver) registrar = enclosingActivity(context);
        }
        super.onReceive(registrar, intent, abort);
    }

    private Context enclosingActivity(Context otherwise) {
        for (Field f : receiver.getClass().getDeclaredFields()) {
            if (f.isSynthetic() && Activity.class.isAssignableFrom(f.getType())) {
                try {
                    f.setAccessible(true);
                    return (Context) f.get(receiver);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return otherwise;
    }
}
