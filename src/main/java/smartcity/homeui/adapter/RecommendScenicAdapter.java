/*
 * Binds recommendation records to rows from the scenic row layout, which includes a separator view
 * below each entry. getView reuses rows through a ViewHolder kept in the view tag, loads the main
 * image and sets the name, trimmed plain-text summary, price label and comment count. It hides the
 * separator on the last row only. setData swaps the list, after which the host must call
 * notifyDataSetChanged to rebind visible rows.
 */
package smartcity.homeui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.app.BMapApiDemoApp;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import smartcity.homeui.bean.HomeRecommendDataBean;
import smartcity.view.HorizontalListView;

public class RecommendScenicAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Source of every row; a null list makes getCount report zero rows.
	 */
	private ArrayList<HomeRecommendDataBean.HomeRecommendData.RecommendData> mData;

	private ImageLoader loader;

	private boolean isFirst = true;

	public RecommendScenicAdapter(
			Context mContext,
			ArrayList<HomeRecommendDataBean.HomeRecommendData.RecommendData> mData) {
		this.mContext = mContext;
		this.mData = mData;
		// Application-wide image loader used for each row's main image.
		loader = BMapApiDemoApp.getImageLoader();
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		// View lookups run only for a newly inflated row. Reused rows take their ViewHolder from
		// the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext)
					.inflate(R.layout.item_home_recommendscenic,null, false);
			
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_recommendscenic_icon);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_recommendscenic_price);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_recommendscenic_name);
			holder.tv_describe = (TextView) convertView.findViewById(R.id.tv_recommendscenic_describe);
			holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_recommendscenic_comment);
			holder.view_separat = convertView.findViewById(R.id.view_recommendscenic_separat);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		HomeRecommendDataBean.HomeRecommendData.RecommendData recommendData = mData.get(position);

		// Image display options come from option(4) on the application context.
		loader.displayImage(recommendData.getMainImage(), holder.iv_icon,BMapApiDemoApp.getContext().option(4));
		holder.tv_name.setText(recommendData.getBusinessName());
		// The summary is shown as plain text with surrounding whitespace removed. It must not be
		// null here, since trim() is called on it.
		holder.tv_describe.setText(recommendData.getSummary().trim());
		
		// A price of zero or less hides the label. Both branches set visibility so that a reused
		// row does not keep its previous record's state.
		if(recommendData.getLowestPrice() > 0){
			holder.tv_price.setVisibility(View.VISIBLE);
			holder.tv_price.setText(setTexColorAndSize(recommendData.getLowestPrice()+""));
		}else{
			holder.tv_price.setVisibility(View.GONE);
		}
		if(recommendData.getComments() > 0){
			holder.tv_comment.setVisibility(View.VISIBLE);
			holder.tv_comment.setText(recommendData.getComments()+" 条评论");
		}else{
			holder.tv_comment.setVisibility(View.GONE);
		}
		// The separator is hidden only for the final position. The else branch restores it for a
		// reused row that earlier showed the last record.
		if(position == mData.size() -1){
			holder.view_separat.setVisibility(View.GONE);
		}else{
			holder.view_separat.setVisibility(View.VISIBLE);
		}



		return convertView;
	}

	private void setHorizontalListViewHeight(View child, ViewGroup parent) {
		child.measure(0,0);
		int height = child.getMeasuredHeight();

		HorizontalListView mHorizontalListView = (HorizontalListView)parent;

		android.view.ViewGroup.LayoutParams  param = mHorizontalListView.getLayoutParams();
		param.height = height;
		mHorizontalListView.setLayoutParams(param);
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
		private ImageView iv_icon;
		private TextView tv_price;
		private TextView tv_name;
		private TextView tv_describe;
		private TextView tv_comment;
		private View view_separat;
	}

	/**
	 * Builds "¥ " + text + "起" in the scenic styles. For text "80" the string is "¥ 80起": [0,2) "¥
	 * " and [4,5) "起" both use scenic_price1, while [2,4) "80" uses scenic_price2.
	 */
	private SpannableString setTexColorAndSize(String text) {
		String startString = "¥ ";
		String endString = "起";
		SpannableString spannable = new SpannableString(startString + text + endString);

		TextAppearanceSpan textSpan1 = new TextAppearanceSpan(mContext,R.style.homeactivity_scenic_price1);
		spannable.setSpan(textSpan1, 0, startString.length()
				, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		TextAppearanceSpan textSpan2 = new TextAppearanceSpan(mContext,R.style.homeactivity_scenic_price2);
		spannable.setSpan(textSpan2, startString.length(), (startString + text).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		TextAppearanceSpan textSpan3 = new TextAppearanceSpan(mContext,R.style.homeactivity_scenic_price1);
		spannable.setSpan(textSpan3, (startString + text).length(), (startString + text
				+ endString).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}

}
