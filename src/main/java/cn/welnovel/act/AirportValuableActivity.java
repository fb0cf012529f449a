/*
 * Builds the airport hub screen: it finds eight clickable views, gives them all one shared click
 * listener, and routes each click by view id. The back button closes the screen and the guide
 * button opens AirportGuideActivity; the other views are registered but have no matching case.
 */
package cn.welnovel.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.welnovel.R;

/**
 * 
 * 类描述:机场指南主界面
 * 
 */
public class AirportValuableActivity extends Activity {

	private Button backBtn;// 返回键
	/** 线上票务 */
	private TextView inlandTicketBtn;
	/** 选择机场 */
	private Button selectAirportBtn;
	/** 机场轻轨 */
	private Button airportMetroBtn;
	/** 机场出租车 */
	private Button airportTaxiBtn;
	/** 机场官方电话 */
	private Button airportTelBtn;
	/** 机场电话簿 */
	private Button airportTelCollectBtn;
	/** 机场指南 */
	private Button airportGuideBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_airport_valuable);
		// init must run before initData, since initData attaches listeners to the fields that init
		// fills; reversed, those fields would still be null.
		init();
		initData();
	}

	public void init() {
		backBtn = (Button) findViewById(R.id.airportValueActivity_bt_back);
		inlandTicketBtn = (TextView) findViewById(R.id.airportValueActivity_tv_inland);
		selectAirportBtn = (Button) findViewById(R.id.airportValueActivity_select_airport);
		airportMetroBtn = (Button) findViewById(R.id.airportValueActivity_airport_metro);
		airportTaxiBtn = (Button) findViewById(R.id.airportValueActivity_airport_taxi);
		airportTelBtn = (Button) findViewById(R.id.airportValueActivity_airport_tel);
		airportTelCollectBtn = (Button) findViewById(R.id.airportValueActivity_airport_tel_collect);
		airportGuideBtn = (Button) findViewById(R.id.airportValueActivity_airport_guide);

	}

	public void initData() {
		backBtn.setOnClickListener(myClickListener);
		inlandTicketBtn.setOnClickListener(myClickListener);
		selectAirportBtn.setOnClickListener(myClickListener);
		airportMetroBtn.setOnClickListener(myClickListener);
		airportTaxiBtn.setOnClickListener(myClickListener);
		airportTelBtn.setOnClickListener(myClickListener);
		airportTelCollectBtn.setOnClickListener(myClickListener);
		airportGuideBtn.setOnClickListener(myClickListener);
	}

	/**
	 * One listener serves all eight views, so a new view needs both a setOnClickListener call and
	 * a case in the switch below.
	 */
	private android.view.View.OnClickListener myClickListener=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			Intent intent=new Intent();
			// Clicks on the other six views match no case and do nothing, and the Intent built
			// above is then simply dropped.
			switch (v.getId()) {
			case R.id.airportValueActivity_bt_back: {
				finish();
				break;
			}

			case R.id.airportValueActivity_airport_guide: {
				intent.setClass(AirportValuableActivity.this,
						AirportGuideActivity.class);
				startActivity(intent);
				break;
			}

			}
		}
		
	};

}
