package cn.welnovel.act.ticket;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.welnovel.R;
import cn.welnovel.domain.TicketOrderDetailInfo;
import cn.welnovel.view.ToastUtil;

/** 1: fills the order's details; 2: the order was cancelled; 3: it was not; 0: no answer. */
class DetailHandler extends Handler {
	private final TicketingOrderDetailsActivity activity;

	DetailHandler(TicketingOrderDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		switch (msg.what) {
		case 1:
			TicketOrderDetailInfo d = activity.detailInfo;
			activity.serialNumView.setText(activity.orderNum);
			activity.statusView.setText(activity.orderStatus);
			activity.productNameView.setText(activity.productName);
			activity.priceView.setText("￥" + activity.onePrice);
			activity.payTypeView.setText(d.getPayType());
			activity.countView.setText(d.getNum());
			activity.totalPriceView.setText("￥" + d.getTotal());
			activity.tourTimeView.setText(d.getTourTime());
			activity.validDateView.setText(d.getValDate());
			activity.bonusView.setText(d.getBonus());
			activity.takePlaceView.setText(d.getTakeAs());
			activity.exchangeView.setText(d.getExchange());
			activity.nameView.setText(d.getName());
			activity.phoneView.setText(d.getPhone());
			activity.idCardView.setText(d.getIDCard());
			activity.travelerNameView.setText(d.getTName());
			activity.travelerPhoneView.setText(d.getTPhone());
			activity.travelerIdCardView.setText(d.getTIDCard());
			if (d.getTIDCard() == null || "".equals(d.getTIDCard())) {
				activity.idCardLayout.setVisibility(View.GONE);
				activity.idCardQueryLayout.setVisibility(View.GONE);
			}
			break;
		case 2:
			activity.orderStatus = "已取消";
			activity.statusView.setText(activity.orderStatus);
			activity.bookingLayout.setVisibility(View.GONE);
			ToastUtil.show(activity, "订单已取消");
			break;
		case 3:
			ToastUtil.show(activity, "取消订单失败");
			break;
		default:
			ToastUtil.show(activity, R.string.netException);
		}
	}
}
