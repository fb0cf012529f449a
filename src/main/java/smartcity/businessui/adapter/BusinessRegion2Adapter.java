package smartcity.businessui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cn.welnovel.R;

import smartcity.businessui.bean.BusinessCity;

/**
 * Districts of the region popup (layout item_business_region2, TextView tv_region_name); the chosen one is shown selected.
 */
public class BusinessRegion2Adapter extends BaseAdapter {
	private Context mContext;
	private List<BusinessCity.DataBean> mList;

	public BusinessRegion2Adapter(List<BusinessCity.DataBean> list, Context context) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_business_region2, parent, false);
		}
		BusinessCity.DataBean bean = mList.get(position);
		TextView name = (TextView) convertView.findViewById(R.id.tv_region_name);
		name.setText(bean.get__districtname());
		name.setSelected(bean.isSelect());
		return convertView;
	}
}
