/*
 * Confirm-button handler for dialogs. It dismisses the dialog, clears DialogManager's
 * dialogShowing flag and then runs the FinishCallback.
 */
package com.lorleza.wifi.sdk.core;

import android.app.Dialog;
import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {
    private final DialogManager manager;
    private final Dialog dialog;
    private final FinishCallback callback;

    public ConfirmClickListener(DialogManager manager, Dialog dialog, FinishCallback callback) {
        this.manager = manager;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        manager.dialogShowing = false;
        // The null check lets dialogs that have no follow-up action use this listener too.
        if (callback != null) {
            callback.onFinish();
        }
    }
}
