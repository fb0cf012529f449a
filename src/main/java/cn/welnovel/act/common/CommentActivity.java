/*
 * Lets the user rate the current title with stars, write a comment, and send it. initViews reads
 * an optional comment type from the intent, sets up the navigation buttons, starts the character
 * counter at 200 and sets the rating bar to 4 stars. initData asks the base class to log in. The
 * send button checks the rating and the text. It then shows a progress dialog, starts a background
 * CommentSendTask and passes the same text to shareToPlatforms with no picture.
 */
package cn.welnovel.act.common;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.act.base.BaseOtherAccountLoginActivity;
import cn.welnovel.global.AppState;
import cn.welnovel.util.NetworkUtil;
import cn.welnovel.view.DialogUtil;
import cn.welnovel.view.ToastUtil;

import com.umeng.analytics.MobclickAgent;

/**
 * 评论
 * 
 */
public class CommentActivity extends BaseOtherAccountLoginActivity implements View.OnClickListener {

	protected ProgressDialog progressDialog2;
	EditText commentContent;
	Handler handler2 = new CommentHandler(this);
	RatingBar ratingBar;
	// 评论类型 2
	String commentType = "2";

	@Override
	public int getLayoutId() {
		return R.layout.comment_view;
	}

	@Override
	public void initViews() {
		// 获取从外面传过来的评论类型
		String commentType1 = getIntent().getStringExtra("commentType");
		// A missing "commentType" extra keeps the default "2".
		if (commentType1 != null) {
			commentType = commentType1;
		}
		Button leftButton = (Button) findViewById(R.id.nav_leftBtn);
		((TextView) findViewById(R.id.nav_title)).setText(AppState.currentTitle);
		Button rightButton = (Button) findViewById(R.id.nav_rightBtn);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("发送");
		commentContent = (EditText) findViewById(R.id.commentContent);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		// Inherited flag; this screen sets it false, whereas ShareActivity sets it true.
		showHint = false;

		TextView countTv = (TextView) findViewById(R.id.countTv);
		// The field starts empty, so the counter shows the full 200 until CommentTextWatcher
		// updates it.
		countTv.setText((200 - 0) + getResources().getString(R.string.font));
		// 星评
		ratingBar = (RatingBar) findViewById(R.id.comment_ratingBar);
		// Starting at 4 stars means the send check passes unless the user clears the rating.
		ratingBar.setRating(4);
		// 内容监听器
		commentContent.addTextChangedListener(new CommentTextWatcher(this, countTv));
	}

	@Override
	public void initData() {
		// 调用父类登陆窗口
		denglu(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_leftBtn:
			finish();
			break;
		case R.id.nav_rightBtn:
			initPlatforms();
			break;
		}
	}

	/**
	 * 校验星级和内容后发送评论并分享
	 * */
	private void initPlatforms() {
		MobclickAgent.onEvent(this, "review");
		// The float rating is cast to int, so any rating below 1 (for example 0.5) becomes 0 and
		// is rejected.
		if ((int) ratingBar.getRating() == 0) {
			ToastUtil.showToast(this, R.string.comment_please_select_star);
		} else if (commentContent.getText() != null && !"".equals(commentContent.getText().toString())) {
			String content = commentContent.getText().toString();
			sendComment(content);
			// Sharing starts right after the send thread is launched, without waiting for the send
			// result.
			shareToPlatforms(content, false);
		} else {
			ToastUtil.showToast(this, R.string.commentInfoNotNull);
		}
	}

	/**
	 * 发送评论
	 * */
	private void sendComment(String content) {
		if (NetworkUtil.isNetworkAvailable(this)) {
			progressDialog2 = DialogUtil.showProgressDialog(this);
			new Thread(new CommentSendTask(this, content)).start();
		} else {
			ToastUtil.showToast(this, R.string.netException);
			// The field may still hold a dialog from an earlier send, so it is dismissed when
			// offline.
			if (progressDialog2 != null) {
				progressDialog2.dismiss();
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
