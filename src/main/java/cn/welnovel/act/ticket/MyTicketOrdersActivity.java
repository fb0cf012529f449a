/*
 * Lists the user's ticket orders in a paged ListView, after a login step. onCreate creates the
 * handler first, then wires the back button, the all-orders row, the bottom bar and the list
 * listeners. It then registers itself as the login callback and calls denglu(true). onLogin
 * re-reads the user id and starts OrdersLoader on a new thread when a network is available;
 * otherwise it sends message -1. Scrolling to the end sends message 3 while currentPage has not
 * passed totalPages.
 */
package cn.welnovel.act.ticket;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.act.base.BaseLoginActivity;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.callback.LoginCallback;
import cn.welnovel.data.AppState;
import cn.welnovel.util.NetworkUtil;
import cn.welnovel.view.DialogUtil2;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyTicketOrdersActivity extends BaseLoginActivity implements
		OnScrollListener, LoginCallback {

	String[] statusTitles;
	Intent intent;

	Dialog dialog; // 选择
	Button backButton;
	ListView orderList;
	cn.welnovel.domain.OrderQuery orderInfo;
	List<cn.welnovel.domain.TicketOrder> orders;
	private ClickListener clickListener;
	/**
	 * Starts at 1; onScroll asks for more only while currentPage <= totalPages.
	 */
	int currentPage = 1;
	LinearLayout bottomBar;

	cn.welnovel.domain.OrderQuery queryInfo = new cn.welnovel.domain.OrderQuery();
	boolean hasNetwork;
	protected Dialog waitDialog;
	int loadedCount = 0;
	/**
	 * Defaults to 0, so the onScroll condition stays false until totalPages is at least
	 * currentPage.
	 */
	int totalPages;
	ImageView allOrdersImage;
	RelativeLayout allOrdersLayout;
	TextView allOrdersText;
	Handler handler;
	ProgressDialog loadingDialog;
	TextView tipsText;
	BMapApiDemoApp app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		/*** 初始化Handler对象 ***/
		handler = new OrdersHandler(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myticketorderslist);
		app = (BMapApiDemoApp) getApplication();
		getIntent();
		clickListener = new ClickListener(this);
		backButton = (Button) findViewById(R.id.fanhui);
		// The back button and the all-orders row each get their own ClickListener, while the
		// bottom bar shares clickListener.
		backButton.setOnClickListener(new ClickListener(this));
		AppState.userId = AppState.prefs.getString("userid");

		/*** 初始化全部订单 ***/
		allOrdersImage = (ImageView) findViewById(R.id.ticketdrderslistallimage);
		allOrdersLayout = (RelativeLayout) findViewById(R.id.ticketdrderslistall);
		allOrdersLayout.setOnClickListener(new ClickListener(this));
		allOrdersText = (TextView) findViewById(R.id.ticketdrderslistalltext);
		bottomBar = (LinearLayout) findViewById(R.id.myticketdrdersbottom);
		bottomBar.setOnClickListener(clickListener);
		orders = new ArrayList<cn.welnovel.domain.TicketOrder>();
		orderList = (ListView) findViewById(R.id.myoderlist);
		orderList.setOnScrollListener(this);
		orderList.setOnItemClickListener(new OrderItemClickListener(this));
		tipsText = (TextView) findViewById(R.id.tips);
		/**** 先登录 ****/
		this.loginCallback = this;
		denglu(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}



	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fires when the last row is visible and the list is not empty. For example, first item 5
		// plus 5 visible rows equals 10 total, so with currentPage 1 and totalPages 2 it sends
		// message 3. The totalItemCount > 0 test stops an empty list from matching 0 + 0 == 0. The
		// message is sent again on each scroll callback while the list stays at the bottom.
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount > 0 && currentPage <= totalPages) {
			handler.sendEmptyMessage(3);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onLogin() {
		// Re-reads userid at login time instead of relying on the value read in onCreate.
		AppState.userId = AppState.prefs.getString("userid");
		loadingDialog = DialogUtil2.createProgressDialog(this);
		hasNetwork = NetworkUtil.isNetworkAvailable(this);
		if (hasNetwork) {
			new Thread(new OrdersLoader(this)).start();
		} else {
			// Without a network no thread starts; message -1 goes straight to the handler.
			handler.sendEmptyMessage(-1);
		}
	}
}
