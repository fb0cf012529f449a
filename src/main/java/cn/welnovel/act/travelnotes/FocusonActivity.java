/*
 * Lists "master" users from the server with a gender filter and lets the user follow or unfollow
 * one. It is the third page of the square screen, and top buttons 1 and 2 reopen
 * TravelsSquareActivity. loadUsers and attend pick a URL and run a task on a worker thread; when
 * loggedIn is false they send handler message 0 instead. The gender buttons only set genderFilter
 * and send message 1, and updateAttendCount does the same after changing follow state and fan
 * count. users is filled outside this file, and currentUserId and attendFlag select the target and
 * the action.
 */
package cn.welnovel.act.travelnotes;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.act.base.BaseLoginActivity;
import cn.welnovel.callback.LoginCallback;
import cn.welnovel.common.AppState;
import cn.welnovel.domain.FocusItem;
import cn.welnovel.util.NetworkUtil;
import cn.welnovel.view.DialogUtil2;
import cn.welnovel.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class FocusonActivity extends BaseLoginActivity implements View.OnClickListener,LoginCallback{

	private TextView bootemsOneText;
	private TextView bootemsTwoText;
	private TextView bootemsThreeText;
	private Intent intent;
	private Button topButtonOne;
	private Button topButtonTwo;
	private Button topButtonThree;
	Button nvButton;
	Button nanButton;
	Button allButton;
	private LinearLayout bootemsOneLayout;
	private LinearLayout bootemsTwoLayout;
	private LinearLayout bootemsThreeLayout;
	private ImageView tripIcon;
	private ImageView shareIcon;
	private ImageView myIcon;
	
	List<FocusItem> users = null;
	List<FocusItem> maleUsers = new ArrayList<FocusItem>();
	List<FocusItem> femaleUsers = new ArrayList<FocusItem>();
	
	/**
	 * 2 means all users, 0 male and 1 female, matching the all, nan and nv button handlers.
	 */
	int genderFilter = 2;
	/**
	 * When true, attend sends a follow request and updateAttendCount adds a fan. When false, it
	 * sends an unfollow request and removes one.
	 */
	boolean attendFlag = true;
	String url;
	String currentUserId;
	String userName;
	
	FocusUserAdapter adapter;
	ListView focusListView;
	Handler handler;
	ProgressDialog loadingDialog;
	protected boolean loggedIn;
	
	private void initHandler() {
		handler = new FocusHandler(this);
	}
	
	/**
	 * Only an exact match of the literal sex value goes to maleUsers. Any other value, null
	 * included, goes to femaleUsers. Both lists are rebuilt from scratch on each call.
	 */
	final void splitUsersByGender() {
		maleUsers = new ArrayList<FocusItem>();
		femaleUsers = new ArrayList<FocusItem>();
		for(int i=0;i<users.size();i++) {
			if("男".equals(users.get(i).getSex())) {
				maleUsers.add(users.get(i));
			}else 
				femaleUsers.add(users.get(i));
		}
	}
	
	final void loadUsers(int gender) {
		// The dialog is created here but not shown. Showing it is left to other code.
		loadingDialog = DialogUtil2.createProgressDialog(this);
		loadingDialog.setCanceledOnTouchOutside(false);
		if(loggedIn) {
			// Without the success flag, the request is sent with loginUId=0. Only page 1 is ever
			// asked for, with 10 users per page.
			if("success".equals(AppState.preferences.getString("dengluflag"))) {
				url = "http://android.travelsite.example/Track/GetTrackMasterUser.aspx?loginUId=" + AppState.preferences.getString("userid") +"&sex="+gender+"&curpage=1&pageCount=10";
			}else {
				url = "http://android.travelsite.example/Track/GetTrackMasterUser.aspx?loginUId=0&sex=" + gender + "&curpage=1&pageCount=10";
			}
			new Thread(new FocusLoadTask(this)).start();
		}else {
			handler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Every entry whose id equals currentUserId is updated, not just the first. fansCount is
	 * stored as text, so "5" becomes "6" on a follow or "4" on an unfollow. A value that is not
	 * numeric makes parseInt throw NumberFormatException.
	 */
	final void updateAttendCount() {
		for(int i=0;i<users.size();i++) {
			if(currentUserId.equals(users.get(i).getUserId())) {
				if(attendFlag) {
					users.get(i).setAttended("true");
					users.get(i).setFansCount(String.valueOf(Integer.parseInt(users.get(i).getFansCount()) + 1));
				}else {
					users.get(i).setAttended("false");
					users.get(i).setFansCount(String.valueOf(Integer.parseInt(users.get(i).getFansCount()) - 1));
				}
			}
		}
		handler.sendEmptyMessage(1);
	}
	
	
	
	public void retryLogin() {
		if(NetworkUtil.isNetworkAvailable(this)) {
			// Retries only while the network is available; otherwise it shows the network toast.
			super.denglu(false);
		}else {
			ToastUtil.showToast(this, R.string.network);
		}
	}
	
	public void switchPage(int which) {
		switch(which) {
		case 1:
			{
			Intent pageIntent = new Intent(this,TravelsSquareActivity.class);
			pageIntent.putExtra("pullint", 1);
			startActivity(pageIntent);
			
			this.finish();
			break;
			}
		case 2:
			{
			Intent pageIntent = new Intent(this,TravelsSquareActivity.class);
			pageIntent.putExtra("pullint", 2);
			startActivity(pageIntent);
			
			this.finish();
			break;
			}
		case 3:
			// Case 3 stays on this activity and only highlights the third top button.
			this.topButtonThree.setBackgroundResource(R.drawable.travelsquarelayouttopbutton);
			this.topButtonOne.setBackgroundColor(Color.TRANSPARENT);
			this.topButtonTwo.setBackgroundColor(Color.TRANSPARENT);
			
			break;
		default:
			break;
		}
	}
	

	//全体用户 gender 2
	public void all(View v) {
		genderFilter =2;
		nvButton.setBackgroundResource(R.drawable.travelssquareall);
		allButton.setBackgroundResource(R.drawable.travelssquareall1);
		nanButton.setBackgroundResource(R.drawable.travelssquareall);
		handler.sendEmptyMessage(1);
	}

	//关注或取消关注用户
	public void attend(int position) {
		loadingDialog = DialogUtil2.createProgressDialog(this);
		if(loggedIn) {
			if(attendFlag) {	//现在开始关注
				url = "http://android.travelsite.example/Track/AddAttentMU.aspx?loginUId=" + AppState.preferences.getString("userid") + "&curUId=" + currentUserId;
			}else {
				url = "http://android.travelsite.example/Track/CancelAttent.aspx?loginUId="+ AppState.preferences.getString("userid") + "&curUId=" + currentUserId;
			}
			// The list position is handed to the task together with the URL chosen from
			// attendFlag.
			new Thread(new AttendTask(this, position)).start();
		}else {
			handler.sendEmptyMessage(0);
		}
	}
	
	//登陆后
	@Override
	public void onLoginSuccess() {
		// After login, attend is called with the fixed position 3.
		attend(3);
	}
	
	//男性用户 gender ０
	public void nan(View v) {
		genderFilter =0;
		nvButton.setBackgroundResource(R.drawable.travelssquareall);
		allButton.setBackgroundResource(R.drawable.travelssquareall);
		nanButton.setBackgroundResource(R.drawable.travelssquarealltwo1);
		handler.sendEmptyMessage(1);
	}
	
	//女性用户  gender 1
	public void nv(View v) {
		nvButton.setBackgroundResource(R.drawable.travelssquareallone1);
		allButton.setBackgroundResource(R.drawable.travelssquareall);
		nanButton.setBackgroundResource(R.drawable.travelssquareall);
		genderFilter = 1;
		handler.sendEmptyMessage(1);
	}
	
	@Override
	public void onClick(View v) {
		// The first bottom tab just finishes this screen. The other two open their screens and
		// finish this one, so it is not kept on the back stack.
		switch(v.getId()) {
		case R.id.travlebase_bootemsone:
			finish();
			break;
		case R.id.travlebase_bootemstwo:
			intent = new Intent(this,TravelsSquareActivity.class);
			startActivity(intent);
			
			this.finish();
			break;
		case R.id.travlebase_bootemsthree:
			intent = new Intent(this, MyTravelsActivity.class);
			intent.putExtra("num", 1);
			startActivity(intent);
			
			this.finish();
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travelsquarelayoutthree);
		context = this;
		initHandler();
		// loggedIn holds network availability as measured once at creation, and is not rechecked
		// later.
		loggedIn = NetworkUtil.isNetworkAvailable(this);
		nvButton=(Button) findViewById(R.id.travelsquaerlayoutthreenv);
		nanButton=(Button) findViewById(R.id.travelsquaerlayoutthreenan);
		allButton=(Button) findViewById(R.id.travelsquaerlayoutthreeall);
		focusListView = (ListView) findViewById(R.id.focusonlistview);
		topButtonOne=(Button) findViewById(R.id.travelsquarelayouttopbuttonone);
		topButtonOne.setOnClickListener(new TopButtonOneListener2(this));
		topButtonTwo=(Button) findViewById(R.id.travelsquarelayouttopbuttontwo);
		topButtonTwo.setOnClickListener(new TopButtonTwoListener2(this));
		topButtonThree=(Button) findViewById(R.id.travelsquarelayouttopbuttonthree);
		topButtonThree.setOnClickListener(new TopButtonThreeListener2(this));
		
		bootemsOneLayout= (LinearLayout) findViewById(R.id.travlebase_bootemsone);
		bootemsTwoLayout= (LinearLayout) findViewById(R.id.travlebase_bootemstwo);
		bootemsThreeLayout= (LinearLayout) findViewById(R.id.travlebase_bootemsthree);
		
		bootemsOneText = (TextView) findViewById(R.id.travlebase_bootemsonetext);
		bootemsTwoText = (TextView) findViewById(R.id.travlebase_bootemstwotext);
		bootemsThreeText = (TextView) findViewById(R.id.travlebase_bootemsthreetext);
		tripIcon = (ImageView) findViewById(R.id.travlebase_tripiv);
		shareIcon = (ImageView) findViewById(R.id.travlebase_shareiv);
		myIcon = (ImageView) findViewById(R.id.travlebase_myiv);
		bootemsOneLayout.setOnClickListener(this);
		bootemsTwoLayout.setOnClickListener(this);
		bootemsThreeLayout.setOnClickListener(this);
		
		// The first load always asks for gender 2, meaning all users, whatever genderFilter holds.
		loadUsers(2);
	}

}
