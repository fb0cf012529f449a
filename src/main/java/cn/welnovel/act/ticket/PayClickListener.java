package cn.welnovel.act.ticket;

import android.app.AlertDialog;
import android.net.Uri;
import android.view.View;

import com.google.gson.Gson;

import cn.welnovel.R;
import cn.welnovel.domain.PayResultInfo;
import cn.welnovel.global.Config;
import cn.welnovel.util.GetRequest;
import cn.welnovel.view.DialogUtil2;
import cn.welnovel.view.ToastUtil;

/**
 * The card form: back; the payment statement; submit, which needs every field and sends the
 * payment with them once (isPaying), posting 1 with the gateway's answer or 0.
 */
class PayClickListener implements View.OnClickListener {
	private final TicketPayActivity activity;

	PayClickListener(TicketPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.audiopayback:
			activity.finish();
			break;
		case R.id.shoumingtext:
			new AlertDialog.Builder(activity).setTitle("付款声明")
					.setMessage("付款由发卡银行处理，本应用不保存您的卡片信息。").setPositiveButton("确定", null).show();
			break;
		case R.id.audiopaysubmit:
			if (empty(activity.cardNumberEdit.getText().toString()) || empty(activity.yearEdit.getText().toString())
					|| empty(activity.monthEdit.getText().toString())
					|| empty(activity.securityCodeEdit.getText().toString())
					|| empty(activity.cardHolderEdit.getText().toString())
					|| empty(activity.certNumberEdit.getText().toString())
					|| empty(activity.phoneEdit.getText().toString())) {
				ToastUtil.show(activity, "请检查信息的完整性");
				return;
			}
			if (activity.isPaying) {
				return;
			}
			activity.isPaying = true;
			activity.progressDialog = DialogUtil2.show(activity);
			final String url = Config.URL + "serviceface/pay.aspx?OrderID=" + activity.orderId + "&Total="
					+ activity.payMoney + "&CardNo=" + activity.cardNumberEdit.getText().toString().trim() + "&ExpYear="
					+ activity.yearEdit.getText().toString().trim() + "&ExpMonth=" + activity.monthEdit.getText().toString().trim()
					+ "&CVN=" + activity.securityCodeEdit.getText().toString().trim() + "&CardHolder="
					+ Uri.encode(activity.cardHolderEdit.getText().toString().trim()) + "&CertType=" + activity.reserveA
					+ "&CertNo=" + activity.certNumberEdit.getText().toString().trim() + "&Phone="
					+ activity.phoneEdit.getText().toString().trim();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						activity.payResult = new Gson().fromJson(GetRequest.getPointString(url), PayResultInfo.class);
					} catch (Throwable e) {
						activity.payResult = null;
					}
					activity.handler.sendEmptyMessage(activity.payResult == null ? 0 : 1);
				}
			}).start();
			break;
		}
	}

	private static boolean empty(String s) {
		return "".equals(s.trim());
	}
}
