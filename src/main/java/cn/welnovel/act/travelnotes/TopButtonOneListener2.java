package cn.welnovel.act.travelnotes;

import android.view.View;

/** Top tab 1 of the follow screen. */
class TopButtonOneListener2 implements View.OnClickListener {
	private final FocusonActivity activity;

	TopButtonOneListener2(FocusonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.switchPage(1);
	}
}
