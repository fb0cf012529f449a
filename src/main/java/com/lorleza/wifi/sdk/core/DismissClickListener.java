/*
 * Button handler used by DialogManager.showDialog. It dismisses the dialog and clears the
 * manager's dialogShowing flag, and its constructor takes no FinishCallback.
 */
package com.lorleza.wifi.sdk.core;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final DialogManager manager;
    final Dialog dialog;
    final FinishCallback callback;

    DismissClickListener(DialogManager manager, Dialog dialog) {
        this.manager = manager;
        this.dialog = dialog;
        callback = null;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        manager.dialogShowing = false;
        if (callback != null) {
            callback.onFinish();
        }
    }
}
