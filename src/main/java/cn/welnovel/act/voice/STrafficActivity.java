/*
 * Shows traffic information for a scenic spot. onCreate sets the title from the "title" extra,
 * creates STrafficHandler and starts STrafficLoader on a worker thread. The loader and handler
 * fill trafficItems, isLoaded and strView.
 */
package cn.welnovel.act.voice;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.domain.TrafficItem;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 交通界面
 * 
 */
public class STrafficActivity extends Activity {
	/**
	 * Created with the instance, so the list is empty but never null before loading.
	 */
	List<TrafficItem> trafficItems = new ArrayList<TrafficItem>();
	private TextView titleView;
	String title;
	Handler handler;
	boolean isLoaded;
	TextView strView;

	/**
	 * 交通数据加载处理
	 */
	private void initHandler() {
		handler = new STrafficHandler(this);
	}

	/**
	 * 返回
	 * 
	 * @param view
	 */
	public void fanhui(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initHandler();
		setContentView(R.layout.straffic);
		titleView = (TextView) findViewById(R.id.title);
		strView = (TextView) findViewById(R.id.strtv);
		title = getIntent().getStringExtra("title");
		titleView.setText(title);
		// Starts after the views and handler exist, so the handler can update strView when results
		// arrive.
		new Thread(new STrafficLoader(this)).start();
	}

	/**
	 * 统计
	 */
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
