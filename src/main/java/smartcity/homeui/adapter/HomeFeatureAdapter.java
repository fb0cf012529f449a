/*
 * Shows at most the first five latest-information entries as cards inside a HorizontalListView,
 * each with a tag, title, profile text, hit count and first image. getView binds each card through
 * a holder kept as the view's tag. It sets the container margins so every card has a left gap and
 * only the last shown card also gets a right gap. On the first getView call it measures one card
 * and sizes the parent list's height to that card.
 */
package smartcity.homeui.adapter;

import android.content.Context;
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

import java.util.List;

import smartcity.homeui.bean.LatestInformationBean;
import smartcity.view.HorizontalListView;

public class HomeFeatureAdapter extends BaseAdapter {
	private Context mContext;
	private List<LatestInformationBean.LatestInformation> mData;
	/**
	 * Set to false by the first getView, so the parent height is measured just once for each
	 * adapter.
	 */
	private boolean isFirst=true;
	private ImageLoader loader;
	public HomeFeatureAdapter(Context context,
			List<LatestInformationBean.LatestInformation> mData) {
		super();
		this.mContext = context;
		this.mData = mData;
		loader = BMapApiDemoApp.getImageLoader();

	}

	@Override
	public int getCount() {
		// Caps the count at five. A list of 8 entries gives 5, a list of 3 gives 3, and null gives
		// 0.
		return mData == null?0:(mData.size()>5?5:mData.size());
	}

	@Override
	public Object getItem(int position) {
		// Returns no entry, so getView reads mData directly instead of going through getItem.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_home_feature, null, false);
			holder.mTvAttention = (TextView) convertView
					.findViewById(R.id.tv_feature_attention);
			holder.tv_tag = (TextView) convertView
					.findViewById(R.id.tv_feature_tag);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_feature_title);
			holder.tv_depict = (TextView) convertView
					.findViewById(R.id.tv_feature_depict);
			holder.iv_icon = (ImageView) convertView
					.findViewById(R.id.iv_feature_icon);
			holder.ll_container = (LinearLayout) convertView
					.findViewById(R.id.ll_container);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.ll_container
				.getLayoutParams();
		// Finds the last shown position. With five or fewer entries it is size - 1; otherwise it
		// is 4, because getCount stops at five. That card gets 15dp on both sides and the rest get
		// it only on the left. For example, with 3 entries, positions 0 and 1 get left margins and
		// position 2 gets both.
		if (mData.size() <= 5) {
			if (position == mData.size() - 1) {
				layoutParams.setMargins(
						DensityUtil.dip2px(mContext, 15f), 0,
						DensityUtil.dip2px(mContext, 15f), 0);
			} else {
				layoutParams.setMargins(
						DensityUtil.dip2px(mContext, 15f), 0, 0, 0);
			}
		} else {
			if (position == 4) {
				layoutParams.setMargins(
						DensityUtil.dip2px(mContext, 15f), 0,
						DensityUtil.dip2px(mContext, 15f), 0);
			} else {
				layoutParams.setMargins(
						DensityUtil.dip2px(mContext, 15f), 0, 0, 0);
			}
		}

		convertView.setLayoutParams(layoutParams);
		LatestInformationBean.LatestInformation latestInformation = mData.get(position);
		String specialLine =latestInformation.getSpecialLine();
		holder.tv_tag.setText(specialLine);
		holder.tv_title.setText(latestInformation.getTitle());
		holder.tv_depict.setText(latestInformation.getStrategyProfile());
		List<LatestInformationBean.LatestInformation.ImageArr>  imageList = latestInformation.getImageList();
		// Only the first image of the list is shown. A null or empty list falls back to the
		// default picture.
		if(imageList!=null&&imageList.size()>0)
		{
			loader.displayImage(imageList.get(0).getImageUrl(), holder.iv_icon, BMapApiDemoApp.getContext().option(5));
		}else
		{

			holder.iv_icon.setImageResource(R.drawable.default_img2);
		}
		holder.mTvAttention.setText(latestInformation.getHit());
		// The height is taken from whichever card is bound first, and that height then applies to
		// the whole row of cards.
		if(isFirst)
		{
			 isFirst = false;
			setHorizontalListViewHeight(holder.ll_container,parent);
		}

		return convertView;
	}
	/**
	 * Measures the view with unspecified width and height, which gives its natural size, and
	 * copies that height to the parent's layout params. The parent must be a HorizontalListView,
	 * or the cast fails.
	 */
	private void setHorizontalListViewHeight(View view,ViewGroup parent) {
		view.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		int height = view.getMeasuredHeight();
		HorizontalListView mHorizontalListView = (HorizontalListView) parent;
		ViewGroup.LayoutParams layoutParams1 = mHorizontalListView
				.getLayoutParams();
		layoutParams1.height = height;
		mHorizontalListView.setLayoutParams(layoutParams1);

	}
	class ViewHolder {
		private ImageView iv_icon;
		private TextView tv_tag;
		private TextView tv_title;
		private TextView tv_depict;
		private TextView mTvAttention;
		private LinearLayout ll_container;
	}
}
