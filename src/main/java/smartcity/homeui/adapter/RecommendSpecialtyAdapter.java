/*
 * Binds recommendation records to rows made from the hotel row layout and ids, showing each
 * entry's image, name, HTML summary, starting price and comment count. getView reuses rows via a
 * ViewHolder stored in the view tag. It hides the price and comment views when their values are
 * not positive, and it sets a top margin on the row container for every position except the first.
 * setData replaces the list, and the host must call notifyDataSetChanged afterwards for rows to
 * refresh.
 */
package smartcity.homeui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.util.DensityUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import smartcity.homeui.bean.HomeRecommendDataBean;

public class RecommendSpecialtyAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * List behind getCount, getItem and getView; when it is null the adapter reports no rows.
	 */
	private ArrayList<HomeRecommendDataBean.HomeRecommendData.RecommendData> mData;

	private ImageLoader loader;

	private boolean isFirst = true;
	/**
	 * Reassigned on every getView call, so it only holds the last bound row's container params.
	 */
	private LinearLayout.LayoutParams mLayoutParams;

	public RecommendSpecialtyAdapter(
			Context mContext,
			ArrayList<HomeRecommendDataBean.HomeRecommendData.RecommendData> mData) {
		this.mContext = mContext;
		this.mData = mData;
		// Image loader shared through the application class.
		loader = BMapApiDemoApp.getImageLoader();
	}
	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		// Inflation and findViewById happen once per new row. A reused row recovers its views from
		// the ViewHolder in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext)
					.inflate(R.layout.item_home_recommendhotel,null, false);
			
			holder.ll_container = (LinearLayout) convertView.findViewById(R.id.ll_recommendhotel_container);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_recommendhotel_icon);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_recommendhotel_price);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_recommendhotel_name);
			holder.tv_describe = (TextView) convertView.findViewById(R.id.tv_recommendhotel_describe);
			holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_recommendhotel_comment);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		HomeRecommendDataBean.HomeRecommendData.RecommendData recommendData = mData.get(position);

		// The loader fills iv_icon asynchronously, using the options returned by option(5).
		loader.displayImage(recommendData.getMainImage(), holder.iv_icon,BMapApiDemoApp.getContext().option(5));
		holder.tv_name.setText(recommendData.getBusinessName());
		// The summary passes through Html.fromHtml, so any markup is rendered as styling.
		holder.tv_describe.setText(Html.fromHtml(recommendData.getSummary()));
		// Visibility is set in both branches because a reused row carries over its last state.
		// Prices of zero or below hide the label.
		if (recommendData.getLowestPrice() > 0) {
			holder.tv_price.setVisibility(View.VISIBLE);
			holder.tv_price.setText(setTexColorAndSize(recommendData.getLowestPrice() + ""));
		} else {
			holder.tv_price.setVisibility(View.GONE);
		}
		if(recommendData.getComments() > 0){
			holder.tv_comment.setVisibility(View.VISIBLE);
			holder.tv_comment.setText(recommendData.getComments()+" 条评论");
		}else{
			holder.tv_comment.setVisibility(View.GONE);
		}
		// Each row uses its own LayoutParams object. Rows after position 0 get a 14 dp top
		// margin on it, and row 0 gets none.
		mLayoutParams = (LinearLayout.LayoutParams) holder.ll_container.getLayoutParams();
		if(position != 0){
			mLayoutParams.setMargins(0, DensityUtil.dip2px(mContext, 14), 0, 0);
		} else {
			mLayoutParams.topMargin = 0;
		}
		// Reapplying the params requests a layout pass, so the updated top margin is used.
		holder.ll_container.setLayoutParams(mLayoutParams);


		return convertView;
	}

	/**
	 * 外部获得数据，更新数据
	 * @param data
	 *            新的数据
	 */
	public void setData(ArrayList<HomeRecommendDataBean.HomeRecommendData.RecommendData> data) {
		mData = data;
	}

	class ViewHolder {
		private LinearLayout ll_container;
		private ImageView iv_icon;
		private TextView tv_price;
		private TextView tv_name;
		private TextView tv_describe;
		private TextView tv_comment;
	}

	/**
	 * Wraps the price as "¥ " + text + "起" with three span ranges. For text "99" the string is "¥
	 * 99起": hotel_price1 covers [0,2), hotel_price2 covers [2,4) "99", and hotel_price3 covers
	 * [4,5) "起".
	 */
	private SpannableString setTexColorAndSize(String text) {
		String startString = "¥ ";
		String endString = "起";
		SpannableString spannable = new SpannableString(startString + text + endString);

		TextAppearanceSpan textSpan1 = new TextAppearanceSpan(mContext,R.style.homeactivity_hotel_price1);
		spannable.setSpan(textSpan1, 0, startString.length()
				, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		TextAppearanceSpan textSpan2 = new TextAppearanceSpan(mContext,R.style.homeactivity_hotel_price2);
		spannable.setSpan(textSpan2, startString.length(), (startString + text).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		TextAppearanceSpan textSpan3 = new TextAppearanceSpan(mContext,R.style.homeactivity_hotel_price3);
		spannable.setSpan(textSpan3, (startString + text).length(), (startString + text
				+ endString).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}

}
