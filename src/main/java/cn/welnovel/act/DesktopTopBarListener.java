package cn.welnovel.act;

import android.view.View;

/** The menu button of the desktop's slide menu: slides the page back over the menu. */
class DesktopTopBarListener implements View.OnClickListener {
	private final DesktopActivity activity;

	DesktopTopBarListener(DesktopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.closeMenu();
	}
}
