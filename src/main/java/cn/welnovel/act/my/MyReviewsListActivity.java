/*
 * Shows the user's reviews behind a login, using the same layout and the same flow as the
 * favorites list. ReviewsHandler is created before super.onCreate, and denglu(true) requests
 * login. The refreshData override loads through LoadMoreReviewsTask and attaches a long-click
 * listener. Each network action shows its progress dialog first and dismisses it when offline.
 * Scrolling to the bottom bumps pageCount and sends message 5 while the server reports more
 * records than are loaded.
 */
package cn.welnovel.act.my;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.act.base.BaseLoginActivity;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.callback.LoginCallback;
import cn.welnovel.domain.myreviewslist;
import cn.welnovel.domain.reviewslistdelete;
import cn.welnovel.util.NetworkUtil;
import cn.welnovel.view.DialogUtil;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的评论
 * 
 */
public class MyReviewsListActivity extends BaseLoginActivity implements AbsListView.OnScrollListener, LoginCallback {

	Dialog dialog;
	ListView listView;
	RelativeLayout allLayout;
	TextView allText;
	ImageView allImage;
	// 点击item，初始化0
	int selectedIndex = 0;
	Handler handler;
	// 加载进度条
	ProgressDialog progressDialog;
	String[] tabTitles;
	Dialog closeDialog;
	int page = 0;
	Gson gson;
	myreviewslist reviews;
	boolean loading;
	protected Dialog protectedDialog;
	reviewslistdelete deleteRequest;
	TextView tipsView;
	/**
	 * Page number for paged loading, starting at 1 and incremented by onScroll.
	 */
	int pageCount = 1;
	boolean hasMore = true;
	BMapApiDemoApp app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		app = (BMapApiDemoApp) getApplication();
		handler = new ReviewsHandler(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myreviewslistlayout);
		gson = new Gson();
		allImage = (ImageView) findViewById(R.id.myreviewslistlayoutallimage);
		listView = (ListView) findViewById(R.id.myreviewslistlayoutlist);
		listView.setOnScrollListener(this);

		allLayout = (RelativeLayout) findViewById(R.id.myreviewslistlayoutall);
		allLayout.setOnClickListener(new ReviewAllClickListener(this));

		allText = (TextView) findViewById(R.id.myreviewslistlayoutalltext);
		tipsView = (TextView) findViewById(R.id.tips);

		// Registers this activity with the base class before login is requested.
		loginActivity = this;
		denglu(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void fanhui(View v) {
		finish();
	}

	public void delete(View v) {
		this.deleteReview();
	}

	public void colsedialog(View v) {
		closeDialog.dismiss();
	}

	public void deleteReview() {
		// The dialog is shown before the network check, so the offline branch must dismiss it.
		progressDialog = DialogUtil.showProgressDialog(this);
		loading = NetworkUtil.isNetworkAvailable(this);
		if (loading) {
			new Thread(new DeleteReviewTask(this)).start();
		} else {
			progressDialog.dismiss();
		}
	}

	public void loadReviews() {
		progressDialog = DialogUtil.showProgressDialog(this);
		loading = NetworkUtil.isNetworkAvailable(this);
		if (loading) {
			new Thread(new LoadReviewsTask(this)).start();
		} else {
			progressDialog.dismiss();
		}
	}

	public void loadMoreReviews() {
		progressDialog = DialogUtil.showProgressDialog(this);
		loading = NetworkUtil.isNetworkAvailable(this);
		if (loading) {
			new Thread(new LoadMoreReviewsTask(this)).start();
		} else {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (hasMore) {
			if ((firstVisibleItem + visibleItemCount) == totalItemCount && totalItemCount > 0) {
				// For example, record "30" with 10 results sets hasMore false, raises pageCount
				// from 1 to 2 and sends message 5. When everything is loaded, hasMore stays true
				// and this check repeats on each bottom scroll.
				if (Integer.parseInt(reviews.getRecord()) > reviews.getResult().size()) {
					hasMore = false;
					pageCount = pageCount + 1;
					handler.sendEmptyMessage(5);
				}
			}
		}
	}

	@Override
	public void refreshData() {
		// The initial load after login goes through LoadMoreReviewsTask; loadReviews is not called
		// here.
		this.loadMoreReviews();
		// 长按监听器
		listView.setOnItemLongClickListener(new ReviewLongClickListener(this));
	}
}
