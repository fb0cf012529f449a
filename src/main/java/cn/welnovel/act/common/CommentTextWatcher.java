package cn.welnovel.act.common;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import cn.welnovel.R;

/** Counts down the characters left of the 200 a comment may have. */
class CommentTextWatcher implements TextWatcher {
	private final CommentActivity activity;
	private final TextView countView;

	CommentTextWatcher(CommentActivity activity, TextView countView) {
		this.activity = activity;
		this.countView = countView;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		countView.setText((200 - s.length()) + activity.getResources().getString(R.string.font));
	}
}
