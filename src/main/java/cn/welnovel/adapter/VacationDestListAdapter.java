/*
 * Drives both levels of a two-level destination picker. With isSub false, each row is an Area with
 * its count and an arrow; with isSub true, each row is a Destination under the chosen area.
 * Highlighting reads state on VacationListActivity: hitSuper marks the chosen area row, and ssMap
 * maps that area index to the chosen destination position. setList replaces the whole list and
 * refreshes the view.
 */
package cn.welnovel.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.act.VacationListActivity;
import cn.welnovel.domain.Area;
import cn.welnovel.domain.Destination;

import java.util.ArrayList;

/**
 * 跟团游目的地列表的适配器
 */
public class VacationDestListAdapter<T> extends BaseAdapter {
    private boolean isSub = false; // 是否是下层列表
    protected Activity mContext;
    /**
     * Null until setList is called; in that state getCount returns 0 and getItem returns null.
     */
    protected ArrayList<T> mList;

    private Resources res;
    VacationListActivity vla;

    public VacationDestListAdapter(Activity context, boolean isSub) {
        this.isSub = isSub;
        this.mContext = context;
        this.res = mContext.getResources();
        // Serves only as a handle for reading hitSuper.
        vla = new VacationListActivity();
    }

    @SuppressWarnings("static-access")
    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mContext.getLayoutInflater().inflate(R.layout.activity_vacation_list_destination_row, null);
            holder = new ViewHolder();
            holder.destNameTextView = (TextView) convertView.findViewById(R.id.destination_name_TextView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (isSub) {
            // The unchecked cast needs T to be Destination whenever isSub is true; otherwise it
            // throws ClassCastException.
            Destination bean = (Destination) (mList.get(position));
            holder.destNameTextView.setText(bean.getDestName() + "(" + bean.getTotal() + ")");
            // Sub rows show no arrow, so any drawables are cleared on each bind.
            holder.destNameTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            // The null check comes before unboxing the Integer for the comparison. If ssMap maps 2
            // to 5 and hitSuper is 2, the row at position 5 is highlighted.
            if (VacationListActivity.ssMap.get(vla.hitSuper) != null
                    && VacationListActivity.ssMap.get(vla.hitSuper) == position) {
                holder.destNameTextView.setTextColor(res.getColor(R.color.home_title_bg));
            } else {
                holder.destNameTextView.setTextColor(res.getColor(R.color.vacation_destination_list_text));
            }

        } else {
            // The cast needs T to be Area whenever isSub is false.
            Area bean = (Area) (mList.get(position));
            holder.destNameTextView.setText(bean.getAreaName() + "(" + bean.getTotalCount() + ")");
            holder.destNameTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    res.getDrawable(R.drawable.vacation_destination_list_arrow_narmal), null);

            // The chosen area gets a white background, the highlight colour and the pressed arrow.
            // Other rows are reset every bind because views are reused.
            if (position == vla.hitSuper) {
                convertView.setBackgroundResource(R.color.white);
                holder.destNameTextView.setTextColor(res.getColor(R.color.home_title_bg));
                holder.destNameTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        res.getDrawable(R.drawable.vacation_destination_list_arrow_pressed), null);
            } else {
                convertView.setBackgroundResource(R.color.vacation_filter_bg_normal);
                holder.destNameTextView.setTextColor(res.getColor(R.color.vacation_destination_list_text));
                holder.destNameTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        res.getDrawable(R.drawable.vacation_destination_list_arrow_narmal), null);
            }

        }

        return convertView;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        TextView destNameTextView;
    }

    /**
     * Replaces the list reference without copying, then notifies so the view rebinds.
     */
    public void setList(ArrayList<T> list) {
        this.mList = list;
        this.notifyDataSetChanged();
    }
}
