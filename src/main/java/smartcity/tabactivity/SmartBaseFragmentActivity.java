/*
 * Base activity that records the context and reports resume and pause to MobclickAgent analytics.
 * Subclasses that call setOnKeyBack(true) turn the back key into an exit confirmation. Confirming
 * resets the stored login state and temporary files, and then kills the app process.
 */
package smartcity.tabactivity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.welnovel.global.Config;
import cn.welnovel.util.FileUtil;
import cn.welnovel.util.SpTools;
import cn.welnovel.view.MyAlertDialog;

import com.umeng.analytics.MobclickAgent;

import smartcity.mineui.activity.BaseActivity;
import smartcity.mineui.bean.UserConfig;

public class SmartBaseFragmentActivity extends BaseActivity {
	
	protected Context mContext;
	private boolean onKeyBack;
	private Dialog dialogExit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}
	
	/* 
	 * 返回键时弹出退出应用确认框
	 */ 
	protected void setOnKeyBack(boolean flag){
		this.onKeyBack = flag;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	        boolean flag = true;
			// When the confirmation is enabled, back shows the dialog and returns true, so the
			// default back handling is skipped. All other keys go to the superclass.
			if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && onKeyBack){
				getKeyDialog();
			}else{
				flag = super.onKeyDown(keyCode, event);
			}
			return flag;
	}

	protected void getKeyDialog(){
		dialogExit = MyAlertDialog.getOkAndCancelDialog(mContext, "确定退出应用？", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogExit.dismiss();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pwd = UserConfig.getStringToShare(mContext, "password");
				// The dengluflag entry is set to "false" only when no password is stored.
				if("".equals(pwd)){
					UserConfig.saveToShare(mContext, "dengluflag", "false");
				}
				dialogExit.dismiss();
				exit();
			}
		});
	}
	
	/**
	 * Runs in this order: clear the Config.EDITOR preferences, then save autoShowPicInWifi again
	 * so the clear does not lose it. Then drop keepLoginState, delete the temp folder and notify
	 * analytics. killProcess comes last because nothing after it runs.
	 */
	protected void exit(){
		Config.EDITOR.clear().commit();
		SpTools.putBoolean(getApplicationContext(), "autoShowPicInWifi", Config.autoShowPicInWifi);
		UserConfig.saveToShare(mContext, "keepLoginState", "false");
		FileUtil.delFolder(Config.mobilePath + "/temp");
		MobclickAgent.onKillProcess(this);
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	@Override protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
