/*
 * Lists the activity items of one category. onCreate reads the category id and title from the
 * intent, creates SActiveHandler, shows a loading dialog and starts SActiveLoadThread. Results
 * come back through the handler. Fields such as items, footerView, actionButton and isLoading are
 * package-private for those helpers.
 */
package cn.welnovel.act.voice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.domain.ActivityItem;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动条目
 * 
 */
public class SActiveActivity extends Activity {
	List<ActivityItem> items;
	ProgressDialog progressDialog;
	boolean isLoading;
	String title;
	private TextView titleView;
	View footerView;
	int categoryId;
	ListView activityList;
	Handler handler;
	BMapApiDemoApp app;
	Button actionButton;

	/**
	 * 第一次加载条目
	 */
	private void loadActivities() {
		new SActiveLoadThread(this).start();
	}

	/**
	 * 初始化消息处理
	 */
	private void initHandler() {
		// Set before the load thread starts in onCreate, so the thread can always post to it.
		handler = new SActiveHandler(this);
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
		app = (BMapApiDemoApp) getApplication();
		initHandler();
		Intent intent = getIntent();
		// Defaults to category 14 when the intent has no "cid" extra.
		categoryId = intent.getIntExtra("cid", 14);
		title = intent.getStringExtra("title");
		setContentView(R.layout.sactive);
		activityList = (ListView) findViewById(R.id.scenichuodonglist); // 列表项
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(title);
		items = new ArrayList<ActivityItem>();
		// The loading dialog is shown here, not in loadActivities, so only the first load in
		// onCreate shows it.
		progressDialog = cn.welnovel.view.DialogUtil2.showLoading(SActiveActivity.this);
		loadActivities();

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
