package cn.welnovel.act.travelnotes;

import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import cn.welnovel.R;
import cn.welnovel.domain.Comment2;
import cn.welnovel.view.ToastUtil;

/**
 * 1: shows the comments loaded; 2: the comment was sent, the input clears and the first page
 * reloads; 3: it was not taken; 0: no answer.
 */
class CommentHandler extends Handler {
	private final MakecommtentActivity activity;
	private final List<String> rows = new ArrayList<String>();

	CommentHandler(MakecommtentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		switch (msg.what) {
		case 1:
			if (activity.pageNumber == 1) {
				rows.clear();
			}
			for (Comment2 c : activity.comments) {
				rows.add(c.getUserName() + "：" + c.getContent() + "\n" + c.getTime());
			}
			activity.commentList.setAdapter(new ArrayAdapter<String>(activity,
					android.R.layout.simple_list_item_1, rows));
			break;
		case 2:
			activity.commentInput.setText("");
			activity.pageNumber = 1;
			activity.loadComments(1);
			break;
		case 3:
			ToastUtil.showToast(activity, "评论失败");
			break;
		default:
			ToastUtil.showToast(activity, R.string.netException);
		}
	}
}
