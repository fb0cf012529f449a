/*
 * Binds City items into rows of activity_city_choose_row. A letter header is shown above a row
 * whenever its tag differs from the previous item's tag, which groups an ordered list under
 * headings. Header visibility is recomputed on every bind, so recycled rows never keep a stale
 * header.
 */
package cn.welnovel.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.domain.City;

public class CityChooseAdapter  extends ArrayListAdapter<City>{
	private int hotSize;
	public CityChooseAdapter(Activity context,int hotSize) {
		super(context);
		this.hotSize=hotSize;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Index of the previous item for the header test; row 0 has none and is compared against
		// an empty string, so tags a, a, b show headers A and B on rows 0 and 2.
		int idx = position - 1;
		City currentBean = mList.get(position);
		City previousBean = null;
		if (idx >= 0) {
			previousBean = mList.get(idx);
		}
		ViewHolder holder=null;
		if(convertView==null){
			convertView = mContext.getLayoutInflater().inflate(R.layout.activity_city_choose_row, null);
			holder=new ViewHolder();
			holder.cityNameTextView=(TextView) convertView
					.findViewById(R.id.city_name_TextView);
			holder.boundary=(TextView) convertView
					.findViewById(R.id.boundary);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		holder.cityNameTextView.setText(currentBean.getCityName());
		String currentTag = currentBean.getTag();
		String preTag = previousBean == null ? "" : previousBean.getTag();
		if (!currentTag.equals(preTag)) {
			holder.boundary.setText(currentTag.toUpperCase());
			holder.boundary.setVisibility(View.VISIBLE);
		}else{
			holder.boundary.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	static class ViewHolder{
		public TextView cityNameTextView;
		public TextView boundary;
	}

	public void setHotSize(int hotSize) {
		this.hotSize = hotSize;
	}
	
	
}
