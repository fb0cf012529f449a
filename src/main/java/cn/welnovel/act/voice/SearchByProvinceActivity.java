/*
 * Lists the scenic spots of one city and loads further pages as the user scrolls. onCreate resets
 * AppState.searchPage to 1 and reads isPiao, CName and CityId from the intent. onStart sends
 * message 1 to the handler when scenicList already has rows, and otherwise loads the first page on
 * a thread. onScroll starts LoadScenicListRunnable when the last row is visible, canLoadMore is
 * set and the server total exceeds the loaded count. It clears canLoadMore so that repeated scroll
 * callbacks do not start more loads.
 */
package cn.welnovel.act.voice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.adapter.CityAdapter;
import cn.welnovel.global.AppState;
import cn.welnovel.domain.ScenicList;
import cn.welnovel.view.DialogUtil2;

import com.umeng.analytics.MobclickAgent;

public class SearchByProvinceActivity extends Activity implements
		OnScrollListener {

	ProgressDialog progressDialog;
	ListView listView;

	/**
	 * onScroll compares this list's total count with its row count to decide whether another page
	 * exists.
	 */
	ScenicList scenicList;
	ScenicList pendingList;

	String cityId;

	Handler handler;
	boolean scrolled;

	CityAdapter cityAdapter;

	private void initHandler() {

		handler = new FocusHandler(this);
	}

	/**
	 * Shows the progress dialog before FetchFocusTask starts on its own thread.
	 */
	private void loadScenicList() {
		progressDialog = DialogUtil2.createProgressDialog(this);
		new Thread(new FetchFocusTask(this)).start();
	}

	public void fanhui(View v) {
		this.finish();
	}

	// activity

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.search_byprovince);
		this.initHandler();

		AppState.searchPage = 1;
		listView = (ListView) findViewById(R.id.searchbycity_lv);
		listView.setOnScrollListener(this);

		TextView titleTv = (TextView) findViewById(R.id.title);
		if (getIntent() != null) {

			isPiao = getIntent().getBooleanExtra("isPiao", false);
		}
		// The title prefix depends on isPiao and wraps the city name from the "CName" extra.
		if (isPiao) {
			titleTv.setText("景区门票【" + getIntent().getStringExtra("CName") + "】");
		} else {
			titleTv.setText("语音导游【" + getIntent().getStringExtra("CName") + "】");
		}
		cityId = getIntent().getStringExtra("CityId");// 从前一Activity获取城市ID

	}

	@Override
	protected void onDestroy() {
		// Drops only references to non-empty lists; an empty list keeps its reference.
		if (this.scenicList != null && this.scenicList.getResult().size() > 0) {
			this.scenicList = null;
		}
		if (this.pendingList != null && this.pendingList.getResult().size() > 0) {
			this.pendingList = null;
		}
		super.onDestroy();
	}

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

	// scrolling
	boolean canLoadMore = true;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// True when the last visible row is the last row. For example, first 15, visible 5 and
		// total 20 gives 15 + 5 = 20.
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount > 0 && canLoadMore) {

			// More rows are fetched only when the total exceeds the loaded count. With 20
			// loaded, a total of 35 or 28 loads more, while a total of 20 does not.
			if (Integer.parseInt(this.scenicList.getTCount()) > this.scenicList
					.getResult().size()) {
				canLoadMore = false;
				progressDialog = DialogUtil2.createProgressDialog(this);
				new Thread(new LoadScenicListRunnable(this)).start();
			}

		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (this.cityAdapter != null) {
			// The adapter is marked busy only while a fling is in progress; touch scrolling and
			// idle both clear the flag.
			switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				cityAdapter.setBusy(false);
				break;
			case OnScrollListener.SCROLL_STATE_IDLE:
				cityAdapter.setBusy(false);
				break;
			case OnScrollListener.SCROLL_STATE_FLING:
				cityAdapter.setBusy(true);
				break;

			}
		}

	}

	@Override
	public void onStart() {
		super.onStart();

		// A list kept from earlier is shown again through message 1 instead of being fetched
		// again.
		if (this.scenicList != null && this.scenicList.getResult().size() > 0) {
			handler.sendEmptyMessage(1);
		} else {
			loadScenicList();
		}
	}

	/**
	 * Set in onCreate from the "isPiao" extra, false when absent, and used to choose the title
	 * prefix.
	 */
	boolean isPiao;
}
