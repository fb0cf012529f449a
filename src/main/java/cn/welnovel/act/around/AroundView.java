package cn.welnovel.act.around;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welnovel.act.CircumActivity;
import cn.welnovel.act.DesktopActivity;
import cn.welnovel.act.desktop.DesktopPage;
import cn.welnovel.global.Config;

/**
 * The desktop's "around me" page: where the device is, and the way into what is near it (eat,
 * stay, sights, traffic, fun), shown around the device's location. Without a location it asks
 * for one (type 8).
 */
public class AroundView extends DesktopPage {
	private TextView placeView;

	public AroundView(Context context, Activity activity) {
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
		placeView = new TextView(activity);
		Button around = new Button(activity);
		around.setText("查看周边");
		around.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Config.BaiduLat == 0 && Config.BaiduLng == 0) {
					requestCallback.onMessage(8, null);
					return;
				}
				Config.scenicLat = Config.BaiduLat;
				Config.scenicLng = Config.BaiduLng;
				activity.startActivity(new Intent(activity, CircumActivity.class));
			}
		});
		layout.addView(menu);
		layout.addView(placeView);
		layout.addView(around);
		layout.setBackgroundColor(0xffffffff);
		view = layout;
	}

	@Override
	public void initData() {
		refresh();
	}

	@Override
	public void refresh() {
		placeView.setText(Config.CURR_ADDRESS != null ? Config.CURR_ADDRESS
				: Config.CITY_NAME != null ? Config.CITY_NAME : "正在定位...");
	}

	public void pauseView() {
	}
}
