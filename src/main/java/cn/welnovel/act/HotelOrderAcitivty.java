/*
 * Drives the hotel booking form: it reads the hotel, room, dates, price and nightly rates from the
 * launching Intent, shows them, and lets the user choose 1 to 6 rooms, pick guests in a separate
 * screen and either request an SMS code (guest users) or submit the order (members). Each network
 * request is built as a JSON envelope and sent through HolidayWebServiceHelper.get on a worker
 * thread, and the results return to the main thread through the Handler made in getHandler.
 * onCreate must run init before initData, and initData must create the handler before any request
 * starts. The static arrlist and addNum hold the saved guest names that getData fetches for
 * members.
 */
package cn.welnovel.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.adapter.HotelFilterListAdapter;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.domain.NightlyRate;
import cn.welnovel.domain.PhonePswData;
import cn.welnovel.global.Config;
import cn.welnovel.util.FormatUtil;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.view.MyAlertDialog;
import cn.welnovel.view.MyProgressDialog;
import cn.welnovel.view.MyToast;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 酒店预定
 *
 */

@SuppressLint("NewApi")
public class HotelOrderAcitivty extends Activity implements View.OnClickListener {
	
	//通用
	private Button backBtn;
	private Button callBtn;
	private Button homeBtn;
	//获取个数
	public static int addNum = 0;
	//提交订单
	private Button submitBtn;
	//判断网络是否可用
	private boolean netConnection;
	/**
	 * Shared by every network path: each request puts a new dialog here, and the worker threads or
	 * the handler dismiss whichever dialog it holds at that moment.
	 */
	private ProgressDialog progressDialog;
	//Intent传过来的酒店信息
	private String hotelName;
	/**
	 * Booking details copied from the Intent in initData; hotelId, roomId, ratePlanId,
	 * ratePlanName, roomName, bedType and the two dates go unchanged into the AddOrder request.
	 */
	private String hotelId;
	private String roomId;
	private String ratePlanId;
	private String roomName;
	private String enterStr;
	private String leaveStr;
	private String nightCount;
	/**
	 * Stays null until a guest selection comes back in onActivityResult, and then holds the chosen
	 * names joined by commas; submitOrder will not proceed while it is null or empty.
	 */
	private String custionName;
	private double roomPrice;
	/**
	 * Starts equal to roomPrice for one room and is recomputed as roomNum × roomPrice when a room
	 * count is picked; it is sent as TotalCost.
	 */
	private double sumPrice = 0;
	private String ratePlanName;
	/**
	 * Per-night rates; when there is more than one, the total and its labels open the price detail
	 * dialog.
	 */
	private ArrayList<NightlyRate> nigRates;
	//控件
	private TextView hotelNameTextView;
	private TextView stayNumTextView;
	private TextView stayTextView;
	private TextView roomNameTextView;
	private TextView roomNumTextView;
	private RelativeLayout roomLayout;
	private RelativeLayout stayLayout;
	private Button stayManBtn;
	private TextView stayNameTextView;
	private EditText contactPhoneEditText;
	private TextView orderSumTextView;
	private TextView pricetInfoTextView;
	//房间
	private int roomNum = 1;
	/**
	 * Holds "1间" to "6间", so list position i stands for i + 1 rooms.
	 */
	private ArrayList<String> numList;
	private HotelFilterListAdapter numListAdapter;
	private ListView numListView;
	//订单号
	private String orderId;
	//房间数量弹框
	private AlertDialog dialogNum;
	//储存入住人
	private HashMap<Integer, String> keyMap = null;
	//提交订单handle
	private Handler handler;
	/**
	 * Message codes for the handler: the order thread sends the two PUT_ORDER codes, and the
	 * SMS-code thread sends SEND_PHONE_PWD.
	 */
	private final int PUT_ORDER_FAILURE = 0;
	private final int PUT_ORDER_SUCCESS = 1;
	private final int SEND_PHONE_PWD = 2;
	//电话弹框
	private Dialog dialogCall;
	//判断当前是否是游客用户
	private boolean isNonUser;
	/**
	 * Read from login preferences in initData; getData fetches saved guests only when it is
	 * non-null and non-empty.
	 */
	private String userId;
	/**
	 * Written by the SMS-code worker thread before it sends SEND_PHONE_PWD, so the handler reads a
	 * filled object.
	 */
	private PhonePswData dataPsw;
	//多价格的详细
	private AlertDialog dialogPrice;
	private Window window;
	private Button closeBtn;
	private LinearLayout detailLayout;
	private String bedType;
	
	@SuppressWarnings("rawtypes")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_order);
		// initData sets listeners on the views that init looks up, so swapping these two calls
		// would dereference null fields.
		init();
		initData();
	} 
	
	//初始化组件
	public void init(){
		//通用
		backBtn=(Button)this.findViewById(R.id.hotel_order_back);
		callBtn=(Button)this.findViewById(R.id.hotel_order_call);
		homeBtn=(Button)this.findViewById(R.id.hotel_order_home);
		submitBtn=(Button)this.findViewById(R.id.submit_btn);
		hotelNameTextView=(TextView)this.findViewById(R.id.hotel_Name_TextView);
		stayNumTextView=(TextView)this.findViewById(R.id.stay_num_TextView);
		stayTextView=(TextView)this.findViewById(R.id.stay_TextView);
		roomLayout=(RelativeLayout)this.findViewById(R.id.fromRoomType);
		roomNameTextView=(TextView)this.findViewById(R.id.hotel_room_TextView);
		roomNumTextView=(TextView)this.findViewById(R.id.room_num_TextView);
		stayLayout=(RelativeLayout)this.findViewById(R.id.formStayMan);
		stayManBtn=(Button)this.findViewById(R.id.stay_man_btn);
		stayNameTextView=(TextView)this.findViewById(R.id.stay_Name_TextView);
		contactPhoneEditText=(EditText)this.findViewById(R.id.contact_phone_EditText);
		orderSumText=(TextView)this.findViewById(R.id.hotel_order_sum);
		orderSumTextView=(TextView)this.findViewById(R.id.hotel_order_sum_TextView);
		pricetInfoTextView=(TextView)this.findViewById(R.id.price_info_TextView);
	}
	
	/**
	 * Wires the click listeners, copies the Intent extras into fields, shows the summary, builds
	 * the handler and the room-count list, and then either relabels the submit button for guests
	 * or starts loading saved guests for members.
	 */
	public void initData(){
		backBtn.setOnClickListener(this);
		callBtn.setOnClickListener(this);
		homeBtn.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		roomLayout.setOnClickListener(this);
		roomNumTextView.setOnClickListener(this);
		stayLayout.setOnClickListener(this);
		stayNameTextView.setOnClickListener(this);
		stayManBtn.setOnClickListener(this);
		//接收传过来的酒店信息
		Intent intent=getIntent();
		hotelId = intent.getStringExtra("hotelId");
		hotelName = intent.getStringExtra("hotelName");
		roomId = intent.getStringExtra("roomId");
		ratePlanId = intent.getStringExtra("ratePlanId");
		roomName = intent.getStringExtra("roomName");
		enterStr=intent.getStringExtra("enterStr");
		leaveStr=intent.getStringExtra("leaveStr");
		nightCount=intent.getStringExtra("nightCount");
		// Falls back to 0 when the extra is missing, which would show a total of ￥0.0.
		roomPrice = intent.getDoubleExtra("roomPrice", 0);
		// Null when the extra is absent; the multi-price views then stay unwired.
		nigRates = (ArrayList<NightlyRate>) intent.getSerializableExtra("nigRates");
		isNonUser = intent.getBooleanExtra("isNonUser", false);
		ratePlanName = intent.getStringExtra("ratePlanName");
		bedType = intent.getStringExtra("bedType");
		hotelNameTextView.setText(hotelName);
		stayTextView.setText(enterStr+"入住     "+leaveStr+"离店");
		stayNumTextView.setText("共"+nightCount+"晚");
		roomNameTextView.setText(roomName);
		// One room is the default, so the total starts at the single-room price: a roomPrice of
		// 298.0 shows "￥298.0".
		sumPrice = roomPrice;
		orderSumTextView.setText("￥"+sumPrice);
		// Creating the handler here, on the main thread, binds it to the main looper; it has to
		// exist before getData or any worker thread posts to it.
		getHandler();
		//储存入住人id
		keyMap = new HashMap<Integer, String>();
		
		numListAdapter = new HotelFilterListAdapter(this);
		numList = new ArrayList<String>();
		// Six fixed choices; tapping the third row, "3间", selects three rooms.
		for (int i = 1; i <= 6; i++) {
			numList.add(i + "间");
		}
		
		//根据userid字段判断是否是老会员
		userId = Config.PREFERENCESLOGIN.read("userid");
		
		//显示多价格
		if(nigRates!=null&&nigRates.size()>1){
			// Shown only for two or more nightly rates; with null or a single rate, tapping the
			// total does nothing.
			pricetInfoTextView.setVisibility(View.VISIBLE);
			pricetInfoTextView.setOnClickListener(this);
			orderSumTextView.setOnClickListener(this);
			orderSumText.setOnClickListener(this);
		}
		
		// Replaced every time an instance initializes, and getData compares list identity against
		// it so that a late response cannot fill a newer list.
		arrlist = new ArrayList<String>();
		
		//游客
		if(isNonUser){
			// Guests must first verify a phone number; the label changes back to the order text
			// once registration returns NONUSER_LOGIN_SUCCESS.
			submitBtn.setText("获取验证码");
			
		}
		//老会员
		else{
			submitBtn.setText("提交订单");
			//获取入住人数
			if (!GetNetworkInfo.getNetwork(this)) {
				MyToast.showToast(this, R.string.neterror);
			} else {
				getData();
			}
		}
		
	}
	
	//-------------------酒店入住人-----------------------
		
		private void getData() {
			//判断是否老会员
			if(userId!=null&&!"".equals(userId)){
				//判断网络是否可用
				netConnection = GetNetworkInfo.getNetwork(this);
				// Network state is checked again here even though initData already checked it.
				if(netConnection){
					progressDialog = MyProgressDialog.GetDialog(this);
					// Captures the list current at request time; the posted callback fills it only
					// if arrlist still refers to this same list.
					final ArrayList<String> target = arrlist;
					//开启子线程，获取常用入住人
					new Thread(new Runnable() {
						@Override
						public void run() {
							String roomParams = "";
							try {
								JSONObject obj01 = new JSONObject();
								obj01.put("UserId", userId);
								JSONObject obj2 = new JSONObject();
								// Asks for the first page of at most 20 saved guests for this user
								// id.
								obj2.put("PageIndex", 1);
								obj2.put("PageSize", 20);
								obj2.put("QueryDict", obj01);
								JSONObject obj3 = new JSONObject();
								obj3.put("RCode", "RCODE_PLACEHOLDER");
								obj3.put("ClientType", "1");
								obj3.put("Module", "hotel");
								obj3.put("Method", "GetUserLink");
								obj3.put("Data", obj2);
								roomParams = obj3.toString();
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Blocking call, which is why it runs off the main thread; an empty
							// string is treated as no response.
							String reuslt = HolidayWebServiceHelper.get(roomParams);
							//如果返回值为空
							if("".equals(reuslt)){
								if(progressDialog!=null){
									progressDialog.dismiss();
								}
							}else{
								try {
									JSONObject obj = new JSONObject(reuslt);
									// optInt returns 0 when Success is absent or not numeric, so a
									// missing field counts as a failure.
									int success = obj.optInt("Success");
									//如果失败
									if(success==0){
										if(progressDialog!=null){
											progressDialog.dismiss();
										}
									}else{
										// Data arrives as a string that holds a JSON array, so it
										// is parsed on its own.
										JSONArray arrayObj = new JSONArray(obj.optString("Data"));
										final ArrayList<String> names = new ArrayList<String>();
										if(arrayObj.length()==0){
											if(progressDialog!=null){
												progressDialog.dismiss();
											}
										}else{
											for(int i=0;i<arrayObj.length();i++){
												String stayMan = arrayObj.optJSONObject(i).optString("LinkMan");
												names.add(stayMan);
											}
										}
										// The shared list and count change only on the main
										// thread; with an empty Data array, names stays empty and
										// nothing is added.
										handler.post(new Runnable() {
											@Override
											public void run() {
												if(arrlist==target){
													target.addAll(names);
													addNum = target.size();
												}
											}
										});
										if(progressDialog!=null){
											progressDialog.dismiss();
										}
									}

								} catch (JSONException e) {
									e.printStackTrace();
									if(progressDialog!=null){
										progressDialog.dismiss();
									}
								}
							}
						}
					}).start();
				}
			}
		}
	
	@Override
	public void onClick(View v) {
		// Several ids share one action: a row, its label and its button all open the same dialog
		// or screen.
		switch (v.getId()) {
		//返回
		case R.id.hotel_order_back:
			finish();
			break;
		//电话
		case R.id.hotel_order_call:
			showDialogCall();
			break;
		//主页
		case R.id.hotel_order_home:
			//Home 的点击事件
			Intent intentHome = new Intent();  
			intentHome.setClass(HotelOrderAcitivty.this, Tab_HomeActivity.class);
			// CLEAR_TOP with SINGLE_TOP returns to an existing home activity and removes the
			// activities above it, rather than stacking a new home screen.
			intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			intentHome.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); 
			startActivity(intentHome);
			break;
		//房间
		case R.id.fromRoomType:
			showDialogNum();
			break;
		case R.id.room_num_TextView:
			showDialogNum();
			break;
		//入住人
		case R.id.formStayMan:
			Intent intentStay = new Intent(HotelOrderAcitivty.this,HotelStayManActivity.class);
			// Sends the current room count and selection so the guest screen can start from them;
			// its answer arrives in onActivityResult.
			intentStay.putExtra("roomNum", roomNum);
			intentStay.putExtra("keyMap", keyMap);
			intentStay.putExtra("isNonUser", isNonUser);
			// onActivityResult matches this constant against resultCode, not requestCode, so the
			// guest screen must return it as its result code.
			startActivityForResult(intentStay, Config.HOTEL_CHOOSE_STAY_MAN);
			break;
		case R.id.stay_Name_TextView:
			Intent intentStay2 = new Intent(HotelOrderAcitivty.this,HotelStayManActivity.class);
			intentStay2.putExtra("roomNum", roomNum);
			intentStay2.putExtra("keyMap", keyMap);
			intentStay2.putExtra("isNonUser", isNonUser);
			startActivityForResult(intentStay2, Config.HOTEL_CHOOSE_STAY_MAN);
			break;
		case R.id.stay_man_btn:
			Intent intentStay3 = new Intent(HotelOrderAcitivty.this,HotelStayManActivity.class);
			intentStay3.putExtra("roomNum", roomNum);
			intentStay3.putExtra("keyMap", keyMap);
			intentStay3.putExtra("isNonUser", isNonUser);
			startActivityForResult(intentStay3, Config.HOTEL_CHOOSE_STAY_MAN);
			break;
		//酒店提交
		case R.id.submit_btn:
			//游客
			if(isNonUser){
				getPhonePsw();
			}
			//老会员
			else{
				// isLoading stays true from the start of a submission until the handler gets a
				// result, so repeated taps send only one order.
				if(!isLoading){
					submitOrder();
				}
			}
			break;
		//多价格
		case R.id.price_info_TextView:
			showPriceDialog();
			break;
		case R.id.hotel_order_sum:
			showPriceDialog();
			break;
		case R.id.hotel_order_sum_TextView:
			showPriceDialog();
			break;
		// This close button lives inside the price dialog; showPriceDialog registers this activity
		// as its listener.
		case R.id.detail_close_btn:
			if(dialogPrice!=null){
				dialogPrice.dismiss();
			}
			break;
		default:
			break;
		}

	}
	
	public void showDialogCall(){
		// The first listener only closes the dialog; the second closes it and calls the support
		// number.
		dialogCall = MyAlertDialog.getOkAndCancelDialog(this,"欢迎致电风景网客服专线\n\n"+Config.scenicTel,new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogCall.dismiss();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogCall.dismiss();
				// ACTION_CALL starts the call without the dialer's confirmation and needs the
				// CALL_PHONE permission.
				Intent telIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:"+Config.scenicTel));
				startActivity(telIntent);
			}
		});
	}
	
	//-------------------获取手机验证码-----------------------
	
		private void getPhonePsw(){
			// The number is stored in Config.MYNAME before it is validated.
			String phoneNum = contactPhoneEditText.getText().toString();
			Config.MYNAME = phoneNum;
			// A valid number starts the code request and is also recorded in the application
			// object.
			if(FormatUtil.isAvailablePhoneNum(phoneNum)){
				getPhonePsw("0", phoneNum);
				BMapApiDemoApp.setPhoneNum(phoneNum);
			}else{
				if(!FormatUtil.isAvailablePhoneNum(phoneNum)){
					MyToast.showToast(this, R.string.common_input_prompt_phoneNum);
				}
			}
		}
		
		/**
		 * Sends a SendUserCode request for the phone number; on success it stores returnNo and msg
		 * and signals SEND_PHONE_PWD, otherwise it calls postPhonePswFailure.
		 */
		private void getPhonePsw(final String uid,final String phoneNum) {
			progressDialog = MyProgressDialog.GetDialog(this, "正在发送手机验证码");
			new Thread(new Runnable() {
				@Override
				public void run() {
					String params = "";
					// 创建JSON对象
					try {
						JSONObject obj1 = new JSONObject();
						obj1.put("phone", phoneNum);
						JSONObject obj = new JSONObject();
						obj.put("RCode", "RCODE_PLACEHOLDER");
						obj.put("ClientType", "1");
						obj.put("Module", "system");
						obj.put("Method", "SendUserCode");
						obj.put("Data", obj1);
						params = obj.toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}

					String result = HolidayWebServiceHelper.get(params);
					// A null or empty reply means nothing came back.
					if (result == null || "".equals(result)) {
						MyToast.showToast(HotelOrderAcitivty.this,R.string.neterror);
					} else {
						try {
							JSONObject obj = new JSONObject(result);
							int Success = obj.optInt("Success");
							// A non-zero Success means the server accepted the request; Data is a
							// JSON string that carries returnNo and msg.
							if (Success != 0) {
								JSONObject dataObj = new JSONObject(obj.optString("Data"));
								dataPsw = new PhonePswData();
								dataPsw.setReturnNo(dataObj.optString("returnNo"));
								dataPsw.setMsg(dataObj.optString("msg"));
								handler.sendEmptyMessage(SEND_PHONE_PWD);
							} else {
								postPhonePswFailure();
							}

						} catch (Throwable e) {
							e.printStackTrace();
							postPhonePswFailure();
						}
					}
				}
			}).start();

		}

	/**
	 * Runs on the main thread through the handler: it closes the progress dialog and shows a long
	 * failure toast.
	 */
	private void postPhonePswFailure() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if(progressDialog!=null){
					progressDialog.dismiss();
				}
				Toast.makeText(HotelOrderAcitivty.this, "验证码发送失败", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Builds a new dialog on every call; the content view is set after show() so that the layout
	 * the AlertDialog installs when first shown does not replace it.
	 */
	public void showDialogNum() {
		dialogNum = new AlertDialog.Builder(this).create();
		dialogNum.setCanceledOnTouchOutside(true);
		dialogNum.show();

		Window window = dialogNum.getWindow();
		window.setTitle("选择房间数量");
		window.setContentView(R.layout.activity_hotel_room_num);

		TextView titleTextView = (TextView) dialogNum.findViewById(R.id.title_TextView);
		titleTextView.setText("选择房间数量");

		numListView = (ListView) dialogNum.findViewById(R.id.num_ListView);
		numListView.setAdapter(numListAdapter);
		numListAdapter.setList(numList, 4);
		numListAdapter.notifyDataSetChanged();
		// Checks the row for the current count: with roomNum 3, row 2 is checked.
		numListView.setItemChecked(roomNum - 1, true);
		numListView.setOnItemClickListener(MyOnItemClickListener);

	}

	/**
	 * Position arg2 means arg2 + 1 rooms, and the total uses only roomPrice: position 1 with
	 * roomPrice 298.0 gives 2 rooms and "￥596.0".
	 */
	private AdapterView.OnItemClickListener MyOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
			roomNumTextView.setText(numList.get(arg2));
			roomNum = arg2 + 1;
			dialogNum.dismiss();
			//价格
			sumPrice = roomNum * roomPrice;
			orderSumTextView.setText("￥"+sumPrice);
		}
	};
	
	//-------------------房间价格详细-----------------------
	
		private void showPriceDialog(){
			//先生成dialog
			dialogPrice = new AlertDialog.Builder(this).create();
			dialogPrice.setCanceledOnTouchOutside(true);
			// show() comes before setContentView for the same reason as in showDialogNum.
			dialogPrice.show();
			//window
			window = dialogPrice.getWindow();
			// 动画
			window.setWindowAnimations(R.style.window_anim_style);
			// 布局
			window.setContentView(R.layout.activity_hotel_price_detail);
			//Dialog位置
			window.setGravity(Gravity.BOTTOM);
			//Dialog宽度
			WindowManager m = getWindowManager();
			Display d = m.getDefaultDisplay();  
			WindowManager.LayoutParams p = window.getAttributes(); 
			// The dialog spans the full display width and sits at the bottom because of the
			// gravity set above.
			p.width = d.getWidth();
			window.setAttributes(p);
			//初始化控件
			closeBtn = (Button) window.findViewById(R.id.detail_close_btn);
			closeBtn.setOnClickListener(this);
			detailLayout = (LinearLayout) window.findViewById(R.id.price_detail_layout);
			//填充添加View
			LayoutInflater inflater = getLayoutInflater();
			// Rates are laid out five per row: 7 rates give ceil(1.4) = 2 rows, and the second row
			// fills only 2 cells.
			int numRows = (int) Math.ceil(nigRates.size()/5.0);
			for(int i=0;i<numRows;i++){
				//生成行
				View detailRow = inflater.inflate(R.layout.activity_hotel_price_detail_row, null);
				for(int j=0;j<5;j++){
					int index = j+i*5;
					LinearLayout detailRowLayout = (LinearLayout) detailRow.findViewById(R.id.price_detail_row_layout);
					// Stops at the last rate, so the unused cells in the final row keep their
					// layout defaults.
					if(index>=nigRates.size()){
						break;
					}
					//价格和日期
					TextView priceTextView = (TextView) detailRowLayout.getChildAt(j).findViewById(R.id.price_TextView);
					TextView dateTextView = (TextView) detailRowLayout.getChildAt(j).findViewById(R.id.date_TextView);
					priceTextView.setText("￥"+nigRates.get(index).getMember());
					priceTextView.setTextColor(getResources().getColor(R.color.juhong_normal));
					// Keeps only the first ten characters, so each date string must be at least
					// that long.
					dateTextView.setText(nigRates.get(index).getDate().substring(0,10));
					dateTextView.setTextColor(getResources().getColor(R.color.gray));
				}
				detailLayout.addView(detailRow);
			}
		}
	
	// -------------酒店提交订单---------------------------
	
	private TextView orderSumText;
	/**
	 * Guard against double submission; set in submitOrder and cleared by the handler on success or
	 * failure.
	 */
	private boolean isLoading;

	/**
	 * Checks that guests are chosen and that the phone number passes FormatUtil and has at least
	 * 11 characters, then sends AddOrder on a worker thread; the result reaches the handler as
	 * PUT_ORDER_SUCCESS or PUT_ORDER_FAILURE.
	 */
	public void submitOrder() {
		// 联系人电话
		final String custionPhone = contactPhoneEditText.getText().toString();
		if (custionName == null||"".equals(custionName)) {
			Toast.makeText(HotelOrderAcitivty.this, "入住人不能为空", Toast.LENGTH_LONG).show();

		} else {
			if (FormatUtil.isAvailablePhoneNum(custionPhone)&& custionPhone.length() >= 11) {

				// 判断网络是否可用
				netConnection = GetNetworkInfo.getNetwork(this);
				// Without a network the method returns silently and isLoading stays false.
				if (netConnection) {
					isLoading = true;
					// 提交开启ProgressDialog
					progressDialog = MyProgressDialog.GetDialog(this,"正在提交...");
					// 开启子线程，订单提交
					new Thread(new Runnable() {
						@Override
						public void run() {
							String roomParams = "";
							try {
								// Reads the stored id again at submit time rather than using the
								// field from initData, so an id saved after the screen opened is
								// picked up.
								String userId = Config.PREFERENCESLOGIN.read("userid");
								JSONObject obj1 = new JSONObject();
								obj1.put("hotelId", hotelId);
								obj1.put("RoomTypeId", roomId);
								obj1.put("RatePlanId", ratePlanId);
								obj1.put("RatePlanName", ratePlanName);
								obj1.put("RoomNum", roomNum);
								obj1.put("StartTime", enterStr);
								obj1.put("EndTime", leaveStr);
								obj1.put("TotalCost", sumPrice);
								// CustomNum carries the room count, the same value as RoomNum.
								obj1.put("CustomNum", roomNum);
								obj1.put("CustomName", custionName);
								obj1.put("CustomPhone", custionPhone);
								obj1.put("userId", userId);
								obj1.put("BedType", bedType);
								obj1.put("RoomType", roomName);

								JSONObject obj2 = new JSONObject();
								obj2.put("RCode", "RCODE_PLACEHOLDER");
								obj2.put("ClientType", "1");
								obj2.put("Module", "hotel");
								obj2.put("Method", "AddOrder");
								obj2.put("Data", obj1);
								roomParams = obj2.toString();
							} catch (JSONException e) {
								e.printStackTrace();
							}
							String reuslt = HolidayWebServiceHelper.get(roomParams);
							Log.e("HotelOrderAcitivity", reuslt);
							if ("".equals(reuslt)) {
								handler.sendEmptyMessage(PUT_ORDER_FAILURE);
							} else {
								try {
									JSONObject obj = new JSONObject(reuslt);
									int success = obj.optInt("Success");
									if (success == 0) {
										handler.sendEmptyMessage(PUT_ORDER_FAILURE);
									} else {
										// The order id is the Data field, stored before the
										// message is sent so the handler can pass it on.
										orderId = obj.optString("Data");
										handler.sendEmptyMessage(PUT_ORDER_SUCCESS);
									}
								} catch (JSONException e) {
									e.printStackTrace();
									handler.sendEmptyMessage(PUT_ORDER_FAILURE);
								}
							}
						}
					}).start();
				}
			}else{
				Toast.makeText(HotelOrderAcitivty.this, "请输入正确的手机号码", Toast.LENGTH_LONG).show(); 
			}
		}
	}
	
	/**
	 * The handler runs on the main thread and turns worker-thread results into UI: it dismisses
	 * the progress dialog and then opens the order details, shows a failure toast, or acts on the
	 * SMS-code return number.
	 */
	private void getHandler(){
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// 失败
				case PUT_ORDER_FAILURE:
					if(progressDialog!=null){
						progressDialog.dismiss();
					}
					Toast.makeText(HotelOrderAcitivty.this, "订单提交失败", Toast.LENGTH_LONG).show();
					isLoading = false;
					break;
				// 成功
				case PUT_ORDER_SUCCESS:
					if(progressDialog!=null){
						progressDialog.dismiss();
					}
					//去详情页面
					Intent intent = new Intent(HotelOrderAcitivty.this,HotelOrderInfoAcitivty.class);
					intent.putExtra("orderId", orderId);
					startActivity(intent);
					// Finishing after starting the details screen keeps Back from returning to a
					// form that was already submitted.
					finish();
					isLoading = false;
					break;
				case SEND_PHONE_PWD:
					if(progressDialog!=null){
						progressDialog.dismiss();
					}
					// returnNo must be a numeric string; parseInt throws otherwise.
					int returnNo = Integer.parseInt(dataPsw.getReturnNo());
					switch(returnNo){
					// 0 means the code was sent: msg is stored in the application object, and the
					// registration screen is expected to return NONUSER_LOGIN_SUCCESS.
					case 0:
						BMapApiDemoApp.setPhonePsw(dataPsw.getMsg());
						Intent intentNon = new Intent(HotelOrderAcitivty.this,NonUserRegisterActivity.class);
						startActivityForResult(intentNon,Config.NONUSER_LOGIN_SUCCESS);
						break;
					case 1:
						MyToast.showToast(HotelOrderAcitivty.this, R.string.reg_prompt_phone_already_used);
						break;
					case 2:
						MyToast.showToast(HotelOrderAcitivty.this, R.string.reg_prompt_phone_already_reg);
						break;
					// -1 and -2 both show the invalid-phone prompt; any other value gives no
					// feedback.
					case -1:
					case -2:
						MyToast.showToast(HotelOrderAcitivty.this, R.string.common_input_prompt_phoneNum);
					}
					break;
				}
			}
		};
	}
	
	/**
	 * Branches on resultCode, so each child screen signals its outcome through the constant it
	 * returns.
	 */
	@SuppressLint("UseSparseArrays")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==Config.HOTEL_CHOOSE_STAY_MAN){
			keyMap = (HashMap<Integer, String>) data.getSerializableExtra("keyMap");
			String stayMan = "";
			// Adds each name followed by a newline: entries A and B give "A\nB\n".
			for(Map.Entry<Integer, String> result:keyMap.entrySet()){
				Log.e("order", "key = "+result.getKey());
				stayMan+=result.getValue()+"\n";
			}
			//提交需要的入住人名字
			custionName = stayMan.substring(0, stayMan.length()-1).replace("\n", ",");
			//显示入住人
			stayNameTextView.setText(stayMan.substring(0, stayMan.length()-1));
		}else if(resultCode==Config.NONUSER_LOGIN_SUCCESS){
			// Once the guest has registered, the screen acts as a member screen, so the next tap
			// on submit goes to submitOrder.
			isNonUser = false;
			submitBtn.setText("提交订单");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Static, so every instance of this class shares it; initData replaces it, and getData adds
	 * names to it on the main thread and updates addNum.
	 */
	public static ArrayList<String> arrlist;
}
