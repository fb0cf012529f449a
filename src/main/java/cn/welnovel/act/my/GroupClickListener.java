package cn.welnovel.act.my;

import android.view.View;
import android.widget.ExpandableListView;

/** Keeps the user centre's menu groups open: a group tap only records the group. */
class GroupClickListener implements ExpandableListView.OnGroupClickListener {
	private final UserCenterActivity activity;

	GroupClickListener(UserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		UserCenterActivity.expandedGroup = groupPosition;
		return true;
	}
}
