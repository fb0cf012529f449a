/*
 * Adapts a caller-supplied list of HotHolidayLinesBean into rows of view_hot_holiday_line. Each
 * row has an image, title, start city, day count, subtitle, favorite count, minimum price and
 * start date. It extends BaseAdapter directly and owns its list, so count and item both come from
 * that list, and an item's id is its position. The first row gets its own background drawable, and
 * narrow screens get smaller text.
 */
package cn.welnovel.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.global.Config;

import com.tencent.weibo.beans.HotHolidayLinesBean;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class HotHolidayLinesAdapter extends BaseAdapter{
	private Activity mContext;
	/**
	 * List read by getCount, getItem and getView; it must be non-null before the adapter is
	 * attached, since getCount calls size on it.
	 */
	private ArrayList<HotHolidayLinesBean> lists;
	private FinalBitmap mImageLoader;

	private LayoutInflater mInflater = null;
	public HotHolidayLinesAdapter(Activity context, ArrayList<HotHolidayLinesBean> lists) {
		mContext=context;
		this.lists=lists;
		mImageLoader = FinalBitmap.create(context);
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * Swaps the list without refreshing; callers need to call notifyDataSetChanged afterward for
	 * the list view to show the new rows.
	 */
	public void setLists(ArrayList<HotHolidayLinesBean> lists) {
		this.lists = lists;
	}

	public int getCount() {
		
		return lists.size();
	}

	public Object getItem(int position) {
		return lists.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	@SuppressLint("NewApi") public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView==null){
			convertView = mInflater.inflate(R.layout.view_hot_holiday_line,null);
			holder = new ViewHolder();
			holder.hotlayout = (RelativeLayout)convertView.findViewById(R.id.hot_holiday_layout);
			holder.image = (ImageView) convertView.findViewById(R.id.hotHolidayLines_iv_logo);
			holder.title = (TextView) convertView.findViewById(R.id.hotHolidayLines_tv_title);
			holder.city = (TextView) convertView.findViewById(R.id.hotHolidayLines_tv_cityName);
			holder.days = (TextView) convertView.findViewById(R.id.hotHolidayLines_tv_days);
			holder.description = (TextView) convertView.findViewById(R.id.hotHolidayLines_tv_description);
			holder.Collection = (TextView) convertView.findViewById(R.id.hotHolidayLines_tv_collect);
			holder.price = (TextView) convertView.findViewById(R.id.hotHolidayLines_tv_price);
			holder.validDate = (TextView) convertView.findViewById(R.id.valid_date_TextView);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		// The background is set on every bind, so a recycled row that once showed position 0 goes
		// back to the normal drawable.
		if(position==0){
			holder.hotlayout.setBackgroundResource(R.drawable.home_hot_item_bg_one);
		}else{
			holder.hotlayout.setBackgroundResource(R.drawable.home_hot_item_bg);
		}
		
		HotHolidayLinesBean bean=lists.get(position);
		
		String title=bean.getTitle();
		String city=bean.getStartCity();
		String day=bean.getC_days();
		String path=bean.getImg();
		String desc=bean.getSubTitle();
		String collection=bean.getFavoriteCount();
		String price=bean.getMinPrice();
		
		mImageLoader.display(holder.image, path, 0, 0);
		
		// When Config.deviceWidth is 480 or less, the title and price use text size 12 and the
		// other texts use size 10.
		if((Config.deviceWidth<=480)){
			holder.title.setTextSize(12);
			holder.city.setTextSize(10);
			holder.days.setTextSize(10);
			holder.validDate.setTextSize(10);
			holder.description.setTextSize(10);
			holder.Collection.setTextSize(10);
			holder.price.setTextSize(12);
		}
		holder.title.setText(title);
		// The start city is hidden when it is null, empty or the literal string null.
		if(city!=null && !"".equals(city) && !"null".equals(city)){
			holder.city.setVisibility(View.VISIBLE);
			holder.city.setText(city);
		}else{
			holder.city.setVisibility(View.GONE);
		}
		
		holder.days.setText(day+"days");
		holder.description.setText(desc);
		holder.Collection.setText(collection);
		holder.price.setText("￥"+price);
		holder.validDate.setText(bean.getC_DateBeg());
		return convertView;
	}

	private class ViewHolder {
		private RelativeLayout hotlayout;
		private ImageView image;
		private TextView title;
		private TextView city;
		private TextView days;
		private TextView description;
		private TextView Collection;
		private TextView price;
		private TextView validDate;
	}

}
