/*
 * Callback that ConfirmClickListener runs after it dismisses its dialog.
 */
package com.lorleza.wifi.sdk.core;

public interface FinishCallback {
    void onFinish();
}
