/*
 * Shows a holiday-package order summary built from the launching Intent's extras, then submits it
 * as an "addorder" request on a worker thread when the confirm button is tapped. The worker sends
 * one of two message codes to the field handler, which runs on the main thread and either shows a
 * failure toast or opens PaymentActivity with the returned order id and total, then finishes this
 * screen. The flag isLoading is shared by onClick, submitOrder and the handler. It is set just
 * before the worker starts and cleared in both handler branches, so only one submission can be in
 * flight.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.global.Config;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.view.MyAlertDialog;
import cn.welnovel.view.MyProgressDialog;
import cn.welnovel.view.MyToast;

import com.tencent.weibo.api.HolidayWebServiceHelper;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

public class VacationOrderConfirmActivity extends Activity implements
		OnClickListener {

	/**
	 * Only the three clickable views (back, confirm and the call text) get this activity as their
	 * listener; the rest are display-only.
	 */
	private Button backBtn, confirmBtn;// 返回，确认按钮
	private TextView contactTextView, amountTextView, titleTextView,
			startTimeTextView, startCityTextView, destCityTextView,
			countTextView, detailTextView, callTextView;
	private ImageView imageView;
	private ProgressDialog progressDialog;// 提交订单
	private Dialog dialogCall; // 拨打客服电话
	private FinalBitmap mImageLoader;

	// 获取接口传递过来的参数值
	private String imgPath, titleStr, subTitle, contactStr, phoneStr,
			priceStr, lineId;
	private String startCity, destCity, enterStr, detail; // 地址，日期，详情
	private int count, amount; // 人数，费用
	private String userId;// 用户id
	/**
	 * Written by the submit worker from the response's Data object before PUT_ORDER_SUCCESS is
	 * sent, and read by the handler when it builds the payment Intent.
	 */
	private String OrderTotal; // 金额合计
	private String orderId; // 订单id
	/**
	 * Checked in onClick before submitOrder. It stays false when the network check fails, so the
	 * user can tap again once connected.
	 */
	private boolean isLoading = false; // 防止重复加载
	/**
	 * Message codes switched on in handleMessage; only their being distinct matters.
	 */
	private final int PUT_ORDER_FAILURE = 1; // 提交旅游订单失败
	private final int PUT_ORDER_SUCCESS = 2; // 提交旅游订单成功

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vacation_order_confirm);
		// init must run first, because initData sets listeners and text on the views that init
		// looks up; the other order would dereference null fields.
		init();
		initData();
	}

	/**
	 * 初始化控件
	 */
	public void init() {
		backBtn = (Button) findViewById(R.id.vacation_order_confirm_back);
		confirmBtn = (Button) findViewById(R.id.order_confirm_btn);
		contactTextView = (TextView) findViewById(R.id.contact_TextView);
		imageView = (ImageView) findViewById(R.id.order_confirm_img);
		titleTextView = (TextView) findViewById(R.id.order_title_TextView);
		startCityTextView = (TextView) findViewById(R.id.start_city_TextView);
		destCityTextView = (TextView) findViewById(R.id.dest_city_TextView);
		startTimeTextView = (TextView) findViewById(R.id.start_time_TextView);
		countTextView = (TextView) findViewById(R.id.count_TextView);
		amountTextView = (TextView) findViewById(R.id.amount_TextView);
		detailTextView = (TextView) findViewById(R.id.detail_TextView);
		callTextView = (TextView) findViewById(R.id.vacation_confirm_call);
	}

	/**
	 * 加载数据
	 */
	public void initData() {
		backBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		callTextView.setOnClickListener(this);

		// 获取客人userId
		userId = Config.PREFERENCESLOGIN.read("userid");

		Intent intent = getIntent();
		if (intent != null) {
			// 获取传过来的值
			lineId = intent.getStringExtra("lineId");
			priceStr = intent.getStringExtra("priceStr");
			contactStr = intent.getStringExtra("contactStr");
			phoneStr = intent.getStringExtra("phoneStr");
			titleStr = intent.getStringExtra("titleStr");
			subTitle = intent.getStringExtra("subTitle");
			imgPath = intent.getStringExtra("imgPath");
			startCity = intent.getStringExtra("startCity");
			destCity = intent.getStringExtra("destCity");
			enterStr = intent.getStringExtra("enterStr");
			// getIntExtra falls back to 0 when an extra is missing, so the screen then shows "0"
			// people and "￥0".
			count = intent.getIntExtra("count", 0);
			amount = intent.getIntExtra("amount", 0);
			detail = intent.getStringExtra("detail");

			// 联系人
			contactTextView.setText("联系人：" + contactStr + "  " + phoneStr);
			// 标题
			titleTextView.setText(titleStr + " " + subTitle);
			// 出发城市
			startCityTextView.setText(startCity);
			// 目的城市
			destCityTextView.setText(destCity);
			// 出行时间
			startTimeTextView.setText(enterStr);
			// 人数
			countTextView.setText(count + "");
			// 费用合计
			amountTextView.setText("￥" + amount);
			// 费用说明
			detailTextView.setText(detail);
			// 图片
			mImageLoader = FinalBitmap.create(this);
			// R.drawable.icon is passed for both image arguments, so the same icon stands in while
			// the image loads and if it fails.
			mImageLoader.display(imageView, imgPath, R.drawable.icon,
					R.drawable.icon);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vacation_order_confirm_back:
			// 返回按钮
			finish();
			break;
		case R.id.order_confirm_btn:
			// 是否在加载
			if (!isLoading) {
				// 提交按钮
				submitOrder();
			}
			break;
		case R.id.vacation_confirm_call:
			// 打电话给客服 弹出提示框
			dialogCall = MyAlertDialog.getOkAndCancelDialog(this, "欢迎致电示例网客服专线\n\n"+Config.scenicTel, 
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
			break;
		}
	}

	/**
	 * 提交订单
	 */
	private void submitOrder() {
		// 先检查网络
		if (GetNetworkInfo.getNetwork(this)) {
			// 网络正常
			// 加载等待框
			progressDialog = MyProgressDialog.GetDialog(this);
			// 改变加载状态
			isLoading = true;
			// The blocking HolidayWebServiceHelper.get call runs off the main thread. Results come
			// back only through handler messages, because views and dialogs must be touched on the
			// main thread.
			new Thread(new Runnable() {
				public void run() {
					// 子线程中 通过接口提交订单
					String params = "";
					try {
						JSONObject dataJson = new JSONObject();
						dataJson.put("lineId", lineId);
						// priceStr is forwarded as the "priceList" value exactly as received,
						// without parsing.
						dataJson.put("priceList", priceStr);
						dataJson.put("userId", userId);
						dataJson.put("linkMan", contactStr);
						dataJson.put("mobile", phoneStr);
						dataJson.put("address", "");
						dataJson.put("remark", "");

						JSONObject requestJson = new JSONObject();
						requestJson.put("RCode", "YOUR_RCODE");
						requestJson.put("ClientType", "1");
						requestJson.put("Module", "tongcheng");
						requestJson.put("Method", "addorder");
						requestJson.put("Data", dataJson);

						params = requestJson.toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// 提交，等待结果返回
					String reuslt = HolidayWebServiceHelper.get(params);
					Log.e("order", "reuslt = " + reuslt);

					// An empty response string is taken to mean the network call failed.
					if ("".equals(reuslt)) {
						// 网络错误
						handler.sendEmptyMessage(PUT_ORDER_FAILURE);
					} else {
						// 解析json
						try {
							JSONObject resultJson = new JSONObject(reuslt);
							// 1表示成功 0表示失败
							int success = resultJson.optInt("Success");
							if (success == 0) {
								// 提交订单失败
								handler.sendEmptyMessage(PUT_ORDER_FAILURE);
							} else {
								// 提交订单成功
								// 获得Data 对象
								JSONObject dataObj = new JSONObject(resultJson
										.optString("Data"));
								// 获得订单id
								orderId = dataObj.optString("OrderId");
								// 获得金额合计
								OrderTotal = dataObj.optString("OrderTotal");
								handler.sendEmptyMessage(PUT_ORDER_SUCCESS);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(PUT_ORDER_FAILURE);
						}
					}
				}
			}).start();
		} else {
			// 网络不通
			// 提示网络错误
			MyToast.showToast(this, R.string.neterror);
		}
	}

	/**
	 * Handler 更新界面
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PUT_ORDER_FAILURE:
				if (null != progressDialog) {
					progressDialog.dismiss();
				}
				// 提示提交失败
				Toast.makeText(VacationOrderConfirmActivity.this, "提交失败，请稍候再试",
						Toast.LENGTH_LONG).show();
				isLoading = false;
				break;
			case PUT_ORDER_SUCCESS:
				if (null != progressDialog) {
					progressDialog.dismiss();
				}
				// 将订单id 及 OrderTotal 传给支付activity 供支付使用
				Intent intent = new Intent(VacationOrderConfirmActivity.this,
						PaymentActivity.class);
				// These are the same three extras that VacationOrderInfoAcitivty sends from its
				// pay button, so PaymentActivity gets identical input from both screens.
				intent.putExtra("ddltype", 2); // 旅游服务
				intent.putExtra("orderId", orderId);
				intent.putExtra("Total", OrderTotal);
				startActivity(intent);
				isLoading = false;
				// The activity is finished after PaymentActivity starts, so going back from
				// payment does not land on this already-submitted order.
				close();
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Broadcasts the "cn.welnovel.act.order" action so any receiver registered for it can respond,
	 * then finishes this screen.
	 */
	public void close() {
		Intent intent = new Intent();  
		intent.setAction("cn.welnovel.act.order");  
		sendBroadcast(intent);  
	    finish();  
	 }
}
