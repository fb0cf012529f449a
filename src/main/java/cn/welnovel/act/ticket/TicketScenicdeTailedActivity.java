/*
 * Shows the ticket list for one scenic spot named by the "name" and "id" extras. onCreate prepares
 * an xml folder when an SD card exists, replaces AppState.prefs with a new SharedPrefs for
 * "denglu", shows a shortened title and caches the name and id in AppState. Once the handler
 * exists, it starts ScenicDetailLoader on a new thread.
 */
package cn.welnovel.act.ticket;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.data.AppState;
import cn.welnovel.util.SharedPrefs;
import cn.welnovel.view.DialogUtil2;

import com.umeng.analytics.MobclickAgent;

import java.io.File;

/*** 详细票务信息列表页面 ***/
public class TicketScenicdeTailedActivity extends Activity {

	String scenicId;
	String scenicName;
	String listTitle;
	Handler handler;

	ListView ticketList;
	ProgressDialog loadingDialog;
	cn.welnovel.domain.ScenicDetail2 scenicDetail;
	private TextView detailText;
	File xmlDir;
	TextView nameText;

	private void initHandler() {
		handler = new ScenicHandler(this);
	}

	public void fanhui(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ticketscenicdetailed);
		if (AppState.hasSdCard) {
			xmlDir = new File(AppState.rootPath + "/ticket/xml");
			xmlDir.mkdirs();
		}
		loadingDialog = DialogUtil2.createProgressDialog(this);
		/***** 读取用户存储的信息 *****/
		AppState.prefs = new SharedPrefs(this, "denglu");
		ticketList = (ListView) findViewById(R.id.ticketscenicdetaillistq);
		nameText = (TextView) findViewById(R.id.ticketscenicdename);
		Intent intent = getIntent();
		scenicName = intent.getStringExtra("name");
		scenicId = intent.getStringExtra("id");
		// 景区名字过长的处理
		if (scenicName != null) {
			// Names under six characters are shown whole; longer ones keep the first five
			// characters plus "...", so a seven-character name shows five characters and the
			// ellipsis.
			if (scenicName.length() < 6) { // 如果小于6个字符的话就不截取了
				nameText.setText(scenicName);
			} else {
				nameText.setText(scenicName.substring(0, 5) + "...");
			}
		}
		// Only a non-null id updates the cache that OrderSubmitActivity's jixuyuding uses to
		// reopen this screen; the name is stored along with it even if it is null.
		if (scenicId != null) {
			AppState.scenicName = scenicName;
			AppState.scenicId = scenicId;
		}
		detailText = (TextView) findViewById(R.id.ticketscenicdetailedtextview);
		// The handler is created before the loader thread starts.
		initHandler();
		new Thread(new ScenicDetailLoader(this)).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
		MobclickAgent.onEventEnd(this, "ticket_list");
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		MobclickAgent.onEventBegin(this, "ticket_list");
		super.onResume();
	}

}
