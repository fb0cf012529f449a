package cn.welnovel.act.travelnotes;

import android.view.View;

/** Top tab 2 of the follow screen. */
class TopButtonTwoListener2 implements View.OnClickListener {
	private final FocusonActivity activity;

	TopButtonTwoListener2(FocusonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.switchPage(2);
	}
}
