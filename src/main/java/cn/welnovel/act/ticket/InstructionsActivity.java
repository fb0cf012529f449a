/*
 * Shows the booking notice screen by reusing the help_content layout: it sets the title, hides the
 * first content view and keeps the second for the text. onCreate stores the "id" extra, creates
 * the progress dialog and handler, and then calls xuzhi, which starts NoticeLoader on a new
 * thread.
 */
package cn.welnovel.act.ticket;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.view.DialogUtil2;

import com.umeng.analytics.MobclickAgent;

/** 预订须知Activity */
public class InstructionsActivity extends Activity {

	private TextView titleText;
	private TextView contentText;
	TextView detailText;
	String orderId;
	Handler handler;
	ProgressDialog loadingDialog;
	String pendingId = null;

	private void initHandler() {
		handler = new NoticeHandler(this);
	}

	/** 返回按钮单击处理 */
	public void fanhui(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_content);
		loadingDialog = DialogUtil2.createProgressDialog(this);
		// Null when the launching intent has no "id" extra.
		orderId = getIntent().getStringExtra("id");
		titleText = (TextView) findViewById(R.id.suntextbiao);
		titleText.setText("预订须知");
		contentText = (TextView) findViewById(R.id.helpContent);
		contentText.setVisibility(View.GONE);
		detailText = (TextView) findViewById(R.id.helpContent1);
		// initHandler runs before xuzhi, so the handler field is already set when the loader
		// thread starts.
		initHandler();
		xuzhi();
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

	public void xuzhi() {
		new Thread(new NoticeLoader(this)).start();
	}

}
