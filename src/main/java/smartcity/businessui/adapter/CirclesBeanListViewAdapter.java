package smartcity.businessui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import cn.welnovel.R;

import smartcity.businessui.bean.CirclesBean;

/**
 * Business circles of the circle popup (layout circle_all_list_item: TextView circle_list_item, check mark circle_list_item_img shown on the chosen one).
 */
public class CirclesBeanListViewAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<CirclesBean> mList;

	public CirclesBeanListViewAdapter(Context context, ArrayList<CirclesBean> list) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.circle_all_list_item, parent, false);
		}
		CirclesBean bean = mList.get(position);
		TextView name = (TextView) convertView.findViewById(R.id.circle_list_item);
		name.setText(bean.getName());
		name.setSelected(bean.isSelect());
		convertView.findViewById(R.id.circle_list_item_img)
				.setVisibility(bean.isSelect() ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
