/*
 * Feeds a Gallery with image views for SmallPhoto URLs. With more than one photo, getCount reports
 * Integer.MAX_VALUE so the gallery can scroll endlessly, while getView wraps the position onto the
 * first five photos; otherwise a single item is shown. Images go through a FinalBitmap loader
 * configured with one thread per photo and a 10 MB disk cache in the app's files directory.
 */
package cn.welnovel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.welnovel.domain.SmallPhoto;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class MyGalleryAdapter extends BaseAdapter {
	private Context _context;
	private FinalBitmap mImageLoader;
	private ArrayList<SmallPhoto> imgList;

	public MyGalleryAdapter(Context context,
			ArrayList<SmallPhoto> list) {
		_context = context;
		imgList = list;
		mImageLoader = FinalBitmap.create(context);
		if (list != null && list.size() > 0) {
			// One load thread per photo, with one thread for a null or empty list.
			mImageLoader.configBitmapLoadThreadSize(list.size());
		} else {
			mImageLoader.configBitmapLoadThreadSize(1);
		}
		mImageLoader.configDiskCachePath(context.getFilesDir().toString());
		// 1024 * 1024 * 10 bytes is 10 MB.
		mImageLoader.configDiskCacheSize(1024 * 1024 * 10);
	}

	class ViewHolder {
		ImageView imageView;
	}

	@Override
	public int getCount() {
		if (imgList != null && imgList.size() > 1)
			return Integer.MAX_VALUE;
		else
			return 1;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			View view;
			view = new ImageView(_context);
			((ImageView) view).setAdjustViewBounds(true);
			((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
			((ImageView) view).setLayoutParams(new Gallery.LayoutParams(
					android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.FILL_PARENT));
			viewHolder.imageView = (ImageView) view;
			convertView = view;
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (imgList != null && imgList.size() > 0) {
			int selIndex;
			// Caps the cycle at five photos. Example: with eight photos, position 7 uses 7 % 5 =
			// 2, the third photo; with three photos, position 7 uses 7 % 3 = 1.
			if (imgList.size() > 5) {
				selIndex = 5;
			} else {
				selIndex = imgList.size();
			}
			if (imgList.get(position % selIndex) != null
					&& imgList.get(position % selIndex).getUrl() != null
					&& !"".equals(imgList.get(position % selIndex).getUrl())) {
				String imgPath = imgList.get(position % selIndex).getUrl();
				// No placeholder is passed. A null or empty URL clears whatever picture the
				// recycled view already had.
				mImageLoader.display(viewHolder.imageView, imgPath, null, null);
			} else {
				viewHolder.imageView.setImageDrawable(null);
			}
		}

		return viewHolder.imageView;
	}

	public void setList(ArrayList<SmallPhoto> list) {
		// A null or empty list is ignored and the old photos stay.
		if (list != null && list.size() > 0) {
			imgList = list;
			notifyDataSetChanged();
		}
	}
}
