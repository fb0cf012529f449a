/*
 * Shows a submitted ticket order from intent extras and offers to continue booking. onCreate looks
 * up the views, then fillData copies eight string extras into them and attaches
 * SubmitClickListener to the submit button. jixuyuding reopens the scenic detail screen with the
 * scenic name and id cached in AppState.
 */
package cn.welnovel.act.ticket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.data.AppState;

import com.umeng.analytics.MobclickAgent;

/*** 预定提交订单 ***/
public class OrderSubmitActivity extends Activity {

	private TextView orderCodeText;
	private TextView scenicNameText;
	private TextView payTypeText;

	private TextView travelDayText;
	private TextView locationText;
	private TextView moneyText;
	private Button submitButton;
	private Intent intent;

	private TextView certificateText;

	private TextView duipiaoDayText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ordersubmit);
		initViews();
		fillData();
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

	private void initViews() {
		orderCodeText = (TextView) findViewById(R.id.ordersubmitcode);
		scenicNameText = (TextView) findViewById(R.id.ordersubmitscenicname);
		payTypeText = (TextView) findViewById(R.id.ordersubmitzhifu);
		travelDayText = (TextView) findViewById(R.id.ordersubmitchuyouday);
		locationText = (TextView) findViewById(R.id.ordersubmitdidian);
		moneyText = (TextView) findViewById(R.id.ordersubmitmoney);
		certificateText = (TextView) findViewById(R.id.ordersubmitpingzheng);
		duipiaoDayText = (TextView) findViewById(R.id.ordersubmitduipiaoday);
		submitButton = (Button) findViewById(R.id.ordersubmitok);
	}

	/** 填充信息 */
	private void fillData() {
		// These locals share names with several fields (payTypeText, moneyText, locationText), so
		// the assignments below use this. to reach the views. codeText holds the ProductName extra
		// and goes to scenicNameText, while the order code view shows OID.
		String OID = null, codeText = null, payTypeText = null, moneyText = null, traveldayText = null, locationText = null, certificate = null, duipiaoDay = null;
		intent = getIntent();
		OID = intent.getStringExtra("OID");
		codeText = intent.getStringExtra("ProductName");// 景区名称
		moneyText = intent.getStringExtra("Total");
		payTypeText = intent.getStringExtra("PayType");
		// Extra keys must match the sender exactly, including Postion, chuyou, pingzheng and
		// duipiao; a missing one yields null.
		locationText = intent.getStringExtra("Postion");
		traveldayText = intent.getStringExtra("chuyou");
		certificate = intent.getStringExtra("pingzheng");
		duipiaoDay = intent.getStringExtra("duipiao");
		this.orderCodeText.setText(OID);
		this.scenicNameText.setText(codeText);
		this.payTypeText.setText(payTypeText);
		this.travelDayText.setText(traveldayText);
		this.locationText.setText(locationText);
		// A yuan sign is prepended to the total; a missing Total extra shows as the text null
		// after the sign.
		this.moneyText.setText("￥" + moneyText);
		this.certificateText.setText(certificate);
		this.duipiaoDayText.setText(duipiaoDay);
		this.submitButton.setOnClickListener(new SubmitClickListener(this));
	}

	public void fanhui(View v) {
		finish();
	}// 返回

	public void jixuyuding(View v) {
		Intent intent = new Intent(this, TicketScenicdeTailedActivity.class);
		// TicketScenicdeTailedActivity stores these whenever it opens with a non-null id, so this
		// leads back to the last scenic spot opened there.
		intent.putExtra("name", AppState.scenicName);
		intent.putExtra("id", AppState.scenicId);
		startActivity(intent);
	}
}
