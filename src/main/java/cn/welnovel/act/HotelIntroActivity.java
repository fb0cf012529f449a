/*
 * Displays a hotel's name, address, introduction, amenity texts and four facility indicators from
 * a HotelDetail passed in the Intent, and offers back, home and call actions. onCreate runs init
 * to bind every view first, then initData, which depends on those bindings to attach click
 * listeners and fill the views. onClick routes the three buttons, and the call button opens a
 * confirmation dialog that dials the configured scenic number. Facility icons and texts change
 * only when the matching flag is 0; other values keep what the layout already shows.
 */
package cn.welnovel.act;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.domain.HotelDetail;
import cn.welnovel.global.Config;
import cn.welnovel.view.MyAlertDialog;

public class HotelIntroActivity extends Activity implements View.OnClickListener {
	private Button backBtn;
	private Button callBtn;
	private Button homeBtn;
	private TextView hotelNameTextView;
	private TextView hotelAddressTextView;
	private TextView hotelIntroTextView;
	private Dialog dialogCall;
	private TextView basicInfoTextView;
	private TextView diningFacilitiesTextView;
	private TextView recreationFacilitiesTextView;
	private TextView creditCardTextView;
	private ImageView wifiImg;
	private TextView wifiTextView;
	private ImageView pcImg;
	private TextView pcTextView;
	private ImageView mealImg;
	private TextView mealTextView;
	private ImageView ktvImg;
	private TextView ktvTextView;
	private HotelDetail detail;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_intro);
		init();
		initData();
	}
	/**
	 * 初始化组件
	 */
	public void init() {
		backBtn = (Button) findViewById(R.id.hotel_intro_back);
		callBtn = (Button) findViewById(R.id.hotel_intro_call);
		homeBtn = (Button) findViewById(R.id.hotel_intro_home);
		
		wifiTextView = (TextView) findViewById(R.id.wifi_TextView);
		pcTextView = (TextView) findViewById(R.id.pc_TextView);
		mealTextView = (TextView) findViewById(R.id.meal_TextView);
		ktvTextView =  (TextView) findViewById(R.id.ktv_TextView);
		hotelNameTextView = (TextView) findViewById(R.id.hotel_intro_name);
		hotelAddressTextView = (TextView) findViewById(R.id.hotel_intro_address);
		hotelIntroTextView = (TextView) findViewById(R.id.hotel_intro_content);
		basicInfoTextView = (TextView) findViewById(R.id.basic_info_TextView);
		diningFacilitiesTextView = (TextView) findViewById(R.id.dining_facilities_TextView);
		recreationFacilitiesTextView = (TextView) findViewById(R.id.recreation_facilities_TextView);
		creditCardTextView = (TextView) findViewById(R.id.credit_card_TextView);
		wifiImg = (ImageView) findViewById(R.id.wifi_img);
		pcImg = (ImageView) findViewById(R.id.pc_img);
		mealImg = (ImageView) findViewById(R.id.meal_img);
		ktvImg = (ImageView) findViewById(R.id.ktv_img);
	}
	/**
	 * 初始化数据
	 */
	public void initData() {
		// The extra must be stored under "hotelDetail"; when it is absent the listeners are still
		// attached but every view keeps its layout content.
		detail = (HotelDetail) getIntent().getSerializableExtra("hotelDetail");
		backBtn.setOnClickListener(this);
		callBtn.setOnClickListener(this);
		homeBtn.setOnClickListener(this);
		if (detail != null) {
			// Name and address get a blue label through Html.fromHtml and are trimmed, so both
			// must be non-null; the intro falls back to an empty string when null, and because it
			// also passes through fromHtml, any HTML markup in it is rendered.
			hotelNameTextView.setText(Html.fromHtml("<font color='#0FB3E8'>名称：</font>"+detail.getName().trim()));
			hotelAddressTextView.setText(Html.fromHtml("<font color='#0FB3E8'>地址：</font>"+detail.getAddress().trim()));
			hotelIntroTextView.setText(Html.fromHtml("<font color='#0FB3E8'>简介：</font>"+(detail.getIntroEditor()==null?
					"":detail.getIntroEditor())));
			
			basicInfoTextView.setText(detail.getDescription());
			diningFacilitiesTextView.setText(detail.getDiningAmenities());
			recreationFacilitiesTextView.setText(detail.getRecreationAmenities());
			creditCardTextView.setText(detail.getCreditCards());
			
			// Each flag equal to 0 switches icon and text to the "none" variant; for example
			// getHasWifi() returning 1 leaves the layout's WiFi icon and text unchanged.
			if (detail.getHasWifi() == 0) {
				wifiImg.setImageResource(R.drawable.hotel_info_050);
				wifiTextView.setText("无WIFI");
			}
			if (detail.getHasNet() == 0) {
				pcImg.setImageResource(R.drawable.hotel_info_060);
				pcTextView.setText("无宽带上网");
			}
			if (detail.getHasEat() == 0) {
				mealImg.setImageResource(R.drawable.hotel_info_070);
				mealTextView.setText("无餐厅");
			}
			if (detail.getHasKtv() == 0) {
				ktvImg.setImageResource(R.drawable.hotel_info_040);
				ktvTextView.setText("无KTV");
			}
		} 
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hotel_intro_back:
			finish();
			break;
		case R.id.hotel_intro_call:
			showDialogCall();
			break;
		case R.id.hotel_intro_home:
			// CLEAR_TOP with SINGLE_TOP returns to an existing Tab_HomeActivity in the task,
			// finishing the activities above it, and delivers the intent to that instance instead
			// of creating a new one.
			Intent intentHome = new Intent();
			intentHome.setClass(this, Tab_HomeActivity.class);
			intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intentHome.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intentHome);
			break;

		default:
			break;
		}
		
	}
	/**
	 * 拨打电话提示对话框
	 */
	public void showDialogCall() {
		// The dialog is kept in a field so both listeners can dismiss it; the first listener only
		// dismisses, the second dismisses and then dials Config.scenicTel.
		dialogCall = MyAlertDialog.getOkAndCancelDialog(
				this,
				"欢迎致电风景网" + "\n\n" + Config.scenicTel,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogCall.dismiss();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogCall.dismiss();
						// ACTION_CALL starts the call directly rather than opening the dialer,
						// which requires the CALL_PHONE permission.
						Intent telIntent = new Intent("android.intent.action.CALL",Uri.parse("tel:"+Config.scenicTel));
						startActivity(telIntent);
					}
				});
	}

}
