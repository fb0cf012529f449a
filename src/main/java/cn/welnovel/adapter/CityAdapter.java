package cn.welnovel.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welnovel.domain.ScenicItem;
import cn.welnovel.global.AppState;
import cn.welnovel.global.Config;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import smartcity.homeui.activity.ScenicDetailActivity;

/**
 * 景点搜索结果列表:每行景点图片、名称和等级、简介。滑动中(busy)不加载图片。点击一行进入该景区的详情。
 */
public class CityAdapter extends BaseAdapter {
	private final List<ScenicItem> list;
	private final Activity context;
	private boolean busy;

	public CityAdapter(List<ScenicItem> list, Activity context) {
		this.list = list;
		this.context = context;
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
		if (!busy) {
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.setPadding(12, 12, 12, 12);
			ImageView image = new ImageView(context);
			row.addView(image, new LinearLayout.LayoutParams(120, 90));
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(LinearLayout.VERTICAL);
			texts.addView(new TextView(context));
			texts.addView(new TextView(context));
			row.addView(texts);
		}
		final ScenicItem item = list.get(position);
		LinearLayout texts = (LinearLayout) row.getChildAt(1);
		((TextView) texts.getChildAt(0)).setText(item.getName() + "  " + item.getGrade());
		((TextView) texts.getChildAt(1)).setText(item.getInfo());
		if (!busy) {
			ImageLoader.getInstance().displayImage(item.getPicPath(), (ImageView) row.getChildAt(0));
		}
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppState.scenicId = Config.scenicId = item.getId();
				AppState.scenicName = Config.scenicName = item.getName();
				if (item.getLat() != null && !"".equals(item.getLat())) {
					Config.scenicLat = Double.valueOf(item.getLat());
					Config.scenicLng = Double.valueOf(item.getLon());
				}
				context.startActivity(new Intent(context, ScenicDetailActivity.class));
			}
		});
		return row;
	}
}
