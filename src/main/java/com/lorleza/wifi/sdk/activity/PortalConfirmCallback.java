package com.lorleza.wifi.sdk.activity;

import android.content.Intent;
import android.net.Uri;

import com.lorleza.wifi.sdk.core.FinishCallback;
import com.lorleza.wlan.sdk.portal.PortalManager;

/**
 * "Need portal" confirmed: opens the probe page in the browser, where the network's portal
 * intercepts it and asks the user to log in.
 */
final class PortalConfirmCallback implements FinishCallback {
    private final PortalDialogRunnable dialogTask;

    PortalConfirmCallback(PortalDialogRunnable dialogTask) {
        this.dialogTask = dialogTask;
    }

    @Override
    public void onFinish() {
        dialogTask.checkTask.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PortalManager.probeUrl)));
    }
}
