/*
 * Process-wide, lazily created singleton that shows a one-button bottom dialog, centered
 * vertically, which cannot be cancelled. The dialogShowing field records whether such a dialog is
 * open. The button's DismissClickListener closes the dialog and resets that flag.
 */
package com.lorleza.wifi.sdk.core;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

import com.lorleza.wifi.sdk.R;
import com.lorleza.wifi.sdk.widget.BottomDialog;

public class DialogManager {
    private static volatile DialogManager instance = null;
    /**
     * Set true when a dialog opens and set false by whichever button listener closes it.
     */
    public boolean dialogShowing;

    private DialogManager() {
    }

    public static DialogManager getInstance() {
        if (instance == null) {
            synchronized (DialogManager.class) {
                if (instance == null) {
                    instance = new DialogManager();
                }
            }
        }
        return instance;
    }

    public final void showDialog(Activity activity, String message) {
        // Nothing is shown for a finishing activity, and dialogShowing stays unchanged.
        if (activity.isFinishing()) return;
        BottomDialog bottomDialog = new BottomDialog(activity, R.style.MyDialogStyleBottom);
        bottomDialog.show();
        bottomDialog.setCancelable(false);
        dialogShowing = true;
        bottomDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        Button confirmButton = (Button) bottomDialog.findViewById(R.id.button_confirm);
        TextView contentView = (TextView) bottomDialog.findViewById(R.id.view_content);
        contentView.setText(message);
        confirmButton.setOnClickListener(new DismissClickListener(this, bottomDialog));
    }
}
