/*
 * Long-press handler for the Wi-Fi list. On a network row it opens the more-actions dialog for
 * that network and tells it whether that network is the one connected now. Presses are refused
 * with a toast while a refresh is marked, and presses on group headers are not consumed.
 */
package com.lorleza.wifi.sdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.lorleza.wifi.sdk.R;
import com.lorleza.wifi.sdk.core.WifiHelper;
import com.lorleza.wifi.sdk.util.SdkHelper;
import com.lorleza.wifi.sdk.vo.WifiVo;

import java.util.List;

final class WifiLongClickListener implements AdapterView.OnItemLongClickListener {
    final WifiManagerBaseActivity activity;

    WifiLongClickListener(WifiManagerBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes the press, so nothing else handles it while a refresh is marked.
        if (activity.refreshing) {
            SdkHelper.showToast(activity.getString(R.string.lorleza_sdk_toast_info_refreshing_wifi_list), activity.getApplicationContext());
            return true;
        }

        // The id is a packed position. Only child rows, which are networks, act here, and group
        // rows fall through to return false.
        if (ExpandableListView.getPackedPositionType(id) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            int childPosition = ExpandableListView.getPackedPositionChild(id);
            int groupPosition = ExpandableListView.getPackedPositionGroup(id);
            // Finds the network by group name and then by index. A missing list or an index past
            // its end also ends in false.
            String groupName = activity.groupNames.get(groupPosition);
            List<WifiVo> wifiVoList = activity.childWifis.get(groupName);

            if (wifiVoList != null && wifiVoList.size() > childPosition) {
                WifiVo wifiVo = wifiVoList.get(childPosition);

                if (wifiVo != null) {
                    String ssid = wifiVo.ssid;
                    WifiHelper.getInstance();
                    // Compares the row's SSID with the connected SSID after trimQuotes, since
                    // getSSID reports the name in double quotes.
                    boolean isConnectedWifi = ssid.equals(WifiHelper.trimQuotes(WifiHelper.getInstance().getConnectionInfo().getSSID()));

                    Bundle params = new Bundle();
                    params.putParcelable("wifiVo", wifiVo);
                    params.putBoolean("isConnectedWifi", isConnectedWifi);

                    // The dialog is started with request code 2, the value its result comes back
                    // with.
                    WifiMoreActionDialogActivity.launch(activity, params, 2);

                    return true;
                }
            }
        }

        return false;
    }
}
