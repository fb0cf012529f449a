package smartcity.homeui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cn.welnovel.R;

import smartcity.homeui.bean.City;
import smartcity.homeui.tools.CitySelectChangeListener;

/**
 * List of the cities matching the search box (layout showsearch_item, TextView cityname).
 */
public class ShowSearchCitysAdapter extends BaseAdapter {
	private Context mContext;
	private List<City> mList;
	private CitySelectChangeListener mListener;

	public ShowSearchCitysAdapter(Context context, List<City> list, CitySelectChangeListener listener) {
		mContext = context;
		mList = list;
		mListener = listener;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.showsearch_item, parent, false);
		}
		final City city = mList.get(position);
		TextView name = (TextView) convertView.findViewById(R.id.cityname);
		name.setText(city.getName());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.CitySelectChange(city, false);
			}
		});
		return convertView;
	}
}
