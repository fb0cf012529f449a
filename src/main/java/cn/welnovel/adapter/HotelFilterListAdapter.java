/*
 * Shows one filter list at a time for hotel and dialect choices, with each row a single label in
 * activity_hotel_filter_list_row. setList replaces the list and records currIndex. getView then
 * uses currIndex to decide which element type to cast each item to and which of its fields becomes
 * the label. The list and the index must match, since a wrong pairing fails the cast while
 * binding.
 */
package cn.welnovel.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.domain.BrandInfo;
import cn.welnovel.domain.DialectInfo;
import cn.welnovel.domain.District;
import cn.welnovel.domain.LevelInfo;
import cn.welnovel.domain.PriceInfo;

import java.util.ArrayList;

public class HotelFilterListAdapter<T> extends BaseAdapter {
	protected Activity mContext;
	/**
	 * Selects the element type: 0 is PriceInfo, 1 LevelInfo, 2 District, 3 BrandInfo, 4 String and
	 * 5 DialectInfo; any other value gives every row an empty label.
	 */
	protected int currIndex;
	protected ArrayList<T> mList;// 数据集合
	public HotelFilterListAdapter(Activity context) {
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder = null;
		if (row == null) {
			row = mContext.getLayoutInflater().inflate(
					R.layout.activity_hotel_filter_list_row, null);
			holder = new ViewHolder();
			holder.filterNameTextView = (TextView) row
					.findViewById(R.id.filter_name_TextView);
			holder.checkedTextView = (CheckedTextView) row
					.findViewById(R.id.checkedTextView);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		String text = "";
		
		if (currIndex==0) {
			price = (PriceInfo) mList.get(position);
			text = price.getName();
		} else if(currIndex==1){
			level = (LevelInfo) mList.get(position);
			text = level.getStarName();
		}else if(currIndex==2){
			district = (District) mList.get(position);
			text =district.getDistrictsName();
		}else if(currIndex==3){
			brand = (BrandInfo) mList.get(position);
			text = brand.getName();
		}else if(currIndex==4){
			numStr = (String) mList.get(position);
			text = numStr;
		}else if(currIndex==5){
			dialect = (DialectInfo) mList.get(position);
			text = dialect.getLanguageName();
		}
		
		
		holder.filterNameTextView.setText(text);
		return row;
	}

	static class ViewHolder {
		TextView filterNameTextView;
		CheckedTextView checkedTextView;
	}

	/**
	 * currIndex is stored before the list check. A null or empty list replaces the previous list
	 * and the adapter refreshes to show no rows.
	 */
	public void setList(ArrayList<T> list, int currIndex) {
		this.currIndex = currIndex;
		if (list != null && list.size() > 0) {
			this.mList = list;
			this.notifyDataSetChanged();
		} else {
			this.mList = list;
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so no row is bound before setList supplies data.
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
	
	/**
	 * Scratch fields holding the last item cast in getView; they are overwritten on every bind.
	 */
	private PriceInfo price;
	private LevelInfo level;
	private District district;
	private BrandInfo brand;
	private String numStr;
	private  DialectInfo dialect;
}
