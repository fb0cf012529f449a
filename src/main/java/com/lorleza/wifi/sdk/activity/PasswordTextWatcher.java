/*
 * Enables the dialog's connect button only while the typed password, trimmed of surrounding
 * spaces, is at least 8 characters long.
 */
package com.lorleza.wifi.sdk.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class PasswordTextWatcher implements TextWatcher {
    final WifiInputPasswordDialogActivity activity;

    PasswordTextWatcher(WifiInputPasswordDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String pwd = s.toString().trim();
        // Example: " abc1234 " trims to 7 characters and keeps the button disabled, while
        // "abcd1234" enables it.
        if (pwd.length() < 8) {
            activity.connectButton.setEnabled(false);
        } else {
            activity.connectButton.setEnabled(true);
        }
    }

    /**
     * Left empty, since only the final text decides the button state.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
