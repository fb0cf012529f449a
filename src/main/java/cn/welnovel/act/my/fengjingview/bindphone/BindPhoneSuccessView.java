/*
 * Final, static screen of the phone-binding flow: it inflates the success layout, hides both
 * title-bar buttons and shows a title taken from a string resource. It looks up no widgets and
 * registers no listeners, so findViewById, setListener and onClick have no work to do.
 */
package cn.welnovel.act.my.fengjingview.bindphone;

import android.content.Context;
import android.view.View;

import cn.welnovel.R;
import cn.welnovel.act.my.fengjingview.RenrenixView;
import cn.welnovel.app.BMapApiDemoApp;

/**
 * 绑定手机成功后的界面
 */
public class BindPhoneSuccessView extends RenrenixView implements View.OnClickListener {

	/**
	 * Unlike the other bind-phone screens it leaves viewId at the base default of 0.
	 */
	public BindPhoneSuccessView(Context context, BMapApiDemoApp myApp) {
		super(context, myApp);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public int getContentLayout() {
		return R.layout.bind_phone_suc;
	}

	@Override
	public void findViewById() {

	}

	@Override
	public void setListener() {

	}

	@Override
	public boolean getLeftBtnVisible() {
		return false;
	}

	@Override
	public boolean getRightBtnVisible() {
		return false;
	}

	@Override
	public int getLeftBtnTextResId() {
		return 0;
	}

	@Override
	public int getRightBtnTextResId() {
		return 0;
	}

	@Override
	public View.OnClickListener getLeftBtnClickListener() {
		return null;
	}

	@Override
	public View.OnClickListener getRightBtnClickListener() {
		return null;
	}

	@Override
	public boolean getTitleTvVisible() {
		return true;
	}

	@Override
	public String getTitleTextStr() {
		// Resolved through context on each call, so it follows the current resource configuration.
		return context.getResources().getString(R.string.bindPhoneSucTitle);
	}

}
