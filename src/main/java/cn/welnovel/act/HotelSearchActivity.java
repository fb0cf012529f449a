/*
 * Collects a city, an optional keyword and check-in/check-out dates, then opens HotelListActivity
 * with them. onCreate binds the views, builds the main-thread handler and then calls initData,
 * which picks the city and sets default dates one and two days ahead. Tapping a date row opens a
 * bottom dialog holding a CalendarPickerView. posTime records which date is being edited, so
 * response() knows which date to store, moves the check-out limits and recounts the nights. The
 * chosen city comes back from CityChooseActivity through onActivityResult.
 */
package cn.welnovel.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.global.Config;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.util.ParseGetRequest;
import cn.welnovel.view.MyAlertDialog;
import cn.welnovel.view.MyToast;

import com.squareup.timessquare.CalendarPickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class HotelSearchActivity extends Activity implements View.OnClickListener,CalendarPickerView.OnDateResponseListener {
	private Button backBtn,callBtn,homeBtn,searchBtn;
	private Dialog dialogCall;
	private TextView cityTextView,nearHotelTextView,enterTimeTextView,leaveTimeTextView,numStayTextView;
	private EditText keywordEditText;
	private LinearLayout city_LinearLayout,enterTimeLinearLayout,leaveTimeLinearLayout;
	private String cityCode,cityName,enterStr,leaveStr;
	private Date enterTime,leaveTime;
	/**
	 * Which date the open picker edits: 0 for check-in, 1 for check-out. onClick sets it before
	 * the dialog opens, and response() reads it.
	 */
	private int posTime=0;
	/**
	 * Limits passed to calendar.init. The check-in limits are fixed in initData. The check-out
	 * limits are recomputed in response() each time check-in changes.
	 */
	private Date enterMinTime,enterMaxTime,leaveMinTime,leaveMaxTime;
	private CalendarPickerView calendar;
	private AlertDialog dialog;
	private final int GET_CURR_CITY=1;
	private Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_search);
		init();
		// The handler must exist before initData, because getCurrCity's worker thread posts to it.
		getHandler();
		initData();
	}
	
	public void init(){
		backBtn=(Button)findViewById(R.id.hotel_search_back);
		callBtn=(Button)findViewById(R.id.hotel_search_call);
		homeBtn=(Button)findViewById(R.id.hotel_search_home);
		searchBtn=(Button)findViewById(R.id.search_hotel);
		cityTextView=(TextView)findViewById(R.id.city_textView);
		nearHotelTextView=(TextView)findViewById(R.id.near_hotel_textView);
		enterTimeTextView=(TextView)findViewById(R.id.enter_time_textView);
		leaveTimeTextView=(TextView)findViewById(R.id.leave_time_textView);
		numStayTextView=(TextView)findViewById(R.id.num_stay);
		keywordEditText=(EditText)findViewById(R.id.hotel_keyword);
		city_LinearLayout=(LinearLayout)findViewById(R.id.city_LinearLayout);
		enterTimeLinearLayout=(LinearLayout)findViewById(R.id.enter_time_LinearLayout);
		leaveTimeLinearLayout=(LinearLayout)findViewById(R.id.leave_time_LinearLayout);
	}
	
	public void initData(){
		// A city already stored in Config is reused without locating again. Otherwise the network
		// type decides between locating and the fixed default.
		if(Config.CITY_NAME != null && !"".equals(Config.CITY_NAME)){
			cityName=Config.CITY_NAME;
			cityTextView.setText(cityName);
		}else{
			if(GetNetworkInfo.checkNetType(this) == 1){ //网络类型为1时定位当前城市，否则设置为默认城市北京市
				getCurrCity();
			}else{
				cityName="北京市";
				cityTextView.setText(cityName);
			}
		}
		// Truncating to midnight makes every date a whole number of days apart, so the division in
		// setNumStay gives exact nights.
		Calendar cal=Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.MILLISECOND, 0);
		
		cal.add(Calendar.DAY_OF_MONTH, 1);//入住时间
		enterTime=enterMinTime=cal.getTime();//最小入住时间
		
		cal.add(Calendar.DAY_OF_MONTH, 1);//离店时间
		leaveTime=leaveMinTime=cal.getTime();//最小离店时间
		
		enterStr=getDateStr(enterTime);
		// cal still holds the check-out date here, so this equals getDateStr(leaveTime).
		leaveStr=getDateStr(cal.getTime());
		enterTimeTextView.setText(enterStr);
		leaveTimeTextView.setText(leaveStr);
		
		// Check-out may be at most 28 nights after the default check-in. Opened on the 10th:
		// check-in 11th, check-out 12th, latest check-out 12 + 27 = 39th, which is 28 days after
		// the 11th.
		cal.add(Calendar.DAY_OF_MONTH, 27);
		leaveMaxTime=cal.getTime();//最大离店时间
		
		// A fresh Calendar from today: check-in may be chosen up to 90 days ahead. The day is
		// added before the time is cleared, but the result is the same midnight.
		cal=Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, 90);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.MILLISECOND, 0);
		enterMaxTime=cal.getTime();//最大入住时间
		// With the defaults this shows one night.
		setNumStay();
		
		backBtn.setOnClickListener(this);
		callBtn.setOnClickListener(this);
		homeBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		city_LinearLayout.setOnClickListener(this);
		nearHotelTextView.setOnClickListener(this);
		enterTimeLinearLayout.setOnClickListener(this);
		leaveTimeLinearLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hotel_search_back:
			finish();
			break;
		case R.id.hotel_search_call:
			showDialogCall();
			break;
		case R.id.hotel_search_home:
			finish();
			break;
		case R.id.city_LinearLayout:
			Intent cityIntent=new Intent(HotelSearchActivity.this,CityChooseActivity.class);
			cityIntent.putExtra("cityType", 2);
			// Request code 2. onActivityResult checks the result code, not this request code.
			startActivityForResult(cityIntent, 2);
			break;
		case R.id.near_hotel_textView:
			// Nearby search needs both coordinates to be non-zero. It sends only the dates and the
			// isNear flag, no city.
			if(Config.BaiduLat != 0 && Config.BaiduLng != 0){
				Intent intentMap=new Intent(HotelSearchActivity.this,HotelListActivity.class);
				intentMap.putExtra("enterTime", enterTime);
				intentMap.putExtra("leaveTime", leaveTime);
				intentMap.putExtra("isNear", true);
				startActivity(intentMap);
			}else{
				MyToast.showToast(HotelSearchActivity.this, "未获取到您当前的位置");
			}
			
			break;
		case R.id.enter_time_LinearLayout:
			posTime=0;
			// showFilterDialog creates the calendar field, so init can only run after it. The
			// current date and its limits are passed in.
			showFilterDialog();
			calendar.init(enterTime,enterMinTime,enterMaxTime,null);
			break;
		case R.id.leave_time_LinearLayout:
			posTime=1;
			showFilterDialog();
			calendar.init(leaveTime,leaveMinTime,leaveMaxTime,null);
			break;
		case R.id.search_hotel:
			Intent intent=new Intent(HotelSearchActivity.this,HotelListActivity.class);
			intent.putExtra("cityCode", cityCode);
			intent.putExtra("cityName", cityName);
			intent.putExtra("keyword", keywordEditText.getText().toString().trim());
			intent.putExtra("enterTime", enterTime);
			intent.putExtra("leaveTime", leaveTime);
			startActivity(intent);
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 2 replaces the city. A cancelled or other result leaves the city
		// unchanged.
		if(resultCode == 2){
			cityCode=data.getStringExtra("cityCode");
			cityName=data.getStringExtra("cityName");
			cityTextView.setText(cityName);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void showDialogCall(){
		// The first listener only closes the dialog. The second closes it and starts ACTION_CALL
		// to Config.scenicTel, which dials directly instead of opening the dialer.
		dialogCall=MyAlertDialog.getOkAndCancelDialog(this, "欢迎致电示例旅行客服专线\n\n"+Config.scenicTel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogCall.dismiss();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogCall.dismiss();
				Intent telIntent = new Intent(Intent.ACTION_CALL, 
						Uri.parse("tel:"+Config.scenicTel));
				startActivity(telIntent);
			}
		});
	}

	@Override
	public void response(Date date) {
		// Check-in branch. The earliest check-out always becomes the day after the new check-in.
		if(posTime==0){
			enterTime=date;
			enterStr=getDateStr(enterTime);
			enterTimeTextView.setText(enterStr);
			
			Calendar cal=Calendar.getInstance();
			cal.setTime(date);
			cal.add(Calendar.DAY_OF_MONTH, 1);
			// A check-in on or after the current check-out pushes check-out to the next day.
			// Example: stay 11th–12th, new check-in 15th, so check-out becomes 16th. Otherwise
			// check-out is kept and only its lower limit moves.
			if(enterTime.getTime() >= leaveTime.getTime()){
				leaveTime=leaveMinTime=cal.getTime();
				leaveStr=getDateStr(leaveTime);
				leaveTimeTextView.setText(leaveStr);
			}else{
				leaveMinTime=cal.getTime();
			}
			
			
			// The latest check-out becomes check-in + 28 days, capped at the latest check-in date.
			// If even the earliest check-out is past that cap, both limits collapse to the
			// earliest check-out. Example with the cap at day 90: check-in day 80 gives 108,
			// capped to 90. Check-in day 90 gives earliest check-out 91, so the latest is 91 too.
			cal.add(Calendar.DAY_OF_MONTH, 27);
			leaveMaxTime=cal.getTime();
			if(leaveMaxTime.getTime() >= enterMaxTime.getTime()){
				if(leaveMinTime.getTime() >= enterMaxTime.getTime()){
					leaveMaxTime=leaveMinTime;
				}else{
					leaveMaxTime=enterMaxTime;
				}
			}
			// A kept check-out may now fall outside the shorter window. Example: stay day 70–90,
			// new check-in day 60, latest check-out 88, so check-out resets to day 61.
			if(leaveTime.getTime() > leaveMaxTime.getTime()){
				leaveTime=leaveMinTime;
				leaveStr=getDateStr(leaveTime);
				leaveTimeTextView.setText(leaveStr);
			}
		}else{
			// The check-out branch stores the date as given. Its limits were already applied when
			// the picker was set up in onClick.
			leaveTime=date;
			leaveStr=getDateStr(leaveTime);
			leaveTimeTextView.setText(leaveStr);
		}
		setNumStay();
		// Closes the dialog most recently created by showFilterDialog.
		dialog.dismiss();
	}
	
	private String getDateStr(Date date){
		// Formats with the device's default time zone, matching the midnight Calendar values
		// above.
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}
	
	private void setNumStay(){
		// Milliseconds to days by integer division. The 11th to the 12th at midnight is 86,400,000
		// ms, which gives 1.
		long quot=(leaveTime.getTime() - enterTime.getTime()) / 1000 / 60 / 60 / 24;
		numStayTextView.setText("共"+quot+"晚");
	}
	
	private void showFilterDialog(){
		// Each tap builds a new dialog and overwrites the field, so response() dismisses only the
		// latest one.
		dialog=new AlertDialog.Builder(this).create();
		
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		Window window=dialog.getWindow();
		window.setWindowAnimations(R.style.window_anim_style);
		// Layout, gravity and size are set on the window after show(). The result is a full-width
		// panel at the bottom, 60% of the screen height.
		window.setContentView(R.layout.activity_calendar_view);
		window.setGravity(Gravity.BOTTOM);
		WindowManager m=getWindowManager();
		Display d=m.getDefaultDisplay();
		android.view.WindowManager.LayoutParams p=window.getAttributes();
		p.height=(int)(d.getHeight() * 0.6);
		p.width=d.getWidth();
		
		window.setAttributes(p);
		
		// The picker lives inside the dialog's layout, so it is looked up through the window. Its
		// listener sends picked dates back to response().
		calendar=(CalendarPickerView)window.findViewById(R.id.calendar_view);
		
		calendar.setOnDateResponseListener(this);
	}
	
	private void getCurrCity(){
		// Without a connection only a toast is shown, and the city label keeps whatever it had.
		boolean netConnection = GetNetworkInfo.getNetwork(this);
		if (netConnection) {
			cityTextView.setText("定位中...");
			// The lookup runs off the main thread. The handler, which is bound to the main thread
			// because it was created in onCreate, puts cityName into the label.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Storing the city in Config as well means later visits take the shortcut
						// in initData. On an exception the default city is shown instead.
						cityName=Config.CITY_NAME=ParseGetRequest.getCurrCity();
						handler.sendEmptyMessage(GET_CURR_CITY);
					} catch (Exception e) {
						e.printStackTrace();
						cityName="北京市";
						handler.sendEmptyMessage(GET_CURR_CITY);
					}
				}
			}).start();
		} else {
			MyToast.showToast(HotelSearchActivity.this, R.string.neterror);
		}
	}
	
	/**
	 * 获取handler
	 */
	private void getHandler() {
		// Runs on the main thread that created it. GET_CURR_CITY only copies cityName, already
		// written by the worker, into the label.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case GET_CURR_CITY:
					cityTextView.setText(cityName);
					break;
				}
			}

		};
	}
}
