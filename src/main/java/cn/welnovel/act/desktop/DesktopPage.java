package cn.welnovel.act.desktop;

import android.app.Activity;
import android.view.View;

import cn.welnovel.callback.RequestCallback;

/**
 * A page of the desktop: it builds its view (initView) and loads its data (initData), telling the
 * desktop through the request callback; the desktop passes its lifecycle on.
 */
public abstract class DesktopPage {
	protected final Activity activity;
	protected View view;
	protected MenuListener menuListener;
	protected RequestCallback requestCallback;

	protected DesktopPage(Activity activity) {
		this.activity = activity;
	}

	public View getView() {
		return view;
	}

	public void setMenuListener(MenuListener menuListener) {
		this.menuListener = menuListener;
	}

	public void setRequestCallback(RequestCallback requestCallback) {
		this.requestCallback = requestCallback;
	}

	public abstract void initView();

	public abstract void initData();

	/** Reloads what the page shows (the desktop calls it on resume). */
	public void refresh() {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}
}
