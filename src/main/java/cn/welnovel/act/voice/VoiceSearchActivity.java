/*
 * Searches scenic areas by keyword and lists the results page by page, loading the next page when
 * the list is scrolled to its end. Each request runs on its own thread, captures the current page
 * and searchId, and posts the parsed ScenicList to handler. Handler appends the page to results
 * and builds or refreshes the CityAdapter on the main thread. searchId lets handler discard pages
 * from an earlier keyword, and canLoadMore keeps a single page request in flight at a time.
 */
package cn.welnovel.act.voice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import cn.welnovel.R;
import cn.welnovel.adapter.CityAdapter;
import cn.welnovel.domain.ScenicList;
import cn.welnovel.util.NetUtil;
import cn.welnovel.util.ParseGetRequest;
import cn.welnovel.view.ToastUtil;

import com.umeng.analytics.MobclickAgent;

public class VoiceSearchActivity extends Activity implements AbsListView.OnScrollListener{

	private EditText keywordEdit;
	Button searchButton;
	ListView resultList;

	ProgressDialog progressDialog;

	/**
	 * 门票搜索模式
	 * */
	boolean piaoMode;
	/**
	 * 网络是否可用变量
	 * */
	private boolean networkAvailable;

	CityAdapter searchAdapter;
	/**
	 * Holds every page for the current keyword; doSearch clears it, and the adapter shares its
	 * list.
	 */
	ScenicList results = new ScenicList();
	ScenicList lastResult;
	int page = 1;
	/**
	 * Incremented for each new keyword; a response whose arg1 differs is dropped.
	 */
	int searchId;
	/**
	 * Total hit count from the last response, kept as a string; it starts at "0" so no extra page
	 * loads before a result arrives.
	 */
	String totalCount ="0";
	private void addSearchWatcher() {
		keywordEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	String keyword;

	/**
	 * Network state comes from onCreate only and is not rechecked here. Resetting searchAdapter to
	 * null makes handler create a new adapter for the first page.
	 */
	private void doSearch(String keyword) {
		if (networkAvailable) {
			searchAdapter = null;
			results.getResult().clear();
			page = 1;
			searchId++;
			startSearchTask(keyword);
		} else {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			ToastUtil.show(this, R.string.neterror);
		}

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 0:
				ToastUtil.show(VoiceSearchActivity.this, "搜索无结果");
				break;
			case 1:
				// Late pages from an older keyword are skipped, for example a page sent with id 1
				// that arrives after searchId became 2.
				if (msg.arg1 != searchId) {
					break;
				}
				ScenicList found = (ScenicList) msg.obj;
				totalCount = found.getTCount();
				results.getResult().addAll(found.getResult());
				// An empty list shows "no results".
				if (results.getResult().size() == 0) {
					ToastUtil.show(VoiceSearchActivity.this, "搜索无结果");
					break;
				}
				//如果searchAdapter为空，建立一个
				if(searchAdapter ==null){
				searchAdapter = new CityAdapter(results
						.getResult(), VoiceSearchActivity.this);
				resultList.setAdapter(searchAdapter);
				}else{
					//如果非空，表明为同一个key word
					searchAdapter.notifyDataSetChanged();
				}
				
				canLoadMore = true;
				break;
			case 2:
				// error
				ToastUtil.show(VoiceSearchActivity.this, "连接服务器失败");
				// The failed page number is rolled back so the next scroll asks for it again; page
				// 1 stays 1. This case has no searchId check.
				if (page > 1) {
					page--;
				}
				canLoadMore = true;
				break;
			}
		}

	};

	private void bindViews() {
		keywordEdit = (EditText) findViewById(R.id.attractionsticketsedit);
		searchButton = (Button) findViewById(R.id.sunperipherysousuo);
		resultList = (ListView) findViewById(R.id.searchresult_lv);
		resultList.setOnScrollListener(this);
		if (getIntent() != null) {
			piaoMode = getIntent().getBooleanExtra("isPiao", false);
		}

	}

	private void startSearchTask(final String keyword) {
		progressDialog = ProgressDialog
		.show(this, "", "数据加载中. 请稍后", true);
		progressDialog.setCancelable(true);
		// Cancelling only closes the dialog; the thread keeps running and its result is still
		// posted.
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
			}
		});
		// Page and id are copied now because the fields may change before the thread runs.
		final int requestPage = page;
		final int requestId = searchId;
		Thread searchTask = new Thread(new Runnable() {
			public void run() {
				ScenicList found;
				// Any Throwable or a null result becomes message 2; piaoMode is passed negated.
				try {
					found = ParseGetRequest.getSearchResult(keyword, !piaoMode, requestPage);
				} catch (Throwable e) {
					found = null;
				}
				if (found == null) {
					handler.sendEmptyMessage(2);
					return;
				}
				handler.obtainMessage(1, requestId, 0, found).sendToTarget();
			}
		});
		searchTask.start();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voice_search);
		networkAvailable = NetUtil.isNetworkAvailable(this);
		bindViews();
		addSearchWatcher();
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

	public boolean canLoadMore = true;

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Fires when the last row is visible. Clearing canLoadMore blocks further requests until
		// handler processes the reply; with totalCount "25" and 20 rows loaded, page moves to 2
		// and is fetched.
		if (canLoadMore && firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount > 0) {
			canLoadMore = false;
			if(Integer.parseInt(totalCount)>results.getResult().size()){
				page++;
				startSearchTask(keyword);
			}
			
		}

	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (searchAdapter != null) {
			switch (scrollState) {
			case SCROLL_STATE_FLING:
				// The adapter is marked busy only while the list flings.
				searchAdapter.setBusy(true);
				break;
			case SCROLL_STATE_IDLE:
				searchAdapter.setBusy(false);
				break;
			case SCROLL_STATE_TOUCH_SCROLL:
				searchAdapter.setBusy(false);
				break;
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// On each start the last keyword is searched again, or else the "keyWord" extra, so
		// returning to the screen reloads results from page 1.
		if (keyword != null) {
			search(keyword);
		} else {
			if (getIntent().getStringExtra("keyWord") != null) {
				search(getIntent().getStringExtra("keyWord"));
			}
		}

	}

	public void search(View v) {
		page=1;
		keyword = keywordEdit.getText().toString().trim();
		search(keyword);
	}

	public void search(String keyword) {
		this.keyword = keyword;
		// A null or empty keyword only shows a prompt; search(View) trims the text first, so input
		// of only spaces counts as empty.
		if (keyword != null && !"".equals(keyword)) {
			doSearch(keyword);
		} else{
			ToastUtil.show(this,"请输入景区关键字内容。");
		}
	}
}
