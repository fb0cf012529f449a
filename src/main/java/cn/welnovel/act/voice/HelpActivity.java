/*
 * Shows the help screen: a list of help questions from string resources, plus a customer line and
 * an order line fetched over the network. onCreate fills the list and hands clicks to
 * HelpItemClickListener, which gets both the question and the content arrays. It then starts
 * HelpInfoLoader on a worker thread with a loading dialog, and replies come back through
 * HelpHandler. customerTel and orderTel are package-private and are read by showTelephones and the
 * two call buttons.
 */
package cn.welnovel.act.voice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.welnovel.R;

import com.umeng.analytics.MobclickAgent;

/**
 * 帮助首页
 * 
 */
public class HelpActivity extends Activity {
	/**
	 * Stays null until something outside this class sets it. dianhua, and dianhuaorder for
	 * orderTel, do nothing while the value is null or empty.
	 */
	String customerTel;
	String orderTel;
	ProgressDialog loadData;
	Handler handler = new HelpHandler(this);

	/**
	 * 联网加载帮助数据
	 */
	private void loadTelephones() {
		// Without a network only a toast is shown: no dialog and no loader thread, so both numbers
		// stay null and the call buttons stay inert.
		if (cn.welnovel.util.NetworkUtil.isNetworkAvailable(HelpActivity.this)) {
			loadData = cn.welnovel.view.DialogUtil2.showLoading(HelpActivity.this);
			new Thread(new HelpInfoLoader(this)).start();
		} else {
			cn.welnovel.view.ToastUtil.show(HelpActivity.this, R.string.neterror);
		}
		
	}

	/**
	 * 显示客服热线和订购热线
	 */
	final void showTelephones() {
		TextView view =(TextView) findViewById(R.id.customerTel);
		TextView orderView = (TextView) findViewById(R.id.orderTel);
		view.setText(getResources().getString(R.string.hotline)+customerTel);
		orderView.setText(getResources().getString(R.string.orderline)+orderTel);
	}

	public void dianhua(View view) {
		if (customerTel != null && !"".equals(customerTel)) {
			// The "android.intent.action.CALL" action places the call directly rather than opening
			// the dialer with the number filled in.
			Intent intent = new Intent("android.intent.action.CALL",
					Uri.parse("tel:" + customerTel));
			startActivity(intent);
		}
	}
	
	public void dianhuaorder(View view){
		if (orderTel != null && !"".equals(orderTel)) {
			Intent intent = new Intent("android.intent.action.CALL",
					Uri.parse("tel:" + orderTel));
			startActivity(intent);
		}
	}

	public void fanhui(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.help);
		ListView lv = (ListView) findViewById(R.id.helpinfo_lv);
		// The adapter shows only the questions. The contents array is passed to the click listener
		// alongside them.
		final String[] helpInfos = getResources().getStringArray(
				R.array.help_question);
		final String[] helpContents = getResources().getStringArray(
				R.array.help_content);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				HelpActivity.this, R.layout.help_list_item, R.id.help_content,
				helpInfos);
		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new HelpItemClickListener(this, helpInfos,
				helpContents));
		// Runs after the list is wired, so the help questions are usable even when the network is
		// down.
		loadTelephones();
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

}
