package cn.welnovel.act.yey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welnovel.act.DesktopActivity;
import cn.welnovel.act.HotelSearchActivity;
import cn.welnovel.act.desktop.DesktopPage;
import cn.welnovel.global.Config;

/** The desktop's self-drive page: the city one is in, and a hotel to stay at on the way. */
public class DrivingView extends DesktopPage {

	public DrivingView(Context context, Activity activity) {
		super(activity);
	}

	@Override
	public void initView() {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		Button menu = new Button(activity);
		menu.setText("菜单");
		menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DesktopActivity.frame.toggle();
			}
		});
		TextView city = new TextView(activity);
		city.setText("自驾游 · " + (Config.CITY_NAME == null ? "" : Config.CITY_NAME));
		Button hotels = new Button(activity);
		hotels.setText("沿途酒店");
		hotels.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity, HotelSearchActivity.class));
			}
		});
		layout.addView(menu);
		layout.addView(city);
		layout.addView(hotels);
		layout.setBackgroundColor(0xffffffff);
		view = layout;
	}

	@Override
	public void initData() {
	}
}
