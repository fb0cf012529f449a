package cn.welnovel.act.my;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import cn.welnovel.act.AboutActivity;
import cn.welnovel.act.FeedbackActivity;
import cn.welnovel.act.ticket.MyTicketOrdersActivity;
import cn.welnovel.act.travelnotes.FocusonActivity;
import cn.welnovel.act.voice.HelpActivity;

/**
 * The user centre's menu items. Group 0 (my things): favourites, reviews, ticket orders, people I
 * follow; group 1: check for an update, feedback, about, help.
 */
class ChildClickListener implements ExpandableListView.OnChildClickListener {
	private static final Class<?>[] MINE = { MyFavoritesListActivity.class,
			MyReviewsListActivity.class, MyTicketOrdersActivity.class, FocusonActivity.class };
	private static final Class<?>[] ACTIONS = { null, FeedbackActivity.class,
			AboutActivity.class, HelpActivity.class };
	private final UserCenterActivity activity;

	ChildClickListener(UserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		UserCenterActivity.expandedGroup = groupPosition;
		UserCenterActivity.expandedChild = childPosition;
		Class<?> target = groupPosition == 0 ? MINE[childPosition] : ACTIONS[childPosition];
		if (target == null) {
			activity.checkUpdate();
		} else {
			activity.startActivity(new Intent(activity, target));
		}
		return true;
	}
}
