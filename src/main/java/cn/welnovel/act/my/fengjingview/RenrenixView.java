/*
 * Abstract base for swappable bind-phone screens: getContentView inflates the layout named by
 * getContentLayout into the shared view field, and the subclasses' findViewById and setListener
 * then look widgets up in that view, so getContentView must run first. Subclasses also answer
 * title-bar questions (button visibility, text, click listeners and title). The listeners for
 * changing views and for dialog and refresh callbacks are stored here and supplied by the caller.
 */
package cn.welnovel.act.my.fengjingview;

import android.content.Context;
import android.view.View;

import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.interfaces.ChangeViewListener;
import cn.welnovel.interfaces.UIRefreshListener;

/**
 * 抽象类，子类提供各自的界面布局和标题栏设置
 */
public abstract class RenrenixView {

	public View view = null;
	public Context context = null;
	private ChangeViewListener changeViewListener;
	private UIRefreshListener uIRefresh;
	protected BMapApiDemoApp myApp;
	/**
	 * Defaults to 0; BindPhoneGetCodeView sets 1 and BindPhoneVerifyView sets 2.
	 */
	public int viewId = 0;

	public RenrenixView(Context context, BMapApiDemoApp myApp) {
		super();
		this.context = context;
		this.myApp = myApp;
	}

	public View getContentView() {
		int layoutId = getContentLayout();
		// With a null root the inflated tree is attached to no parent; each call builds a new tree
		// and replaces view, so widgets found earlier belong to the old tree.
		view = View.inflate(context, layoutId, null);

		return view;
	}

	public ChangeViewListener getChangeViewListener() {
		return changeViewListener;
	}

	public void setChangeViewListener(ChangeViewListener changeViewListener) {
		this.changeViewListener = changeViewListener;
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public abstract int getContentLayout();

	public abstract void findViewById();

	public abstract void setListener();

	public abstract boolean getLeftBtnVisible();

	public abstract boolean getRightBtnVisible();

	public abstract int getLeftBtnTextResId();

	public abstract int getRightBtnTextResId();

	public abstract View.OnClickListener getLeftBtnClickListener();

	public abstract View.OnClickListener getRightBtnClickListener();

	public abstract boolean getTitleTvVisible();

	public abstract String getTitleTextStr();

	/**
	 * May return null until setuIRefresh is called, which is why subclasses check it before every
	 * use.
	 */
	public UIRefreshListener getuIRefresh() {
		return uIRefresh;
	}

	public void setuIRefresh(UIRefreshListener uIRefresh) {
		this.uIRefresh = uIRefresh;
	}

}
