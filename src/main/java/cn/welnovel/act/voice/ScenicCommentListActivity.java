/*
 * Lists a scenic spot's comments one page at a time. onCreate parses the total from the
 * "commentCount" extra and sets up the views, the scroll listener and CommentListHandler. Each
 * onResume resets the lists and page and loads the first page again. When scrolling stops at the
 * last loaded row while fewer than the total are loaded, the next page is fetched by
 * CommentListLoader on a worker thread.
 */
package cn.welnovel.act.voice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.act.common.CommentActivity;
import cn.welnovel.domain.myreviewslist;
import cn.welnovel.domain.myreviewslistdome;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 景点吐槽列表
 */
public class ScenicCommentListActivity extends Activity implements
		AbsListView.OnScrollListener {
	ListView commentList; // 吐槽列表
	myreviewslist commentAdapter; // 吐槽适配器
	ProgressDialog progressDialog;
	boolean isNetworkOk;
	/**
	 * 分页数
	 */
	int page = 1;
	/**
	 * 将要加载的数据
	 */
	List<myreviewslistdome> allComments;
	/**
	 * 已加载的数据
	 */
	List<myreviewslistdome> loadedComments;
	/**
	 * 最后可见条目索引
	 */
	private int lastVisibleIndex = 0;
	TextView countView; // 吐槽数量
	/**
	 * Guards against starting a second load. onScrollStateChanged clears it, and nothing in this
	 * class sets it back to true.
	 */
	boolean hasMore = true;
	private String commentType; // 点评分类
	private String commentCount; //点评个数
	Handler handler;
	int totalCount;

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
		setContentView(R.layout.scenic_comment_list);
		commentCount = getIntent().getStringExtra("commentCount");
		commentType = getIntent()
				.getStringExtra("commentType");
		// Integer.parseInt throws NumberFormatException when the extra is missing or not a whole
		// number.
		totalCount = Integer.parseInt(commentCount);
		initViews();
		initScrollListener();
		// The handler is created in onCreate, before onResume calls loadComments, which may post
		// to it straight away.
		initHandler();
	}

	// 初始化吐槽界面
	private void initViews() {
		((TextView) findViewById(R.id.nav_title))
				.setText(cn.welnovel.data.AppState.scenicName);
		countView = (TextView) findViewById(R.id.countShowText);
		commentList = (ListView) findViewById(R.id.commentlist);
		countView.setText(this.getResources().getString(
				R.string.voice_detail_comment_str1)
				+ commentCount
				+ this.getResources().getString(
						R.string.voice_detail_comment_str2));
	}

	// 滚动监听
	private void initScrollListener() {
		commentList.setOnScrollListener(this);
	}

	// 跳转到写评论界面
	public void writeComment(View v) {
		Intent intent = new Intent(ScenicCommentListActivity.this,
				CommentActivity.class);
		intent.putExtra("commentType", commentType);
		startActivity(intent);
	}
	
	/**
	 * 获取网络数据，提交到该界面
	 */
	private void loadComments(){
		// The dialog is shown even without a network, and message -1 then reports that case to the
		// handler.
		progressDialog = cn.welnovel.view.DialogUtil2.showLoading(this);
		isNetworkOk = cn.welnovel.util.NetworkUtil.isNetworkAvailable(this);
		// The page is incremented before loading, so after onResume sets it to 0 the first load
		// asks for page 1.
		page ++;
		//联网
		 if (isNetworkOk) {
				new Thread(new CommentListLoader(this)).start();
				
			}else{
				handler.sendEmptyMessage(-1);
			}
		
	}
	
	/**
	 * 初始化消息处理
	 */
	private void initHandler(){
		handler = new CommentListHandler(this);
	}

	/**
	 *  统计
	 */
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
		// Runs on every resume, including the return from writeComment, so the list is reloaded
		// from page 1 and any posted comment can appear.
		allComments = new ArrayList<myreviewslistdome>();
		loadedComments = new ArrayList<myreviewslistdome>();
		page = 0;
		loadComments();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Index of the last row on screen. For example, first visible 5 with 10 visible rows gives
		// 14.
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// For example, with 20 loaded, a total of 55 and row 19 visible when scrolling stops, the
		// next page is loaded. With 55 of 55 loaded nothing happens.
		if (lastVisibleIndex == loadedComments.size() - 1
				&& loadedComments.size() < totalCount
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& hasMore) {
			hasMore = false;
			loadComments();
		}
	}
}
