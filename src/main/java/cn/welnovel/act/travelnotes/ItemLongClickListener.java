package cn.welnovel.act.travelnotes;

import android.view.View;
import android.widget.AdapterView;

/** A long press selects the template and shows the edit / delete / cancel layer. */
class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	private final ChoosemodelActivity activity;

	ItemLongClickListener(ChoosemodelActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		ChoosemodelActivity.selectedIndex = position;
		activity.overlayLayout.setVisibility(View.VISIBLE);
		return true;
	}
}
