/*
 * Offers a phone call about rebooking or refunds, using AppState.scenicPhone. When no phone is
 * cached, onCreate starts PhoneLoader on a new thread if a network exists, or shows a toast if
 * not. When a phone is already cached, it sends message 2 to the handler at once. unsubscribe
 * dials the cached number and closes the screen.
 */
package cn.welnovel.act.ticket;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.data.AppState;
import cn.welnovel.util.NetworkUtil;
import cn.welnovel.view.DialogUtil2;
import cn.welnovel.view.ToastUtil;

import com.umeng.analytics.MobclickAgent;

/*** 重复预定/退票 提供了电话咨询 ****/
public class TicketUnsubscribeActivity extends Activity {

	/**
	 * Created in a field initialiser, so it already exists when onCreate may send message 2.
	 */
	Handler handler = new UnsubscribeHandler(this);
	TextView unsubscribeText;
	ProgressDialog loadingDialog;

	/*** 获取景区电话 ****/
	private void loadPhone() {
		final boolean hasNetwork = NetworkUtil.isNetworkAvailable(this);
		if (hasNetwork) {
			// The loading dialog is created only on the network path.
			loadingDialog = DialogUtil2.createProgressDialog(this);
			// 如果有网络就使用子线程加载数据
			new Thread(new PhoneLoader(this)).start();
		} else {
			ToastUtil.show(this, R.string.neterror);
		}
	}

	public void fanhui(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ticketunsubscribelsyout);
		unsubscribeText = (TextView) findViewById(R.id.unsubscribelayout);
		if (AppState.scenicPhone == null) {
			loadPhone();
		} else {
			handler.sendEmptyMessage(2);
		}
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

	/*** 电话咨询 ***/
	public void unsubscribe(View v) {
		// ACTION_CALL dials directly and needs the CALL_PHONE permission. Without a loaded
		// phone nothing is dialled.
		if (AppState.scenicPhone == null) {
			ToastUtil.show(this, R.string.neterror);
			return;
		}
		Intent phoneIntent = new Intent("android.intent.action.CALL",
				Uri.parse("tel:" + AppState.scenicPhone));
		startActivity(phoneIntent);
		// Finishes right after starting the call, so leaving the dialer does not return to this
		// screen.
		finish();
	}

}
