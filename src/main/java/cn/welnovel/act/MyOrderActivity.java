/*
 * Shows three order categories (hotel, vacation, ticket). A tap stores a category code and opens
 * MyOrderListActivity with it as "orderType" if the stored "dengluflag" is "success". Otherwise it
 * sets a pending flag and calls the inherited denglu. Either onLoginSuccess or onResume carries
 * out the pending navigation and then resets the flag. A receiver registered in onCreate and
 * unregistered in onDestroy finishes the screen on Tab_HomeActivity.fINISH_ACTIVITY. The back key
 * instead asks whether to quit the whole process.
 */
package cn.welnovel.act;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.act.base.BaseLoginActivity;
import cn.welnovel.global.Config;
import cn.welnovel.interfaces.LoginSuccessListener;
import cn.welnovel.util.FileUtil;
import cn.welnovel.view.MyAlertDialog;

public class MyOrderActivity extends BaseLoginActivity implements View.OnClickListener,LoginSuccessListener{

	/**
	 * Category sent to the list: 1 hotel, 2 vacation, 3 ticket; a click from any other view leaves
	 * the previous value in place.
	 */
	private int orderType = 0;
	private int action = 0;//0 什么也不做  1跳转到订单列表页面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_order);
		// Hands this activity to the inherited loginListener field so the base class can reach
		// onLoginSuccess.
		loginListener=this;
		findviews();
		regist();
	}
	private void findviews() {
        TextView tv_hotel = (TextView)findViewById(R.id.indentActivity_tv_hotel);
        tv_hotel.setOnClickListener(this);
        TextView tv_vacation = (TextView)findViewById(R.id.indentActivity_tv_vacation);
        tv_vacation.setOnClickListener(this);
        TextView tv_ticket = (TextView)findViewById(R.id.indentActivity_tv_ticket);
        tv_ticket.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.indentActivity_tv_hotel:
			orderType = 1;
			break;
		case R.id.indentActivity_tv_vacation:
			orderType = 2;
			break;
		case R.id.indentActivity_tv_ticket:
			orderType = 3;
			break;
		}
		// Only the exact string "success" counts as logged in; null or "false", as written on
		// exit, takes the login branch.
		if ("success".equals(Config.PREFERENCESLOGIN.read("dengluflag"))) {// 判断登录是否成功
			Intent intent = new Intent(MyOrderActivity.this,MyOrderListActivity.class);
			intent.putExtra("orderType", orderType);
			startActivity(intent);
		}else{
			// Marks the list as pending until login completes.
			action = 1;
			denglu(false);
		}
	}
	@Override
	public void onLoginSuccess(){
		//登录成功监听
		if(action == 1){//跳转到订单列表页面
			Intent intent = new Intent(MyOrderActivity.this,MyOrderListActivity.class);
			intent.putExtra("orderType", orderType);
			startActivity(intent);
		}
		// Reset runs whether or not navigation happened, so the list opens once even if onResume
		// also runs after login.
		action = 0;//动作完成  下方动作完成后恢复默认标识状态
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Handles login that finished while this screen was paused: the inherited dialog is closed
		// and any pending list is opened.
		if ("success".equals(Config.PREFERENCESLOGIN.read("dengluflag"))) {//登录成功
			if(dialog!=null){//消除登录框
				dialog.dismiss();
			}
			if(action == 1){
				Intent intent = new Intent(MyOrderActivity.this,MyOrderListActivity.class);
				intent.putExtra("orderType", orderType);
				startActivity(intent);
			}
			action = 0;//动作完成  恢复默认标识状态
		}
	}
	//结束当前activity
		/*     广播    */
		private BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// This local String shadows the int field action; only the intent's action is
				// compared.
				String action = intent.getAction();
				if (Tab_HomeActivity.fINISH_ACTIVITY.equals(action)) {
					finish();
				} 
			}
		};
		public void regist() {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Tab_HomeActivity.fINISH_ACTIVITY);
			registerReceiver(receiver, filter);// 注册
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			if(receiver!=null){
				unregisterReceiver(receiver);// 取消注册
			}
		};
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean result;
			// Returning true consumes Back, so the activity is not popped; other keys get default
			// handling.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				getKeyDialog();
				result = true;
			} else {
				result = super.onKeyDown(keyCode, event);
			}
			return result;
		}

		private Dialog ad;
		private Dialog dialogExit;
		private void getKeyDialog() {
			ad = MyAlertDialog.getOkAndCancelDialog(this, "确定退出应用？",
					new View.OnClickListener() {// 取消事件
						@Override
						public void onClick(View v) {
							ad.dismiss();
						}
					}, new View.OnClickListener() {// 确认事件
						@Override
						public void onClick(View v) {
							String psw = Config.PREFERENCESLOGIN.read("password");// 密码
							 
							// The login flag is cleared only when no password is saved, so users
							// with a stored password stay marked as logged in.
							if (psw == null || "".equals(psw)) {
								Config.PREFERENCESLOGIN.save("dengluflag", "false");
							}
							ad.dismiss();// 关闭dialog
							exit();// 退出应用
						}
					});
		}

		// 退出应用
		private void exit() {
			Config.PREFERENCESLOGIN.save("keepLoginState", "false");// 给保持登录状态下一次关闭客户端后需要设置false
			// The temp folder is removed before the process is killed, since nothing runs after
			// killProcess.
			FileUtil.delFolder(Config.mobilePath+"/temp");// 删除缓存
			 
			android.os.Process.killProcess(android.os.Process.myPid());
		}

}
