/*
 * Lists vacation price groups, one row per crowd type, showing its name and the total price for
 * its head count.
 */
package cn.welnovel.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.domain.VacationPrice;

/**
 * 人群列表的适配器
 */
public class VacationCrowdAdapter extends ArrayListAdapter<VacationPrice> {
    private Activity context;

    public VacationCrowdAdapter(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.activity_vacation_crowd_row, null);
            holder = new ViewHolder();
            holder.crowdNameTextView = (TextView) convertView.findViewById(R.id.crowd_name_TextView);
            holder.crowdPriceTextView = (TextView) convertView.findViewById(R.id.crowd_price_TextView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The inherited mList is read by position, so the position must be below the list size.
        VacationPrice bean = mList.get(position);
        holder.crowdNameTextView.setText(bean.getPriceName());
        // Multiplication binds before string concatenation, so the product is computed first. An
        // integer price of 300 with 2 people shows "￥600(2人)".
        holder.crowdPriceTextView.setText("￥" + bean.getTcPrice() * bean.getPersonNum() + "(" + bean.getPersonNum() + "人)");
        return convertView;
    }

    static class ViewHolder {
        TextView crowdNameTextView;
        TextView crowdPriceTextView;
    }
}
