/*
 * Runs after a successful ad login and collapses the activity's online info panel by animation,
 * passing a HideViewCallback for when the animation finishes.
 */
package com.lorleza.wifi.sdk.activity;

import com.lorleza.wifi.sdk.core.ViewAnimations;

final class AdDelayedAuthTask implements Runnable {
    final AdAuthCallback callback;

    AdDelayedAuthTask(AdAuthCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        ViewAnimations.collapse(callback.task.activity.onlineInfoLayout, new HideViewCallback(this));
    }
}
