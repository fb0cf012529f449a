package cn.welnovel.act.base;

import android.content.Context;
import android.view.View;

import cn.welnovel.callback.ActionListener;
import cn.welnovel.callback.PageListener;

/**
 * One page of a MainFrameActivity: it builds its view when made, and tells the frame to switch pages
 * (pageListener) and of its requests' answers (actionListener).
 */
public abstract class FramePage {
	protected final Context context;
	protected PageListener pageListener;
	protected ActionListener actionListener;
	protected View view;

	protected FramePage(Context context) {
		this.context = context;
	}

	public void setPageListener(PageListener pageListener) {
		this.pageListener = pageListener;
	}

	public void setActionListener(ActionListener actionListener) {
		this.actionListener = actionListener;
	}

	public View getView() {
		return view;
	}

	/** The title the frame's navigation bar shows for this page. */
	public abstract String getTitle();

	/** Loads what the page shows once its view is in the frame. */
	public void load() {
	}

	/** Called once the page is shown. */
	public void start() {
	}
}
