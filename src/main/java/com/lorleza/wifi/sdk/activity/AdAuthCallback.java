/*
 * Handles the login result requested after the ad page loads. It forwards the result to registered
 * listeners as carrier Wi-Fi, then shows the outcome in the activity's status text. On Success or
 * AlreadyLogin it also schedules AdDelayedAuthTask to collapse the online info panel.
 */
package com.lorleza.wifi.sdk.activity;

import android.view.View;

import com.lorleza.wifi.sdk.R;
import com.lorleza.wifi.sdk.callback.ListenerRegistry;
import com.lorleza.wlan.sdk.api.LoginResult;
import com.lorleza.wlan.sdk.api.ResultCallback;

final class AdAuthCallback implements ResultCallback {
    final AdAuthTask task;

    AdAuthCallback(AdAuthTask task) {
        this.task = task;
    }

    @Override
    public final void onResult(LoginResult loginResult) {
        new StringBuilder("online carrier wifi result --> ").append(loginResult);

        ListenerRegistry.getInstance().dispatch(loginResult, WifiType.CARRIER_WIFI);

        // Marks the login as finished, so the back icon no longer disconnects from the network.
        task.activity.adClicked = true;
        task.activity.progressBar.setVisibility(View.GONE);

        if ((loginResult == LoginResult.Success) || (loginResult == LoginResult.AlreadyLogin)) {
            task.activity.connectInfoView.setText(R.string.lorleza_sdk_auth_status_desc_connected);

            // Keeps the connected message visible for 10 seconds before the panel is collapsed.
            task.activity.connectInfoView.postDelayed(new AdDelayedAuthTask(this), 10000L);
        } else if (loginResult == LoginResult.AttachNetworkTimeout) {
            task.activity.connectInfoView.setText(R.string.lorleza_sdk_auth_status_desc_connect_timeout);
        } else if (loginResult == LoginResult.CommunicateNetworkFailed) {
            task.activity.connectInfoView.setText(R.string.lorleza_sdk_auth_status_desc_network_required);
        } else {
            task.activity.connectInfoView.setText(task.activity.getString(R.string.lorleza_sdk_auth_status_desc_auth_result, new Object[] {
                loginResult
            }));
        }

        // Turns off status updates so later connect-state events cannot overwrite the result text
        // set here.
        task.activity.statusEnabled = false;
    }
}
