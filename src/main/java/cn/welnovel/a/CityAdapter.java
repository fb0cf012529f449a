package cn.welnovel.a;

import android.app.Activity;

import cn.welnovel.domain.ScenicItem;

import java.util.List;

/** The older screens' name for cn.welnovel.adapter.CityAdapter (the scenic result list). */
public class CityAdapter extends cn.welnovel.adapter.CityAdapter {
	public CityAdapter(List<ScenicItem> list, Activity context) {
		super(list, context);
	}
}
