/*
 * Animation that grows a view's layout height from zero toward targetHeight. Near the end it
 * switches to WRAP_CONTENT, so the view settles at its natural size.
 */
package com.lorleza.wifi.sdk.core;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class ExpandAnimation extends Animation {
    final View view;
    final int targetHeight;
    final ActionCallback callback;

    public ExpandAnimation(View view, int targetHeight) {
        this.view = view;
        this.targetHeight = targetHeight;
        this.callback = null;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // Example: targetHeight 400 gives 200 pixels at time 0.5 and 300 at 0.75. Once the time
        // passes 0.8, the height is WRAP_CONTENT.
        view.getLayoutParams().height = interpolatedTime > 0.8 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
        view.requestLayout();
        if (interpolatedTime == 1.0f && callback != null) {
            callback.onDone();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
