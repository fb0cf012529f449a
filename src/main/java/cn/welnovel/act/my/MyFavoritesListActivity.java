/*
 * Shows the user's favorites as a paged list behind a login. onCreate creates FavoritesHandler
 * before super.onCreate, binds the views, hides the "all" header and calls denglu(true). The
 * refreshData override starts the first load and attaches the item click and long-click listeners.
 * Loading and deleting run in background threads (LoadFavoritesTask, DeleteFavoriteTask), each
 * behind a progress dialog and only when the network is available. Reaching the list bottom sends
 * message 5 to the handler when the server's record count exceeds the items loaded so far.
 */
package cn.welnovel.act.my;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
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
import cn.welnovel.act.common.ShareActivity;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.callback.LoginCallback;
import cn.welnovel.domain.Myfavostvies;
import cn.welnovel.domain.reviewslistdelete;
import cn.welnovel.global.AppState;
import cn.welnovel.util.NetworkUtil;
import cn.welnovel.view.DialogUtil;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的收藏
 * 
 */
public class MyFavoritesListActivity extends BaseLoginActivity implements AbsListView.OnScrollListener, LoginCallback {
	Dialog dialog;
	ListView listView;
	RelativeLayout allLayout;
	TextView titleView, allText;
	ImageView allImage;
	// 点击item，初始化0
	int selectedIndex = 0;
	Handler handler;
	// 加载进度条
	ProgressDialog progressDialog;
	String[] tabTitles;
	Dialog closeDialog;
	int page = 1;
	Gson gson;
	Myfavostvies favorites;
	boolean loading;
	protected Dialog protectedDialog;
	reviewslistdelete deleteRequest;
	TextView tipsView;
	// 是否有下一页
	public boolean hasMore = true;
	public int pageSize = 1;

	BMapApiDemoApp app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		app = (BMapApiDemoApp) getApplication();
		// Created before super.onCreate, so it exists before any base-class setup runs.
		handler = new FavoritesHandler(this);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.myreviewslistlayout);
		gson = new Gson();

		titleView = (TextView) findViewById(R.id.mytitles);
		titleView.setText("我的收藏");

		allImage = (ImageView) findViewById(R.id.myreviewslistlayoutallimage);
		listView = (ListView) findViewById(R.id.myreviewslistlayoutlist);
		listView.setOnScrollListener(this);

		allLayout = (RelativeLayout) findViewById(R.id.myreviewslistlayoutall);
		allLayout.setOnClickListener(new FavoritesAllClickListener(this));
		allLayout.setVisibility(View.GONE);
		allText = (TextView) findViewById(R.id.myreviewslistlayoutalltext);
		allText.setText("我的门票收藏");

		// 提示文字，当没有评论容错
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the loaded list and the delete request when the activity ends.
		favorites = null;
		deleteRequest = null;
	}

	public void fanhui(View v) {
		finish();
	}

	public void delete(View v) {
		this.deleteFavorite();
	}

	public void colsedialog(View v) {
		closeDialog.dismiss();
	}

	public void deleteFavorite() {
		// loading holds network availability; when offline, no dialog appears and no request is
		// made.
		loading = NetworkUtil.isNetworkAvailable(this);
		if (loading) {
			progressDialog = DialogUtil.showProgressDialog(this);
			new Thread(new DeleteFavoriteTask(this)).start();
		}
	}

	// 加载收藏列表
	public void loadFavorites() {
		loading = NetworkUtil.isNetworkAvailable(this);
		if (loading) {
			progressDialog = DialogUtil.showProgressDialog(this);
			new Thread(new LoadFavoritesTask(this)).start();
		}
	}

	// 分享
	public void share(View v) {
		Intent intent = new Intent(this, ShareActivity.class);
		// Requires favorites to be loaded and selectedIndex to be within its list.
		AppState.currentTitle = favorites.getList().get(selectedIndex).getTitle();
		// 不将图片分享过去
		intent.putExtra("isSendPic", false);
		startActivity(intent);

	}

	@Override
	public void refreshData() {
		this.loadFavorites();
		// listView的监听器：点击、长按
		listView.setOnItemClickListener(new FavoriteItemClickListener(this));
		listView.setOnItemLongClickListener(new FavoriteItemLongClickListener(this));
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (hasMore) {
			if ((firstVisibleItem + visibleItemCount) == totalItemCount && totalItemCount > 0) {
				// Cleared before the record check, so the bottom triggers at most once until
				// something sets it true again, even when no more pages exist.
				hasMore = false;
				// record is a numeric string; for example, "25" with 10 items loaded sends message
				// 5.
				if (Integer.parseInt(favorites.getRecord()) > favorites.getList().size()) {
					handler.sendEmptyMessage(5);
				}
			}
		}
	}
}
