/*
 * Shows each city name string from the inherited mList as one grid cell, reusing cells through a
 * ViewHolder.
 */
package cn.welnovel.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.welnovel.R;

public class TicketCityGridAdapter extends GridViewAdapter<String> {

    /**
     * A second reference to the activity; getView inflates through the inherited mContext, not
     * this field.
     */
    Activity context;

    public TicketCityGridAdapter(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mContext.getLayoutInflater().inflate(R.layout.activity_ticket_city_item, null);
            holder = new ViewHolder();
            holder.ticketCityTextView = (TextView) convertView.findViewById(R.id.ticket_city_TextView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The string is shown as-is; a null entry shows an empty cell.
        holder.ticketCityTextView.setText(mList.get(position));

        return convertView;
    }

    static class ViewHolder {
        TextView ticketCityTextView;
    }
}
