package cn.welnovel.act.travelnotes;

import android.view.View;

/** Top tab 3 of the follow screen. */
class TopButtonThreeListener2 implements View.OnClickListener {
	private final FocusonActivity activity;

	TopButtonThreeListener2(FocusonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.switchPage(3);
	}
}
