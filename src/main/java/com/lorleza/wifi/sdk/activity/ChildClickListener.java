/*
 * Handles a tap on a network row in the grouped Wi-Fi list. While the activity is refreshing, it
 * only shows a toast. Otherwise it finds the group name by groupPosition, looks up that group's
 * networks and passes the tapped one to the activity's connect routine.
 */
package com.lorleza.wifi.sdk.activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.lorleza.wifi.sdk.R;
import com.lorleza.wifi.sdk.util.SdkHelper;
import com.lorleza.wifi.sdk.vo.WifiVo;

import java.util.List;

final class ChildClickListener implements ExpandableListView.OnChildClickListener {
    private final WifiManagerBaseActivity activity;

    ChildClickListener(WifiManagerBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        boolean handled;
        if (activity.refreshing) {
            SdkHelper.showToast(
                    activity.getString(R.string.lorleza_sdk_toast_info_refreshing_wifi_list),
                    activity.getApplicationContext());
            handled = true;
        } else {
            String ssid = activity.groupNames.get(groupPosition);
            List<WifiVo> wifiList = activity.childWifis.get(ssid);
            // The size check skips an index past the end. For example, childPosition 3 is ignored
            // when the group holds 3 entries (indices 0 to 2).
            if (wifiList != null && wifiList.size() > childPosition) {
                WifiVo wifiVo = wifiList.get(childPosition);
                WifiManagerBaseActivity.startConnect(activity, wifiVo);
            }
            // Returning true while refreshing marks the tap as consumed; false leaves default
            // handling to the list view.
            handled = false;
        }
        return handled;
    }
}
