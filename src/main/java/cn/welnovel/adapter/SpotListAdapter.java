/*
 * Binds Ticket rows for choosing a scenic spot: ticket name, sale price, struck-through market
 * price and payment kind in brackets. The isPiao flag, fixed at construction, picks one of two row
 * backgrounds.
 */
package cn.welnovel.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.domain.Ticket;

/**
 * 选择景区列表的适配器
 */
public class SpotListAdapter extends ArrayListAdapter<Ticket> {
    private Activity mContext;
    private boolean isPiao;

    public SpotListAdapter(Activity context, boolean isPiao) {
        super(context);
        mContext = context;
        this.isPiao = isPiao;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mContext.getLayoutInflater().inflate(R.layout.activity_ticket_spot_row, null);
            // The background is set only when a row is inflated. Because isPiao never changes,
            // reused rows already carry the right one.
            if (isPiao) {
                convertView.setBackgroundResource(R.drawable.hotel_search_key_bg);
            } else {
                convertView.setBackgroundResource(R.drawable.vacation_search_filter_btn_bg);
            }
            holder = new ViewHolder();
            holder.ticketNameTextView = (TextView) convertView.findViewById(R.id.ticket_name);
            holder.salePriceTextView = (TextView) convertView.findViewById(R.id.sale_price);
            holder.outPriceTextView = (TextView) convertView.findViewById(R.id.out_price);
            holder.ticketStyleTextView = (TextView) convertView.findViewById(R.id.ticket_style);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Ticket bean = mList.get(position);
        holder.ticketNameTextView.setText(bean.getName());
        // Prices are concatenated as returned, so a null value would display as the text "null".
        holder.salePriceTextView.setText("风景网价：￥" + bean.getSalePrice());
        holder.outPriceTextView.setText("市场价：￥" + bean.getOutPrice());
        // setFlags replaces all of the paint's flags rather than adding to them. The result is
        // strike-through plus anti-aliasing, reapplied on each bind.
        holder.outPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 中划线
        holder.ticketStyleTextView.setText("(" + bean.getPayMent() + ")");

        return convertView;
    }

    static class ViewHolder {
        TextView ticketNameTextView;
        TextView salePriceTextView;
        TextView outPriceTextView;
        TextView ticketStyleTextView;
    }
}
