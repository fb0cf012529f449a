/*
 * Lets the user edit and share text about the current title. initViews prefills the text from
 * AppState.currentTitle or a fallback string, shows how many of 200 characters remain, and
 * attaches a ShareTextWatcher. The send button passes the text to shareToPlatforms along with the
 * sendPic flag. When the activity is started with isSendPic true, initData checks the stored login
 * prefs. If the user is logged in, it loads the picture-share text; otherwise it shows a confirm
 * dialog whose listeners receive this activity.
 */
package cn.welnovel.act.common;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.act.base.BaseOtherAccountLoginActivity;
import cn.welnovel.global.AppState;
import cn.welnovel.view.ConfirmDialogUtil;
import cn.welnovel.view.ToastUtil;

import com.umeng.analytics.MobclickAgent;

/**
 * 分享
 * 
 */
public class ShareActivity extends BaseOtherAccountLoginActivity implements View.OnClickListener {

	EditText shareContent;
	Dialog loginDialog;
	/**
	 * Read from the "isSendPic" extra and later passed to shareToPlatforms.
	 */
	boolean sendPic = false;

	@Override
	public int getLayoutId() {
		return R.layout.share_view;
	}

	@Override
	public void initViews() {
		// 获取从外面传过来的图片分享值，默认为基本文字分享
		if (getIntent() != null) {
			// 是否发送图片分享
			sendPic = getIntent().getBooleanExtra("isSendPic", false);
		}
		Button leftButton = (Button) findViewById(R.id.nav_leftBtn);
		((TextView) findViewById(R.id.nav_title)).setText(R.string.shareTitle);
		Button rightButton = (Button) findViewById(R.id.nav_rightBtn);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundResource(R.drawable.nar_right_share_selector);
		shareContent = (EditText) findViewById(R.id.shareContent);
		// 拼接分享内容
		if (AppState.currentTitle == null || "".equals(AppState.currentTitle)) {
			shareContent.setText(getResources().getString(R.string.shareInfo3));
		} else {
			shareContent.setText(getResources().getString(R.string.shareInfo1) + AppState.currentTitle
					+ getResources().getString(R.string.shareInfo2));
		}
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		showHint = true;
		TextView countTv = (TextView) findViewById(R.id.countTv);
		// The counter is computed from the prefilled length; for example, 30 prefilled characters
		// shows 170.
		countTv.setText((200 - shareContent.getText().length()) + getResources().getString(R.string.font));

		// 内容监听器
		shareContent.addTextChangedListener(new ShareTextWatcher(this, countTv));
	}

	@Override
	public void initData() {
		if (sendPic) {
			this.initPlatforms();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_leftBtn:
			finish();
			break;
		case R.id.nav_rightBtn:
			saveShareImage();
			break;
		}
	}

	/**
	 * 校验登录 true 已登录并保持登录 false 未登录
	 * */
	private boolean initAuthDialog() {
		// Calling equals on the constant string means a missing pref counts as not logged in and
		// never throws.
		if ("success".equals(AppState.prefs.get("dengluflag"))) {
			// 已登录，校验自动登录或保持登录状态
			if ("true".equals(AppState.prefs.get("isAutoLogin")) || "true".equals(AppState.prefs.get("keepLoginState"))) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 分享
	 * */
	private void saveShareImage() {
		MobclickAgent.onEvent(this, "share");
		if (shareContent.getText() != null && !"".equals(shareContent.getText().toString())) {
			// sendPic may have been set by the extra or by initPlatforms.
			shareToPlatforms(shareContent.getText().toString(), sendPic);
		} else {
			ToastUtil.showToast(this, R.string.shareInfoNotNull);
		}
	}

	// 已登录时填入图片分享文字，否则弹出登录确认框
	private void initPlatforms() {
		boolean bo = initAuthDialog();
		if (bo) {
			sendPic = true;
			shareContent.setText(getResources().getString(R.string.shareInfo4));
		} else {
			// The dialog is kept in loginDialog; its confirm and cancel listeners each receive
			// this activity.
			loginDialog = ConfirmDialogUtil.showConfirmDialog(ShareActivity.this, getResources().getString(
					R.string.share_login_info), new LoginConfirmListener(this), new LoginCancelListener(this));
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
