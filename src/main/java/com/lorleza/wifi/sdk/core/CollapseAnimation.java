/*
 * Animation that shrinks a view's layout height linearly from startHeight to zero, then hides the
 * view and runs the optional callback.
 */
package com.lorleza.wifi.sdk.core;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class CollapseAnimation extends Animation {
    final View view;
    final ActionCallback callback;
    final int startHeight;

    CollapseAnimation(View view, ActionCallback callback, int startHeight) {
        this.view = view;
        this.callback = callback;
        this.startHeight = startHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // On the final frame the view is set to GONE instead of being given height 0, and the
        // callback runs there.
        if (interpolatedTime == 1.0f) {
            view.setVisibility(View.GONE);
            if (callback != null) {
                callback.onDone();
            }
        } else {
            // Example: startHeight 300 at interpolatedTime 0.25 gives 300 - 75 = 225 pixels.
            view.getLayoutParams().height = startHeight - (int) (startHeight * interpolatedTime);
            view.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
