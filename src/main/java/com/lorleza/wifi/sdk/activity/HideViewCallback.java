/*
 * Animation-end callback that hides the online info layout of the activity, reached through the
 * task's callback chain.
 */
package com.lorleza.wifi.sdk.activity;

import android.view.View;

import com.lorleza.wifi.sdk.core.ActionCallback;

final class HideViewCallback implements ActionCallback {
    private final AdDelayedAuthTask task;

    HideViewCallback(AdDelayedAuthTask task) {
        this.task = task;
    }

    @Override
    public void onDone() {
        task.callback.task.activity.onlineInfoLayout.setVisibility(View.GONE);
    }
}
