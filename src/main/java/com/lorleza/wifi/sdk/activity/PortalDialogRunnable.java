/*
 * Runs on the UI thread to show a centered bottom dialog, which cannot be cancelled, saying portal
 * login is needed. It repeats the steps of DialogManager.showDialog, but also shows the cancel
 * button and wires in a PortalConfirmCallback. The confirm listener dismisses the dialog and then
 * runs that callback, while the cancel listener only dismisses it. Both listeners clear the shared
 * dialogShowing flag.
 */
package com.lorleza.wifi.sdk.activity;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorleza.wifi.sdk.R;
import com.lorleza.wifi.sdk.core.CancelClickListener;
import com.lorleza.wifi.sdk.core.ConfirmClickListener;
import com.lorleza.wifi.sdk.core.DialogManager;
import com.lorleza.wifi.sdk.core.FinishCallback;
import com.lorleza.wifi.sdk.widget.BottomDialog;

final class PortalDialogRunnable implements Runnable {
    final PortalCheckRunnable checkTask;

    PortalDialogRunnable(PortalCheckRunnable checkTask) {
        this.checkTask = checkTask;
    }

    @Override
    public void run() {
        DialogManager dialogManager = DialogManager.getInstance();
        Activity activity = checkTask.activity;
        String message = checkTask.activity.getString(R.string.lorleza_sdk_dialog_info_need_portal);
        FinishCallback callback = new PortalConfirmCallback(this);

        // A finishing activity can no longer host the dialog, so nothing is shown and
        // dialogShowing is left unchanged.
        if (activity.isFinishing()) return;
        BottomDialog bottomDialog = new BottomDialog(activity, R.style.MyDialogStyleBottom);
        bottomDialog.show();
        bottomDialog.setCancelable(false);
        // The flag stays true until one of the two button listeners resets it.
        dialogManager.dialogShowing = true;
        bottomDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        Button confirmButton = (Button) bottomDialog.findViewById(R.id.button_confirm);
        Button cancelButton = (Button) bottomDialog.findViewById(R.id.button_cancel);
        TextView contentView = (TextView) bottomDialog.findViewById(R.id.view_content);
        cancelButton.setVisibility(View.VISIBLE);
        contentView.setText(message);
        confirmButton.setOnClickListener(new ConfirmClickListener(dialogManager, bottomDialog, callback));
        cancelButton.setOnClickListener(new CancelClickListener(dialogManager, bottomDialog, callback));
    }
}
