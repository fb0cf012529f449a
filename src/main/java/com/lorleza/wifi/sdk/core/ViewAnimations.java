/*
 * Collapses a view with CollapseAnimation, starting from its current measured height.
 */
package com.lorleza.wifi.sdk.core;

import android.view.View;
import android.view.animation.Animation;

public final class ViewAnimations {
    public static void collapse(final View view, ActionCallback callback) {
        final int start = view.getMeasuredHeight();

        Animation anim = new CollapseAnimation(view, callback, start);

        // The duration is the height in dp plus 200 ms. For example, 300 px at density 2.0 gives
        // 150 + 200 = 350 ms.
        anim.setDuration((int) (start / view.getContext().getResources().getDisplayMetrics().density) + 200);

        view.startAnimation(anim);
    }
}
