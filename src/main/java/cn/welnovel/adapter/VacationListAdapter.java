/*
 * Shows holiday line beans as list rows with a picture, title, departure months, line type and
 * lowest price. The rows come from mList, which is held by the parent ArrayListAdapter. getView
 * reuses rows through a ViewHolder tag and uses smaller text on narrow screens. It passes each
 * bean's image address to a FinalBitmap loader created once per adapter.
 */
package cn.welnovel.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.global.Config;

import com.tencent.weibo.beans.HotHolidayLinesBean;

import net.tsz.afinal.FinalBitmap;

public class VacationListAdapter extends  ArrayListAdapter<HotHolidayLinesBean> {
	
	/**
	 * Kept as an Activity so getView can use its layout inflater.
	 */
	private Activity context;
	/**
	 * Created from the Activity in the constructor and shared by all rows for picture loading.
	 */
	private FinalBitmap mImageLoader;
	
	public VacationListAdapter(Activity context) {
		super(context);
		this.context = context;
		mImageLoader=FinalBitmap.create(context);
	}

	/**
	 * Called for each visible position, with convertView holding a row that scrolled away, or
	 * null.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder viewHolder;
		// Inflating and looking up views happens only for new rows; recycled rows reuse the holder
		// saved in their tag.
		if (null == view) {
			view = context.getLayoutInflater().inflate(
					R.layout.activity_vacation_list_row, null);
			viewHolder = new ViewHolder();
			viewHolder.vacationImageView = (ImageView) view
					.findViewById(R.id.vacation_img);
			viewHolder.vacationTitleTextView =  (TextView) view
					.findViewById(R.id.vacation_title);
			viewHolder.setOutTimeTextView =  (TextView) view
					.findViewById(R.id.set_out_time);
			viewHolder.freeWalkTextView =  (TextView) view
					.findViewById(R.id.free_walk);
			viewHolder.mustTravelTextView =  (TextView) view
					.findViewById(R.id.must_travel);
			viewHolder.vacationPriceTextView =  (TextView) view
					.findViewById(R.id.vacation_price_TextView);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Config.deviceWidth at or below 480 switches to fixed smaller sizes, for example 12 for
		// the title and 14 for the price. On wider screens the layout's own sizes stay.
		if (Config.deviceWidth <= 480f){
			viewHolder.vacationTitleTextView.setTextSize(12);
			viewHolder.setOutTimeTextView.setTextSize(10);
			viewHolder.freeWalkTextView.setTextSize(8);
			viewHolder.mustTravelTextView.setTextSize(8);
			viewHolder.vacationPriceTextView.setTextSize(14);
		}
		// position indexes the parent's mList. A null bean would throw on the first getter.
		HotHolidayLinesBean bean = mList.get(position);
		// Title and subtitle are joined by two spaces. The price is prefixed with ￥, so a minimum
		// price of 1280 shows as ￥1280.
		viewHolder.vacationTitleTextView.setText(bean.getTitle()+"  "+bean.getSubTitle());
		viewHolder.setOutTimeTextView.setText("出发时间:"+bean.getC_Months());
		viewHolder.freeWalkTextView.setText(bean.getLineType());
		viewHolder.vacationPriceTextView.setText("￥"+bean.getMinPrice());
		mImageLoader.display(viewHolder.vacationImageView, bean.getImg(),0,0);
		return view;
	}

	static class ViewHolder {
		
		ImageView vacationImageView;
		TextView vacationTitleTextView;
		TextView setOutTimeTextView;
		TextView freeWalkTextView;
		TextView mustTravelTextView;
		TextView vacationPriceTextView;
	}

}
