/*
 * Loads one holiday order, chosen by the "orderId" Intent extra, and displays it with pay and
 * cancel actions. init binds the views. If the id is non-empty, it creates the handler through
 * getHandler and then, when the network is up, calls getOrderInfo. That worker thread sends a
 * "getorder" request, copies the reply's Data fields into this activity's fields and builds
 * crowdStr. It then signals the handler, which dismisses the progress dialog and calls initData to
 * fill the views. Cancelling only offers a call to customer service, while paying opens
 * PaymentActivity with the loaded order id and total.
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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.global.Config;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.view.MyAlertDialog;
import cn.welnovel.view.MyProgressDialog;
import cn.welnovel.view.MyToast;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VacationOrderInfoAcitivty extends Activity implements OnClickListener{
	private TextView codeTextView, stateTextView, nameTextView,orderTimeTextView, contactTextView;
	private TextView phoneTextView, startCityTextView, startTimeTextView, countTextView;
	private TextView crowdTextView, priceTextView;
	private Button backBtn, homeBtn;// 返回按钮
	private Button cancelBtn, payBtn; // 取消订单 付款 按钮
	private ProgressDialog progressDialog;// 数据加载提示框
	
	private String orderId;//接口获得的 数据
	/**
	 * Filled by the worker with optInt, which yields 0 for missing keys. A reply without StatusId
	 * is therefore treated like status 0.
	 */
	private int lineId, UserId, C_days, StatusId;
	private String Title, subTitle, lineType, imgurl, startCity, C_CreateTime, C_LinkMan, C_Mobile, C_Address,
						C_Remark, OrderTotal, PersonTotal, StatusName, StartDateStr, CreateTimeStr, details, crowdStr = "";
	private Handler handler;// 更新UI
	private Dialog dialogCall; // 拨打客服电话
	private final int GET_ORDER_FAILURE = 0; // 取得旅游订单失败
	private final int GET_ORDER_SUCCESS = 1; // 取得旅游订单成功
	private boolean netConnection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vacation_order_info);
		init();
	}

	/**
	 * 初始化控件
	 */
	public void init() {
		backBtn = (Button) findViewById(R.id.order_info_back);
		homeBtn = (Button) findViewById(R.id.home_btn);
		codeTextView = (TextView) findViewById(R.id.order_code_TextView);
		stateTextView = (TextView) findViewById(R.id.order_state_TextView);
		nameTextView = (TextView) findViewById(R.id.name_TextView);
		orderTimeTextView = (TextView) findViewById(R.id.order_time_TextView);
		contactTextView = (TextView) findViewById(R.id.contact_TextView);
		phoneTextView = (TextView) findViewById(R.id.phone_TextView);
		startCityTextView = (TextView) findViewById(R.id.start_city_TextView);
		startTimeTextView = (TextView) findViewById(R.id.start_time_TextView);
		countTextView = (TextView) findViewById(R.id.count_TextView);
		crowdTextView = (TextView) findViewById(R.id.crowd_TextView);
		priceTextView = (TextView) findViewById(R.id.hotel_price_TextView);
		cancelBtn = (Button) findViewById(R.id.cancel_order_btn);
		payBtn = (Button) findViewById(R.id.payment_btn);
		
		backBtn.setOnClickListener(this);
		homeBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		payBtn.setOnClickListener(this);
		
		// 取得前一个activity传过来的orderId 
		orderId = getIntent().getStringExtra("orderId");
		// With a null or empty id nothing is fetched and no handler is created, so the views keep
		// their layout contents.
		if (orderId != null && !"".equals(orderId)) {
			// 获得handler对象
			getHandler();
			// 查看网络连接情况
			if (!GetNetworkInfo.getNetwork(this)) {
				// 网络连接异常
				// 提示网络
				MyToast.showToast(this, R.string.neterror);
			} else {
				// 获得行程数据
				getOrderInfo();
			}
		}
	}

	/**
	 * 加载数据
	 */

	public void initData() {
		// Called only from the handler's success branch, after the worker has assigned every field
		// read here.
		codeTextView.setText("订单号：" + orderId); 
		stateTextView.setText(StatusName);
		nameTextView.setText(Title+"\n\n"+subTitle);
		orderTimeTextView.setText("下单时间："+CreateTimeStr);
		contactTextView.setText("联系人："+C_LinkMan);
		phoneTextView.setText("手机号码:"+C_Mobile);
		startCityTextView.setText("出发城市："+startCity);
		startTimeTextView.setText("出发日期："+StartDateStr);
		countTextView.setText("出游人数："+PersonTotal);
		crowdTextView.setText(crowdStr);
		priceTextView.setText("￥"+OrderTotal);
		
		// 根据 StatusId 设置状态颜色
		if (StatusId == 0 || StatusId ==2) {
			stateTextView.setTextColor(getResources().getColor(R.color.red));
		} else {
			stateTextView.setTextColor(getResources().getColor(R.color.darkgreen));
		}
		// 控制按钮的出现
		if (StatusId == 0 || StatusId ==2) {
			payBtn.setVisibility(View.VISIBLE);
			cancelBtn.setVisibility(View.VISIBLE);
		} else {
			payBtn.setVisibility(View.GONE);
			cancelBtn.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 回首页
		case R.id.home_btn:
			// CLEAR_TOP together with SINGLE_TOP removes the activities above an existing
			// Tab_HomeActivity and hands it this Intent, instead of stacking a new instance.
			Intent intentHome = new Intent();
			intentHome.setClass(this, Tab_HomeActivity.class);
			intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intentHome.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intentHome);
			
			Intent intentCast = new Intent();  
			intentCast.setAction("cn.welnovel.act.home");  
			// Broadcasts "cn.welnovel.act.home" for any receiver registered for that action.
			sendBroadcast(intentCast);
			break;
		// 返回
		case R.id.order_info_back:
			// 返回按钮
			finish();
			break;
		// 取消旅游订单
		case R.id.cancel_order_btn:
			// 弹出提示框 给客服打电话 由客服帮忙取消订单
			showDialogCall();
			break;
		// 付款
		case R.id.payment_btn:
			// 跳到支付页面 传递 OrderId Total
			Intent intent = new Intent(this, PaymentActivity.class);
			intent.putExtra("ddltype", 2); // 旅游服务
			intent.putExtra("orderId", orderId);
			intent.putExtra("Total", OrderTotal);
			startActivity(intent);
			break;
		}
	}
	
	/**
	 * 通过行程订单id取得订单信息
	 * 
	 */
	private void getOrderInfo() {
		// 检查网络是否连接
		netConnection = GetNetworkInfo.getNetwork(this);
		// 联网获得订单数据
		if (netConnection) {
			// Dismissed by either handler branch, whichever message the worker sends.
			progressDialog = MyProgressDialog.GetDialog(this);
			new Thread(new Runnable() {
				@Override
				public void run() {
					String orderParams = "";
					try {
						JSONObject requestJson = new JSONObject();
						requestJson.put("RCode", "YOUR_RCODE");
						requestJson.put("ClientType", "1");
						requestJson.put("Module", "tongcheng");
						requestJson.put("Method", "getorder");
						// Unlike addorder, whose Data is an object, getorder's Data is the bare
						// order id string.
						requestJson.put("Data", orderId);
						orderParams = requestJson.toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// 联网获取 数据
					String reuslt = HolidayWebServiceHelper.get(orderParams);
					Log.e("HotelOrderInfo", reuslt);
					if ("".equals(reuslt)) {
						// 数据获取失败
						handler.sendEmptyMessage(GET_ORDER_FAILURE);
					} else {
						// 解析Json
						try {
							// 总Json 处理
							JSONObject resultJson = new JSONObject(reuslt);
							// 1表示成功 0表示失败
							int success = resultJson.optInt("Success");
							if (success == 0) {
								// 获取订单失败
								handler.sendEmptyMessage(GET_ORDER_FAILURE);
							} else {
								// 获得Data对象
								JSONObject objData = new JSONObject(resultJson
										.optString("Data"));
								
								// Every field is assigned on the worker thread before
								// GET_ORDER_SUCCESS is sent, so initData reads a complete set.
								lineId = objData.optInt("lineId"); 
								UserId = objData.optInt("UserId");
								Title = objData.optString("Title");
								subTitle = objData.optString("subTitle");
								lineType = objData.optString("lineType");
								imgurl = objData.optString("imgurl");
								startCity = objData.optString("startCity");
								C_days = objData.optInt("C_days");
								C_CreateTime = objData.optString("C_CreateTime");
								C_LinkMan = objData.optString("C_LinkMan");
								C_Mobile = objData.optString("C_Mobile");
								C_Address = objData.optString("C_Address");
								C_Remark = objData.optString("C_Remark");
								StatusId = objData.optInt("StatusId");
								OrderTotal = objData.optString("OrderTotal");
								PersonTotal = objData.optString("PersonTotal");
								StatusName = objData.optString("StatusName");
								StartDateStr = objData.optString("StartDateStr");
								CreateTimeStr = objData.optString("CreateTimeStr");
								details = objData.optString("details");
								
								// details中含有Json数组转成的String
								// 人群表
								if (details != null && !"".equals(details)) {
									JSONArray array = new JSONArray(details);
									if (array != null && array.length() > 0) {
										for (int i = 0; i < array.length(); i++) {
											// 取得出每一个 JSONObject
											JSONObject objDetail = array
													.getJSONObject(i);
											crowdStr += objDetail
													.optString("personNum");
											crowdStr += " "
													+ objDetail
															.optString("priceName")
													+ "(";
											crowdStr += "￥"
													+ objDetail
															.optString("tcPrice")
													+ "/人)";
											// 最后一个不用加换行符
											if (i != array.length() - 1) {
												crowdStr += "\n";
											}
										}
									}
								}
								// 发送消息 取得数据成功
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
	
	/**
	 * 弹出框图， 给客服打电话
	 */
	public void showDialogCall() {
		dialogCall = MyAlertDialog.getOkAndCancelDialog(this, "为您接通客服专线取消订单\n\n"+Config.scenicTel, 
				new OnClickListener() {
					// 取消
					@Override
					public void onClick(View v) {
						dialogCall.dismiss();
					}
				}, new OnClickListener() {
					// 确定
					@Override
					public void onClick(View v) {
						dialogCall.dismiss();
						Intent telIntent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + Config.scenicTel));
						startActivity(telIntent);
					}
				});
	}
	
	/**
	 * 在oncreate中获得实例
	 */
	private void getHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// super.handleMessage runs first; the switch then acts only on the two known codes
				// and ignores any other.
				super.handleMessage(msg);
				switch (msg.what) {
				case GET_ORDER_FAILURE:
					// 获取数据失败
					if (null != progressDialog) { // 消除进度条
						progressDialog.dismiss();
					}
					// A failure only removes the progress dialog; no message is shown, and the
					// views keep their layout contents.
					break;
				case GET_ORDER_SUCCESS:
					// 获取数据成功
					if (null != progressDialog) {
						progressDialog.dismiss();
					}
					// 显示界面
					initData();
					break;
				}
			}
		};
	}
}
