package smartcity.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.welnovel.R;

import java.util.ArrayList;

import smartcity.bean.FiltrateDataBean.FiltrateData;

/**
 * Rows of the smart map search result list, one business name each. Row clicks are handled by
 * the list's OnItemClickListener, which indexes the same list by position.
 */
public class SmartmapSearchResultAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<FiltrateData> mDatas;

	public SmartmapSearchResultAdapter(Context context,
			ArrayList<FiltrateData> datas) {
		mContext = context;
		mDatas = datas;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.item_smartmap_search_view, null);
			viewHolder.mScenicName = (TextView) convertView
					.findViewById(R.id.tv_smartmap_search_view_result_scenic_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.mScenicName.setText(mDatas.get(position).getBusinessName());
		return convertView;
	}

	/**
	 * Only swaps the reference; call notifyDataSetChanged to redraw.
	 */
	public void setDatas(ArrayList<FiltrateData> datas) {
		mDatas = datas;
	}

	class ViewHolder {
		private TextView mScenicName;
	}
}
