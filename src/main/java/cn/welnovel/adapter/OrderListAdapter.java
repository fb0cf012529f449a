/*
 * Binds Order rows for an order list whose category is the constructor's type: 1, 2 or 3. The type
 * picks the header background, and together with each order's status and pay type it decides
 * whether the action text shows. Tapping the action opens PaymentActivity with the order id, the
 * amount minus its first character, and a ddltype code. ddltype, StatusId and PayTypeId are
 * adapter fields rewritten on each bind, not per-row state.
 */
package cn.welnovel.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.act.PaymentActivity;
import cn.welnovel.domain.Order;

/**
 * 订单列表的适配器
 */
public class OrderListAdapter extends ArrayListAdapter<Order> {
    /**
     * Fixed at construction. A type other than 1, 2 or 3 sets neither background nor action
     * visibility, so a reused row keeps what it had.
     */
    private int type;
    private Activity mContext;
    private int StatusId;
    /**
     * Type 1 writes 1, type 2 writes 2 and type 3 writes 0. The click listener reads this field at
     * click time, and since type never changes, every bind writes the same value.
     */
    private int ddltype = 0;
    private int PayTypeId;

    public OrderListAdapter(Activity context, int type) {
        super(context);
        this.type = type;
        this.mContext = context;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mContext.getLayoutInflater().inflate(R.layout.activity_order_list_row, null);
            holder = new ViewHolder();
            holder.orderTopLayout = (RelativeLayout) convertView.findViewById(R.id.order_top_Layout);
            holder.orderStateTextView = (TextView) convertView.findViewById(R.id.order_state_TextView);
            holder.orderTitleTextView = (TextView) convertView.findViewById(R.id.order_title_TextView);
            holder.orderContentTextView = (TextView) convertView.findViewById(R.id.order_content_TextView);
            holder.orderPriceTextView = (TextView) convertView.findViewById(R.id.order_price_TextView);
            holder.orderCountTextView = (TextView) convertView.findViewById(R.id.order_count_TextView);
            holder.orderActionTextView = (TextView) convertView.findViewById(R.id.order_action_TextView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Order bean = mList.get(position);
        final String orderId = bean.getOrderId();// 订单id
        // Drops the first character, so "￥99" becomes "99". A one-character amount gives an empty
        // string, an empty amount throws StringIndexOutOfBoundsException, and a null amount throws
        // NullPointerException.
        final String orderTotal = bean.getAmount().substring(1);// 支付金额

        if (type == 1) {
            ddltype = 1;
            holder.orderTopLayout.setBackgroundResource(R.drawable.order_row_top01);
            holder.orderActionTextView.setVisibility(View.GONE);
        } else if (type == 2) {
            ddltype = 2;
            StatusId = bean.getStatusId();
            holder.orderTopLayout.setBackgroundResource(R.drawable.order_row_top02);
            // In type 2 the action is offered only for status 0 or 2.
            if (StatusId == 0 || StatusId == 2) {
                holder.orderActionTextView.setVisibility(View.VISIBLE);
            } else {
                holder.orderActionTextView.setVisibility(View.GONE);
            }
        } else if (type == 3) {
            ddltype = 0;
            StatusId = bean.getStatusId();
            PayTypeId = bean.getPayTypeId();
            holder.orderTopLayout.setBackgroundResource(R.drawable.order_row_top03);
            // In type 3 the action needs pay type 2 and a status of 2, 4 or 9.
            if (PayTypeId == 2 && (StatusId == 2 || StatusId == 4 || StatusId == 9)) {
                holder.orderActionTextView.setVisibility(View.VISIBLE);
            } else {
                holder.orderActionTextView.setVisibility(View.GONE);
            }

        }

        holder.orderStateTextView.setText(bean.getStatus());
        holder.orderTitleTextView.setText(bean.getTitle());
        holder.orderContentTextView.setText(bean.getContent());
        holder.orderPriceTextView.setText(bean.getAmount());
        holder.orderCountTextView.setText(bean.getCount());
        // A fresh listener replaces the old one on each bind. It captures this row's final orderId
        // and orderTotal, so a recycled row never pays for a previous order.
        holder.orderActionTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // PaymentActivity reads these extras under the keys "ddltype", "orderId" and
                // "Total".
                Intent intent = new Intent(mContext, PaymentActivity.class);
                intent.putExtra("ddltype", ddltype);
                intent.putExtra("orderId", orderId);
                intent.putExtra("Total", orderTotal);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        RelativeLayout orderTopLayout;
        TextView orderStateTextView;
        TextView orderTitleTextView;
        TextView orderContentTextView;
        TextView orderPriceTextView;
        TextView orderCountTextView;
        TextView orderActionTextView;
    }

}
