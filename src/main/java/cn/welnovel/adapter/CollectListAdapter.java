/*
 * Binds Collect items into rows of activity_collect_list_row, loading each image through
 * FinalBitmap and filling in the name, count and price. The type fixed at construction decides the
 * wording of the count line and whether the price views are shown, so one adapter serves three
 * kinds of saved items.
 */
package cn.welnovel.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.domain.Collect;

import net.tsz.afinal.FinalBitmap;

public class CollectListAdapter extends ArrayListAdapter<Collect> {
	private FinalBitmap mImageLoader;
	private int type = 0;
	private Activity mContext;

	public CollectListAdapter(Activity context, int type) {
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
					R.layout.activity_collect_list_row, null);
			holder = new ViewHolder();
			holder.image = (ImageView) row.findViewById(R.id.collect_img);
			holder.nameTextView = (TextView) row.findViewById(R.id.collect_name);
			holder.countTextView = (TextView) row.findViewById(R.id.collect_count);
			holder.priceTextView = (TextView) row
					.findViewById(R.id.collect_price_TextView);
			
			holder.priceText = (TextView) row
					.findViewById(R.id.collect_price);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		Collect info = mList.get(position);
		String name = info.getInfoName();
		String price = info.getSalePrice();
		int count = info.getTotalCount();
		String iconPath = info.getImgUrl();
		// The image URL is trimmed before loading, so getImgUrl must not return null;
		// R.drawable.icon is passed for both drawable arguments.
		mImageLoader.display(holder.image, iconPath.trim(), R.drawable.icon,
				R.drawable.icon);
		holder.nameTextView.setText(name);
		// Type picks the count suffix: 1 gives 人去过, 2 gives 人听过 and 3 gives 人住过, so a count of 12
		// with type 1 shows 12人去过; other types leave the text unchanged.
		if(type==1){
			holder.countTextView.setText(count+"人去过");
		}else if(type==2){
			holder.countTextView.setText(count+"人听过");
		}else if(type==3){
			holder.countTextView.setText(count+"人住过");
		}
		// Types 1 and 3 show the price with a ￥ prefix, and type 2 hides both price views.
		if (type==1||type==3) {
			holder.priceTextView.setText("￥" + price);
		} else if(type==2){
			holder.priceText.setVisibility(View.GONE);
			holder.priceTextView.setVisibility(View.GONE);
		}
		return row;
	}

	static class ViewHolder {
		ImageView image;
		TextView nameTextView;
		TextView countTextView;
		TextView priceTextView;
		TextView priceText;
	}
}
