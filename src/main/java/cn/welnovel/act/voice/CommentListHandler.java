package cn.welnovel.act.voice;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.domain.myreviewslistdome;
import cn.welnovel.view.ToastUtil;

/**
 * 1: adds the page loaded to the list (the first page sets up the list) and lets scrolling load
 * the next; 0: the server gave nothing; -1: no network.
 */
class CommentListHandler extends Handler {
	private final ScenicCommentListActivity activity;

	CommentListHandler(ScenicCommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		switch (msg.what) {
		case 1:
			activity.loadedComments.addAll(activity.allComments);
			if (activity.page == 1) {
				activity.commentList.setAdapter(new ArrayAdapter<myreviewslistdome>(activity,
						android.R.layout.simple_list_item_2, android.R.id.text1,
						activity.loadedComments) {
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						View row = super.getView(position, convertView, parent);
						myreviewslistdome c = getItem(position);
						((TextView) row.findViewById(android.R.id.text1)).setText(c.getTitle() + "  " + c.getTime());
						((TextView) row.findViewById(android.R.id.text2)).setText(c.getContent());
						return row;
					}
				});
			} else {
				((BaseAdapter) activity.commentList.getAdapter()).notifyDataSetChanged();
			}
			activity.hasMore = true;
			break;
		case 0:
			ToastUtil.show(activity, R.string.netException);
			break;
		default:
			ToastUtil.show(activity, R.string.neterror);
			break;
		}
	}
}
