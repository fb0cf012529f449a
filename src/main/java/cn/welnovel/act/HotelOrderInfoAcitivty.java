/*
 * Loads one hotel order by its id from a remote service and shows its details. init binds views
 * and listeners, reads "orderId", and when the id is non-empty and not "0" it creates the
 * main-thread Handler and, if a network is present, starts getOrderInfo. getOrderInfo sends a JSON
 * request on a background thread, parses the reply into the order fields and signals the Handler.
 * On success the Handler dismisses the progress dialog and calls initData, which formats those
 * fields into the views. Tapping the address opens a map screen, and once a non-empty hotel phone
 * is loaded, tapping it offers to call.
 */
package cn.welnovel.act;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.view.MyAlertDialog;
import cn.welnovel.view.MyProgressDialog;
import cn.welnovel.view.MyToast;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class HotelOrderInfoAcitivty extends Activity implements View.OnClickListener{
	private Button backBtn;
	private Button homeBtn;
	private TextView orderCodeTextView;//订单号
	private TextView hotelNameTextView;//酒店名
	private TextView roomTypeTextView;//房型
	private TextView stayInTimeTextView;//入住
	private TextView stayOutTimeTextView;//离开
	private TextView stayNumTextView;//晚数
	private TextView orderTimeTextView;//下单时间
	private TextView hotelTelTextView;//酒店电话
	private TextView hotelAddressTextView;//酒店地址
	private TextView hotelBedTextView;//床型
	private TextView hotelBreakfastTextView;//早餐
	private TextView hotelStayManTextView;//入住人
	private TextView hotelContactTextView;//联系电话
	private TextView hotelLastTimeTextView;//最晚到店时间
	private TextView hotelPriceTextView;//总的房费
	/**
	 * The order fields below are written by the worker thread in getOrderInfo and read on the main
	 * thread by initData only after GET_ORDER_SUCCESS arrives through the Handler.
	 */
	private String orderId;
	private String orderNo;
	private int RoomNum;
	private String StartTime;
	private String EndTime;
	private int TotalDays;
	private String CustomName;
	private String CustomPhone;
	private String latestReachTime;
	private String ratePlanName;
	private String HotelName;
	private String RoomType;
	private String InsertTImeStr;
	private String HotelPhone;
	private String HotelAddress;
	private String BedType;
	private String GoogleLat;
	private String GoogleLon;
	private ProgressDialog progressDialog;
	private Handler handler;
	/**
	 * Message codes sent from the worker thread to the Handler built in getHandler.
	 */
	private final int GET_ORDER_FAILURE=0;
	private final int GET_ORDER_SUCCESS=1;
	private boolean netConnection;
	private String TotalCost;
	private Dialog dialogCall;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_order_info);
		init();
	}
	/**
	 * 初始化组件
	 */
	public void init() {
		backBtn = (Button) findViewById(R.id.hotel_order_info_back);
		homeBtn = (Button) findViewById(R.id.home_btn);
		orderCodeTextView = (TextView) findViewById(R.id.hotel_order_code_TextView);
		hotelNameTextView = (TextView) findViewById(R.id.hotel_name_TextView);
		roomTypeTextView = (TextView) findViewById(R.id.hotel_room_type_TextView);
		stayInTimeTextView = (TextView) findViewById(R.id.stay_in_time_TextView);
		stayOutTimeTextView = (TextView) findViewById(R.id.stay_out_time_TextView);
		stayNumTextView = (TextView) findViewById(R.id.stay_num_TextView);
		orderTimeTextView = (TextView) findViewById(R.id.hotel_order_time_TextView);
		hotelTelTextView = (TextView) findViewById(R.id.hotel_tel_TextView);
		hotelAddressTextView = (TextView) findViewById(R.id.hotel_address_TextView);
		hotelBedTextView = (TextView) findViewById(R.id.hotel_bed_TextView);
		hotelBreakfastTextView = (TextView) findViewById(R.id.hotel_breakfast_TextView);
		hotelStayManTextView = (TextView) findViewById(R.id.hotel_stay_man_TextView);
		hotelContactTextView = (TextView) findViewById(R.id.hotel_contact_TextView);
		hotelLastTimeTextView = (TextView) findViewById(R.id.hotel_last_time_TextView);
		hotelPriceTextView = (TextView) findViewById(R.id.hotel_price_TextView);
		backBtn.setOnClickListener(this);
		homeBtn.setOnClickListener(this);
		// The address listener is attached before any data loads, so a tap before the order
		// arrives passes null name, address and coordinates to the map screen.
		hotelAddressTextView.setOnClickListener(this);
		orderId = getIntent().getStringExtra("orderId");
		// An id of null, "" or "0" skips loading entirely and the views keep their layout content;
		// getHandler must run before getOrderInfo because the worker thread posts to handler.
		if (orderId != null&&!"".equals(orderId)&&!"0".equals(orderId)) {
			getHandler();
			if (!GetNetworkInfo.getNetwork(HotelOrderInfoAcitivty.this)) {
				MyToast.showToast(HotelOrderInfoAcitivty.this, R.string.neterror);
			}else{
				getOrderInfo();
			}
		}
	}
	/**
	 * 初始化数据
	 */
	public void initData() {
		orderCodeTextView.setText("订单号："+orderNo);
		hotelNameTextView.setText(HotelName);
		// Type and room count are joined with no separator, e.g. RoomType "标准间" and RoomNum 2 give
		// "房型：标准间2间".
		roomTypeTextView.setText("房型："+RoomType+RoomNum+"间");
		stayInTimeTextView.setText(StartTime+"入住");
		stayOutTimeTextView.setText(EndTime+"离店");
		stayNumTextView.setText("共"+TotalDays+"晚");
		orderTimeTextView.setText("下单时间：" + InsertTImeStr);
		hotelTelTextView.setText("酒店电话："+HotelPhone);
		// The phone line becomes tappable and shows a phone icon only when a non-empty number was
		// loaded; optString yields "" for a missing key, so a missing number stays plain text.
		if (HotelPhone != null&&!"".equals(HotelPhone)) {
			hotelTelTextView.setOnClickListener(this);
			hotelTelTextView.setCompoundDrawablesWithIntrinsicBounds(
					null,
					null,
					getResources().getDrawable(R.drawable.hotel_order_info_tel),
					null);
		}
		hotelAddressTextView.setText("酒店地址："+HotelAddress);
		hotelBedTextView.setText("床型："+BedType);
		// An empty or missing rate plan name is shown as "不含早餐".
		hotelBreakfastTextView.setText("早餐："+((ratePlanName != null&&!"".equals(ratePlanName))?ratePlanName:"不含早餐"));
		// CustomName holds one guest name per room, comma separated; "A,B" becomes "房间1：A\n房间2：B",
		// and an empty value still yields one entry "房间1：".
		String []names = CustomName.split(",");
		String stayMan = "";
		// The counter runs from 1 so it doubles as the room number while names[i-1] picks the
		// name; the newline goes between entries, not after the last one.
		for (int i = 1;i <= names.length;i++) {
			stayMan += ("房间"+i+"："+names[i-1]);
			if (i != names.length) {
				stayMan +="\n";
			}
		}
		hotelStayManTextView.setText(stayMan);
		hotelContactTextView.setText("联系电话："+CustomPhone);
		hotelLastTimeTextView.setText("最晚到店时间："+latestReachTime+"之前");
		hotelPriceTextView.setText("￥"+TotalCost);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hotel_address_TextView:
			Intent intentMap = new Intent();
			intentMap.setClass(HotelOrderInfoAcitivty.this,MapDetailActivity.class);
			intentMap.putExtra("name", HotelName);
			intentMap.putExtra("dist", "");
			intentMap.putExtra("address", HotelAddress);
			intentMap.putExtra("tel", HotelPhone);
			intentMap.putExtra("lon", GoogleLon);
			intentMap.putExtra("lat", GoogleLat);
			intentMap.putExtra("isHotel",true);
			startActivity(intentMap);
			break;
		case R.id.hotel_order_info_back:
			finish();
			break;
		case R.id.home_btn:
			Intent intentHome = new Intent();
			intentHome.setClass(HotelOrderInfoAcitivty.this, Tab_HomeActivity.class);
			intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intentHome.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intentHome);
			// Besides returning home, this broadcasts the action "cn.welnovel.act.home" so any
			// receiver registered for it is notified.
			Intent intentCast = new Intent();
			intentCast.setAction("cn.welnovel.act.home");
			sendBroadcast(intentCast);
			break;
		case R.id.hotel_tel_TextView:
			showDialogCall();
			break;
		default:
			break;
		}
		
	}
	/**
	 * 获取订单信息
	 */
	private void getOrderInfo(){
		// Network is checked again here; when offline nothing starts and no progress dialog is
		// shown.
		netConnection = GetNetworkInfo.getNetwork(HotelOrderInfoAcitivty.this);
		if (netConnection) {
			// The dialog is created before the thread starts so the Handler always has something
			// to dismiss when a result arrives.
			progressDialog = MyProgressDialog.GetDialog(HotelOrderInfoAcitivty.this);
			new Thread(new Runnable() {
				@Override
				public void run() {
					String orderParams = "";
					try {
						JSONObject requestObj = new JSONObject();
						// The request names the module and method, and passes the order id as
						// plain text in "Data".
						requestObj.put("RCode", "YOUR_RCODE");
						requestObj.put("ClientType", "1");
						requestObj.put("Module", "hotel");
						requestObj.put("Method", "getorderListoforderid");
						requestObj.put("Data", orderId);
						orderParams = requestObj.toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String reuslt = HolidayWebServiceHelper.get(orderParams);
					Log.e("HotelOrderInfo", "orderId = "+orderId);
					Log.e("HotelOrderInfo", reuslt);
					// An empty reply is treated as a failed request.
					if ("".equals(reuslt)) {
						handler.sendEmptyMessage(GET_ORDER_FAILURE);
					}else{
						try {
							JSONObject resultObj =  new JSONObject(reuslt);
							// optInt returns 0 for a missing "Success", so a reply without that
							// key also counts as failure.
							int Success = resultObj.optInt("Success");
							if (Success == 0) {
								handler.sendEmptyMessage(GET_ORDER_FAILURE);
							}else{
								// optString returns the nested object's JSON text or the string
								// content, so Data parses either way; a missing Data gives "" and
								// the constructor throws into the catch below, which reports
								// failure.
								JSONObject objData = new JSONObject(resultObj.optString("Data"));
								orderNo = objData.optString("OrderNo");
								RoomNum = objData.optInt("RoomNum");
								StartTime = objData.optString("StartTime");
								EndTime = objData.optString("EndTime");
								TotalDays = objData.optInt("TotalDays");
								CustomName = objData.optString("CustomName");
								CustomPhone = objData.optString("CustomPhone");
								latestReachTime = objData.optString("latestReachTime");
								ratePlanName = objData.optString("ratePlanName");
								HotelName = objData.optString("HotelName");
								RoomType = objData.optString("RoomType");
								InsertTImeStr = objData.optString("InsertTImeStr");
								HotelPhone = objData.optString("HotelPhone");
								HotelAddress = objData.optString("HotelAddress");
								BedType  = objData.optString("BedType");
								GoogleLat = objData.optString("GoogleLat");
								GoogleLon = objData.optString("GoogleLon");
								TotalCost = objData.optString("TotalCost");
								// All fields are assigned before the message is sent, so initData
								// reads the finished values when the Handler runs it.
								handler.sendEmptyMessage(GET_ORDER_SUCCESS);
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(GET_ORDER_FAILURE);
						}
					}
				}
			}).start();
		}
	}
	private void getHandler() {
		// Created on the main thread without a Looper argument, this Handler runs handleMessage on
		// the UI thread, where the views can be updated safely.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Failure only closes the progress dialog; no message is shown and the views keep
				// their layout content.
				case GET_ORDER_FAILURE:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					break;
				case GET_ORDER_SUCCESS:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					initData();
					break;
				default:
					break;
				}
			}
		};
	}
	/** 
	* 获得一个String对象的时间值 
	* @param strTime
	* String  输入的时间 
	* @param formatType 
	* String 时间格式  例如  yyyy-MM-dd HH:mm:ss 就是年-月-日 时:分:秒 
	* @return 时间值Date，解析失败时为null 
	*/ 
	public  static  Date StringToDate(String strTime, String formatType) { 
		// Any parse failure, including a null strTime, is caught and produces a null return; the
		// formatter uses the default locale.
		DateFormat formatter = new SimpleDateFormat(formatType); 
		Date date = null; 
		try { 
			date = formatter.parse(strTime); 
		} catch (Exception e) { 
			e.printStackTrace(); 
		} 
	return date; 
	} 
	/**
	 * 拨打电话提示对话框
	 */
	public void showDialogCall() {
		// The dialog is stored in a field so both listeners can dismiss it; the second listener
		// also dials HotelPhone.
		dialogCall = MyAlertDialog.getOkAndCancelDialog(
				this,
				"欢迎致电酒店热线",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogCall.dismiss();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogCall.dismiss();
						// This path opens only from the phone line, whose listener is attached in
						// initData once HotelPhone is non-empty; ACTION_CALL needs the CALL_PHONE
						// permission.
						Intent telIntent = new Intent("android.intent.action.CALL",Uri.parse("tel:"+HotelPhone));
						startActivity(telIntent);
					}
				});
	}
}
