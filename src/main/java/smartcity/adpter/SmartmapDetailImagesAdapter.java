/*
 * Supplies a ViewPager with ImageViews for a list of ScenicPic URLs. When pictures exist, the
 * count is reported as Integer.MAX_VALUE and positions wrap by modulo, so paging appears endless.
 * With no pictures, a single page shows the default drawable. Each page's view is its own key,
 * added in instantiateItem and removed in destroyItem.
 */
package smartcity.adpter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.welnovel.R;
import cn.welnovel.app.BMapApiDemoApp;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import smartcity.bean.ScenicVoiceListData.ScenicPic;

public class SmartmapDetailImagesAdapter extends PagerAdapter {
	private Context mContext;
	private ArrayList<ScenicPic> mData;
	private ImageLoader mImageLoader;

	public SmartmapDetailImagesAdapter(Context context, ArrayList<ScenicPic> data) {
		mContext = context;
		mData = data;
		mImageLoader = BMapApiDemoApp.getImageLoader();
	}

	@Override
	public int getCount() {

		// Returns Integer.MAX_VALUE when there are pictures, so the pager keeps scrolling;
		// otherwise it returns 1 so that the placeholder page still appears.
		return mData != null && mData.size() > 0 ? Integer.MAX_VALUE : 1;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Works because instantiateItem returns the page view itself as the key.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Maps the virtual position onto the list, for example position 7 with 3 pictures gives
		// index 1. The divisor is 1 for a null or empty list, so that case gives 0 instead of
		// dividing by zero.
		position = position % ((mData == null || mData.size() <= 0) ? 1 : mData.size());
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if (mData == null || mData.size() == 0) {
			imageView.setImageResource(R.drawable.default_img);
		} else {
			mImageLoader.displayImage(mData.get(position).getUrl(), imageView,BMapApiDemoApp.getContext().option(6));
		}
		// The view must be added here because destroyItem removes the same object from the
		// container.
		container.addView(imageView);
		return imageView;
	}

	public void setData(ArrayList<ScenicPic> data) {
		mData = data;
	}

}
