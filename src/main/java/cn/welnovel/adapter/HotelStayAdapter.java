/*
 * Lets the user tick guests for a hotel order, capped at roomNum ticks. Two structures track the
 * selection: mChecked holds one flag per list position, and keyMap, the caller's own map, holds
 * the chosen names keyed by position minus HotelOrderAcitivty.addNum. The constructor rebuilds the
 * flags from keyMap, the checkbox listener updates both, and each getView re-syncs keyMap from
 * mChecked. Row views are cached per position instead of recycled.
 */
package cn.welnovel.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnovel.R;
import cn.welnovel.act.HotelOrderAcitivty;

import java.util.ArrayList;
import java.util.HashMap;

public class HotelStayAdapter extends BaseAdapter {

	private Context context;
	ArrayList<Boolean> mChecked;
	ArrayList<String> mList;
	private int roomNum;

	public HotelStayAdapter(Activity context, ArrayList<String> mList,
			HashMap<Integer, String> keyMap, int roomNum) {
		this.context = context;
		this.keyMap = keyMap;
		mChecked = new ArrayList<Boolean>();
		this.mList = mList;
		this.roomNum = roomNum;
		int size;
		if (mList == null) {
			size = 0;
		} else {
			size = mList.size();
		}
		for (int i = 0; i < size; i++) {
			// A position counts as restored only if its offset key maps to a non-empty name; a
			// stored "" stays unchecked.
			if (keyMap.get(i - HotelOrderAcitivty.addNum) != null
					&& !"".equals(keyMap.get(i - HotelOrderAcitivty.addNum))) {
				Log.e("stay", "i = " + i);
				mChecked.add(true);// 恢复save的数据
			} else {
				mChecked.add(false);
			}
		}
	}

	/**
	 * Although it is declared after the constructor, this initializer runs before the constructor
	 * body, so the map assigned there is kept.
	 */
	private HashMap<Integer, String> keyMap = null;

	class ViewHolder {
		CheckBox checkBox;
		TextView stayNameTextView;
	}

	ViewHolder holder = null;
	/**
	 * Each position keeps its own inflated row for the adapter's life, so convertView is ignored
	 * and each row's listener stays bound to its position.
	 */
	HashMap<Integer, View> map = new HashMap<Integer, View>();

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final String str = mList.get(position);

		if (map.get(position) == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_hotel_stay_row, null);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
			holder.stayNameTextView = (TextView) convertView
					.findViewById(R.id.stay_name_TextView);
			holder.checkBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Example: with roomNum 2, two names already stored and a third box
							// ticked, the toast shows, mChecked stays false, and the refresh below
							// redraws the box unticked. Re-ticking a key that is already stored is
							// let through.
							if (isChecked
									&& !keyMap
											.containsKey(position
													- HotelOrderAcitivty.addNum)
									&& keyMap.size() >= roomNum) {
								Toast.makeText(context,
										"只能选择" + roomNum + "个入住人", Toast.LENGTH_LONG)
										.show();
							} else {
								mChecked.set(position, isChecked);
								if (isChecked) {
									if (!keyMap
											.containsKey(position
													- HotelOrderAcitivty.addNum))
										keyMap.put(position
												- HotelOrderAcitivty.addNum,
												mList.get(position));
								} else {
									if (keyMap.containsKey(position
											- HotelOrderAcitivty.addNum))
										keyMap.remove(position
												- HotelOrderAcitivty.addNum);
								}
							}
							notifyDataSetChanged();
						}
					});
			convertView.setTag(holder);
			map.put(position, convertView);
			convertView.setTag(holder);
		} else {
			convertView = map.get(position);
			holder = (ViewHolder) convertView.getTag();
		}

		holder.stayNameTextView.setText(str);
		// 是否选中
		boolean isChecked = mChecked.get(position);
		holder.checkBox.setChecked(isChecked);
		// Brings keyMap in line with the flag just applied, adding or dropping this row's name.
		if (keyMap.containsKey(position - HotelOrderAcitivty.addNum)) {
			if (!isChecked)
				keyMap.remove(position - HotelOrderAcitivty.addNum);
		} else {
			if (isChecked)
				keyMap.put(position - HotelOrderAcitivty.addNum, str);
		}
		return convertView;
	}

	/**
	 * Returns the live map given to the constructor, not a copy, so it reflects every change the
	 * adapter made.
	 */
	public HashMap<Integer, String> getContactBeanListByChecked() {// 获取选中
		return keyMap;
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

	public void setList(ArrayList<String> list) {
		if (list != null && list.size() > 0) {
			mList = list;
			notifyDataSetChanged();
			for (int i = 0; i < mList.size(); i++) {
				// Each extra list entry inserts a flag at index 0, shifting the older flags one
				// row down. The new entry starts ticked, with the first name stored under minus
				// addNum, only while fewer than roomNum names are stored.
				if (i >= mChecked.size()) {
					if (keyMap.size() < roomNum) {
						mChecked.add(0, true);
						keyMap.put(-HotelOrderAcitivty.addNum, mList.get(0));
					} else {
						mChecked.add(0, false);
					}
				}
			}
		}
	}

}
