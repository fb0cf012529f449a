package smartcity.homeui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.welnovel.R;

import smartcity.homeui.bean.City;
import smartcity.homeui.tools.CitySelectChangeListener;
import smartcity.homeui.tools.stickylistheader.StickyListHeadersAdapter;

/**
 * All cities sorted by first letter (layout show_citylist_item, TextView city_name); the letter
 * heads each group as a sticky header.
 */
public class ShowAllCityListAdapter extends BaseAdapter implements StickyListHeadersAdapter {
	private Context mContext;
	private List<City> mList = new ArrayList<City>();
	private CitySelectChangeListener mListener;

	public ShowAllCityListAdapter(Context context, CitySelectChangeListener listener) {
		mContext = context;
		mListener = listener;
	}

	public void bindData(List<City> list) {
		mList = list;
	}

	/**
	 * Position of the first city whose letter is section, or -1.
	 */
	public int getPositionForSection(char section) {
		for (int i = 0; i < mList.size(); i++) {
			String letters = mList.get(i).getSortLetters();
			if (letters != null && letters.length() > 0 && letters.toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getCount() {
		return mList.size();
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.show_citylist_item, parent, false);
		}
		final City city = mList.get(position);
		TextView name = (TextView) convertView.findViewById(R.id.city_name);
		name.setText(city.getName());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.CitySelectChange(city, false);
			}
		});
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		TextView header = (TextView) convertView;
		if (header == null) {
			header = new TextView(mContext);
			int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
					mContext.getResources().getDisplayMetrics());
			header.setPadding(pad * 2, pad / 2, pad, pad / 2);
			header.setBackgroundColor(Color.parseColor("#EEEEEE"));
			header.setTextColor(Color.parseColor("#666666"));
		}
		header.setText(mList.get(position).getSortLetters());
		return header;
	}

	@Override
	public long getHeaderId(int position) {
		String letters = mList.get(position).getSortLetters();
		return letters == null || letters.length() == 0 ? 0 : letters.charAt(0);
	}
}
