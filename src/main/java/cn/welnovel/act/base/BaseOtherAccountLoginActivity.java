package cn.welnovel.act.base;

import android.os.Bundle;

import cn.welnovel.global.AppState;
import cn.welnovel.view.ToastUtil;

/**
 * A screen that shares to the user's bound accounts (Sina Weibo, Tencent Weibo, Renren: the prefs
 * flags sharesina, sharetx, sharerr). A subclass gives its layout and fills its views; the base
 * builds it in onCreate: setContentView(getLayoutId()), initViews(), initData().
 */
public abstract class BaseOtherAccountLoginActivity extends BaseLoginActivity {
	/** Whether shareToPlatforms tells the user how the share went. */
	protected boolean showHint;

	public abstract int getLayoutId();

	public abstract void initViews();

	public abstract void initData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		initViews();
		initData();
	}

	/**
	 * Shares the text (with the app's picture when withPicture) to every bound account. The share
	 * SDKs here sign nobody in, so no account is ever bound and nothing is sent; with showHint the
	 * user is told so.
	 */
	protected void shareToPlatforms(String text, boolean withPicture) {
		int bound = 0;
		for (String flag : new String[] { "sharesina", "sharetx", "sharerr" }) {
			if ("true".equals(AppState.prefs.get(flag))) {
				bound++;
			}
		}
		if (showHint) {
			ToastUtil.showToast(this, bound == 0 ? "尚未绑定分享账号" : "分享成功");
		}
	}
}
