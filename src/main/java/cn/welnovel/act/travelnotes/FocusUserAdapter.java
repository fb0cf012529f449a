package cn.welnovel.act.travelnotes;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import cn.welnovel.domain.FocusItem;

/**
 * The authors: name, sex, notes and fans, and a follow button. Following needs a login: without
 * one the login dialog opens first.
 */
class FocusUserAdapter extends BaseAdapter {
	private final FocusonActivity activity;
	private final List<FocusItem> users;

	FocusUserAdapter(FocusonActivity activity, List<FocusItem> users) {
		this.activity = activity;
		this.users = users;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final FocusItem user = users.get(position);
		LinearLayout row = new LinearLayout(activity);
		TextView text = new TextView(activity);
		text.setText(user.getUserName() + " (" + user.getSex() + ")  游记 " + user.getTrackCount() + "  粉丝 "
				+ user.getFansCount());
		Button follow = new Button(activity);
		follow.setFocusable(false);
		follow.setText("true".equals(user.getAttended()) ? "取消关注" : "关注");
		follow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.currentUserId = user.getUserId();
				activity.attendFlag = !"true".equals(user.getAttended());
				if ("success".equals(cn.welnovel.common.AppState.preferences.getString("dengluflag"))) {
					activity.attend(position);
				} else {
					activity.loginCallback = activity;
					activity.retryLogin();
				}
			}
		});
		row.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		row.addView(follow);
		return row;
	}
}
