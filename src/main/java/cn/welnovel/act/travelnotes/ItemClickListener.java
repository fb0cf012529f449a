package cn.welnovel.act.travelnotes;

import android.view.View;
import android.widget.AdapterView;

/** A tap picks the template: it goes back to the caller as "choosedModel". */
class ItemClickListener implements AdapterView.OnItemClickListener {
	private final ChoosemodelActivity activity;

	ItemClickListener(ChoosemodelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ChoosemodelActivity.selectedIndex = position;
		activity.fanhui(view);
	}
}
