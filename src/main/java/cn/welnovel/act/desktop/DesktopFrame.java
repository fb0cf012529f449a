package cn.welnovel.act.desktop;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The desktop: the menu (first child) under the page (last child). State 0 shows the page;
 * toggle slides the page aside to show the menu (state 1), where the menu's buttons act, and back.
 */
public class DesktopFrame extends FrameLayout {
	private int state = 0;

	public DesktopFrame(Context context) {
		super(context);
	}

	public int getState() {
		return state;
	}

	public void toggle() {
		state = 1 - state;
		View page = getChildAt(getChildCount() - 1);
		if (page != null) {
			page.setTranslationX(state == 1 ? getWidth() * 0.7f : 0);
		}
	}
}
