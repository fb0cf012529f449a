package smartcity.homeui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import cn.welnovel.R;

import smartcity.homeui.bean.City;
import smartcity.homeui.bean.HistoryCity;
import smartcity.homeui.tools.CitySelectChangeListener;

/**
 * Grid of the cities picked before (layout history_city_item, TextView city_textView). The stored
 * smart-tour flag may be old, so a tap asks the server again.
 */
public class HistoryCityGridAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<HistoryCity> mList;
	private CitySelectChangeListener mListener;

	public HistoryCityGridAdapter(Context context, ArrayList<HistoryCity> list,
			CitySelectChangeListener listener) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.history_city_item, parent, false);
		}
		final HistoryCity historyCity = mList.get(position);
		TextView name = (TextView) convertView.findViewById(R.id.city_textView);
		name.setText(historyCity.getName());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				City city = new City(historyCity.getCode(), historyCity.getName(),
						historyCity.isSmartTourCity());
				mListener.CitySelectChange(city, true);
			}
		});
		return convertView;
	}
}
