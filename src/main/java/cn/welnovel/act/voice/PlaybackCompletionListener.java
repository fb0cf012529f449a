package cn.welnovel.act.voice;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import cn.welnovel.R;
import cn.welnovel.domain.Province;
import cn.welnovel.view.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 1: shows the provinces with their cities; a city opens its scenic list (SearchByProvince, for
 * tickets when the screen is in ticket mode). 0: the list could not be loaded.
 */
class PlaybackCompletionListener extends Handler {
	private final SearchByAreaActivity activity;

	PlaybackCompletionListener(SearchByAreaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		if (msg.what != 1) {
			ToastUtil.show(activity, R.string.netException);
			return;
		}
		List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
		final List<List<Map<String, String>>> children = new ArrayList<List<Map<String, String>>>();
		for (Province p : activity.provinces) {
			Map<String, String> g = new HashMap<String, String>();
			g.put("name", p.getName());
			groups.add(g);
			List<Map<String, String>> cities = new ArrayList<Map<String, String>>();
			for (Province.City c : p.getCities()) {
				Map<String, String> m = new HashMap<String, String>();
				m.put("name", c.getName());
				m.put("id", c.getId());
				cities.add(m);
			}
			children.add(cities);
		}
		String[] from = { "name" };
		int[] to = { android.R.id.text1 };
		activity.provinceList.setAdapter(new SimpleExpandableListAdapter(activity, groups,
				android.R.layout.simple_expandable_list_item_1, from, to, children,
				android.R.layout.simple_list_item_1, from, to));
		activity.provinceList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int group, int child, long id) {
				Map<String, String> city = children.get(group).get(child);
				Intent intent = new Intent(activity, SearchByProvinceActivity.class);
				intent.putExtra("CityId", city.get("id"));
				intent.putExtra("CName", city.get("name"));
				intent.putExtra("isPiao", activity.isPiao);
				activity.startActivity(intent);
				return true;
			}
		});
	}
}
