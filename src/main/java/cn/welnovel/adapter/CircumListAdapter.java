/*
 * Binds CircumInfo items from the inherited mList into rows of activity_circum_list_row. Each
 * row's views are looked up once and reused through a ViewHolder stored as the row tag. The type
 * given at construction stays fixed for the adapter and picks one category icon shared by every
 * row. The name, distance and address come from each item.
 */
package cn.welnovel.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.domain.CircumInfo;

import net.tsz.afinal.FinalBitmap;

public class CircumListAdapter extends ArrayListAdapter<CircumInfo> {
	private FinalBitmap mImageLoader;
	/**
	 * Category code set once by the constructor; only 1, 3, 4 and 5 select an icon in getView, and
	 * any other value sets no icon here.
	 */
	private int type = 0;
	private Activity mContext;

	public CircumListAdapter(Activity context, int type) {
		super(context);
		mImageLoader = FinalBitmap.create(context);
		this.type = type;
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder = null;
		if (row == null) {
			row = mContext.getLayoutInflater().inflate(
					R.layout.activity_circum_list_row, null);
			holder = new ViewHolder();
			holder.image = (ImageView) row.findViewById(R.id.circum_img);
			holder.nameTextView = (TextView) row.findViewById(R.id.circum_name);
			holder.distanceTextView = (TextView) row
					.findViewById(R.id.distance_TextView);
			holder.addressTextView = (TextView) row
					.findViewById(R.id.circum_address);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		CircumInfo info = mList.get(position);
		String name = info.getName();
		String distance = info.getDistance();
		String address = info.getAddress();

		// icon depends on the category type
		if (type == 1) {
			holder.image.setBackgroundResource(R.drawable.canyin01);
		} else if (type == 3) {
			holder.image.setBackgroundResource(R.drawable.jingdian01);
		} else if (type == 4) {
			holder.image.setBackgroundResource(R.drawable.qiche);
		} else if (type == 5) {
			holder.image.setBackgroundResource(R.drawable.yule01);
		}
		holder.nameTextView.setText(name);
		// The distance string gets an "m" suffix, so "350" shows as "350m"; a null distance
		// becomes the text "nullm" through string concatenation.
		holder.distanceTextView.setText(distance + "m");
		holder.addressTextView.setText(address);
		return row;
	}

	static class ViewHolder {
		ImageView image;
		TextView nameTextView;
		TextView addressTextView;
		TextView distanceTextView;
	}
}
