/*
 * Fills a list with one row per FiltrateData entry, showing name, distance, type name and a
 * rounded main image. Rows are recycled through a holder kept in each view's tag. The detail
 * button of each row reports its own item to an OnDetailClickListener, which the caller registers
 * with setOnDetailClickListener. setData swaps in a new list.
 */
package smartcity.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.util.DensityUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import smartcity.bean.FiltrateDataBean.FiltrateData;

public class SmartMapScenicListAdapter extends BaseAdapter {

	private int[] mLocation;
	private View mRootView;
	private Context mContext;
	private List<FiltrateData> mDatas;
	private final ImageLoader mLoader;
	/**
	 * Optional callback for the detail button; it stays null until setOnDetailClickListener is
	 * called.
	 */
	OnDetailClickListener mOnDetailClickListener;
	public SmartMapScenicListAdapter(Context context,
			List<FiltrateData> datas) {
		mContext = context;
		mDatas = datas;
		mLoader =BMapApiDemoApp.getImageLoader();
	}

	@Override
	public int getCount() {
		// Returns the list size, which is 0 for an empty list.
		return mDatas.size() > 0 ? mDatas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// When no recycled view is given, a row is inflated and its child views are cached in a
		// holder set as the tag; a recycled view reuses the holder stored in its tag.
		ViewHoler viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHoler();
			// This local variable has the same name as the field, so the field is not assigned
			// here.
			View mRootView = View
					.inflate(mContext, R.layout.item_smartmap_secniclist, null);
			viewHolder.mScenicListContainer = (LinearLayout) mRootView
					.findViewById(R.id.ll_scenic_list_container);
			viewHolder.mScenicIcon = (ImageView) mRootView
					.findViewById(R.id.iv_scenic_list_icon);
			viewHolder.mScenicName = (TextView) mRootView
					.findViewById(R.id.tv_scenic_list_name);
			viewHolder.mScenicDetail = (TextView) mRootView
					.findViewById(R.id.tv_scenic_list_detail);
			viewHolder.mScenicLevel = (TextView) mRootView
					.findViewById(R.id.tv_scenic_list_level);
			viewHolder.mScenicDistance = (TextView) mRootView
					.findViewById(R.id.tv_scenic_list_distance);
			viewHolder.mScenicVoice = (RelativeLayout) mRootView
					.findViewById(R.id.rl_scenic_list_voice);
			mRootView.setTag(viewHolder);
			convertView = mRootView;
		} else {
			viewHolder = (ViewHoler) convertView.getTag();
		}
		// Declared final so that the click listener created below can capture the item for this
		// position.
		final FiltrateData data = mDatas.get(position);
		viewHolder.mScenicName.setText(data.getBusinessName());
		// The distance string gets the unit appended as it stands, so "1.5" shows as "1.5km".
		viewHolder.mScenicDistance.setText(data.getDistance() + "km");
		// TextUtils.isEmpty treats null and "" alike, so the level view is hidden in both cases
		// and shown again when a recycled row gets a non-empty type name.
		if (TextUtils.isEmpty(data.getTypeName())) {
			viewHolder.mScenicLevel.setVisibility(View.GONE);
		} else {
			viewHolder.mScenicLevel.setVisibility(View.VISIBLE);
			viewHolder.mScenicLevel.setText(data.getTypeName());
		}
		// The image is loaded asynchronously with the application's rounded-corner option 5.
		mLoader.displayImage(data.getMainImage(), viewHolder.mScenicIcon,BMapApiDemoApp.getContext().filletOption(5));
		// The first row gets 10dp padding on both sides and every later row only on the right.
		// This gives a 10dp gap before the first item and after each item. The padding is reset on
		// each bind because recycled views keep the padding they had.
		if (position == 0) {
			viewHolder.mScenicListContainer.setPadding(
					DensityUtil.dip2px(mContext, 10), 0,
					DensityUtil.dip2px(mContext, 10), 0);
		} else {
			viewHolder.mScenicListContainer.setPadding(0, 0,
					DensityUtil.dip2px(mContext, 10), 0);
		}
		// A new listener is set on each bind, so a recycled row always reports the item it
		// currently shows rather than the item it was first created for.
		viewHolder.mScenicDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks are ignored until a listener has been registered.
				if (mOnDetailClickListener != null) {
					mOnDetailClickListener.onDetailClick(data, v);
				}
			}
		});
		return convertView;
	}

	/**
	 * Only the reference is swapped; the caller must notify the adapter to redraw.
	 */
	public void setData(ArrayList<FiltrateData> loadFiltrateData) {
		mDatas = loadFiltrateData;
	}

	/**
	 * Receives the item whose detail button was tapped, together with the tapped view.
	 */
	public interface OnDetailClickListener {
		public void onDetailClick(FiltrateData data, View v);
	}

	public void setOnDetailClickListener(
			OnDetailClickListener onDetailClickListener) {
		this.mOnDetailClickListener = onDetailClickListener;
	}

	/**
	 * Caches the child views of one row; mScenicVoice is looked up but not bound in getView.
	 */
	class ViewHoler {
		private LinearLayout mScenicListContainer;
		private ImageView mScenicIcon;
		private TextView mScenicName;
		private TextView mScenicDetail;
		private TextView mScenicLevel;
		private TextView mScenicDistance;
		private RelativeLayout mScenicVoice;
	}
}
