/*
 * Stand-in for the customised times-square CalendarPickerView with a price map (the stock library on
 * Maven Central has no init(selected, min, max, priceMap) nor OnDateResponseListener): a small working
 * day picker. It lists one row a day from min to max (both included; VacationOrderActivity passes its
 * last priced day as max). With a price map (keys "yyyy-MM-dd") only the priced days can be picked and
 * each shows its price. Tapping a day selects it and calls OnDateResponseListener.response(day).
 */
package com.squareup.timessquare;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CalendarPickerView extends ListView {
    private final SimpleDateFormat keyFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private final SimpleDateFormat weekFormat = new SimpleDateFormat("EEEE", Locale.CHINA);
    private final List<Date> days = new ArrayList<Date>();
    private final DayAdapter adapter = new DayAdapter();
    private Map<String, String> priceMap;
    private Date selected;
    private OnDateResponseListener listener;

    public interface OnDateResponseListener {
        void response(Date date);
    }

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selected = days.get(position);
                adapter.notifyDataSetChanged();
                if (listener != null) {
                    listener.response(selected);
                }
            }
        });
    }

    public void setOnDateResponseListener(OnDateResponseListener listener) {
        this.listener = listener;
    }

    /** Shows the days from min to max; priceMap may be null (every day can be picked). */
    public void init(Date selectedDate, Date minDate, Date maxDate, Map<String, String> priceMap) {
        this.priceMap = priceMap;
        days.clear();
        selected = null;
        Calendar day = dayOf(minDate);
        Calendar last = dayOf(maxDate);
        String selectedKey = selectedDate == null ? null : keyFormat.format(selectedDate);
        while (!day.after(last)) {
            Date d = day.getTime();
            days.add(d);
            if (keyFormat.format(d).equals(selectedKey)) {
                selected = d;
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        adapter.notifyDataSetChanged();
        if (selected != null) {
            setSelection(days.indexOf(selected));
        }
    }

    public Date getSelectedDate() {
        return selected;
    }

    private static Calendar dayOf(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private class DayAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return days.size();
        }

        @Override
        public Object getItem(int position) {
            return days.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return priceMap == null || priceMap.containsKey(keyFormat.format(days.get(position)));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            Date d = days.get(position);
            String key = keyFormat.format(d);
            String price = priceMap == null ? null : priceMap.get(key);
            tv.setText(key + " " + weekFormat.format(d) + (price == null ? "" : "  " + price));
            tv.setPadding(24, 24, 24, 24);
            tv.setTextColor(isEnabled(position) ? Color.BLACK : Color.LTGRAY);
            tv.setBackgroundColor(d.equals(selected) ? 0xFFFFD9B3 : Color.TRANSPARENT);
            return tv;
        }
    }
}
