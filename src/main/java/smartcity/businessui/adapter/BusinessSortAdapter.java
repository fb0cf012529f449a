package smartcity.businessui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import cn.welnovel.R;

import smartcity.businessui.bean.SortBean;

/**
 * Entries of the sort and filter popups (layout item_bussiness_sort, TextView tv_region_name); the chosen one is shown selected.
 */
public class BusinessSortAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<SortBean> mList;

	public BusinessSortAdapter(ArrayList<SortBean> list, Context context) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bussiness_sort, parent, false);
		}
		SortBean bean = mList.get(position);
		TextView name = (TextView) convertView.findViewById(R.id.tv_region_name);
		name.setText(bean.getItemName());
		name.setSelected(bean.isSelect());
		return convertView;
	}
}
