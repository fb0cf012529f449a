/*
 * Shows images whose strings are local file paths, decoding each with BitmapFactory.decodeFile on
 * the calling thread. Decoded bitmaps are kept in a map of soft references keyed by path. A path
 * is decoded again only after the garbage collector clears its bitmap.
 */
package cn.welnovel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.welnovel.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyImagesAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<String> images;

	public MyImagesAdapter(Context mContext, ArrayList<String> images) {
		super();
		this.mContext = mContext;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Entries are never removed; a cleared reference is replaced the next time that path is shown.
	 */
	private Map<String, SoftReference<Bitmap>> map = new HashMap<String, SoftReference<Bitmap>>();

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.myphoto,
				parent, false);
		ImageView mm = (ImageView) view.findViewById(R.id.mImageView);

		String url = images.get(position);
		if (map.containsKey(url)) {
			SoftReference<Bitmap> obj = map.get(url);
			Bitmap bitmap = obj.get();
			if (bitmap != null) {
				mm.setImageBitmap(bitmap);
			} else {
				Bitmap bmp = getBitmapFromUrl(url);
				// A failed decode returns null, which leaves the image empty and caches nothing,
				// so the next call tries again.
				if (bmp != null) {
					mm.setImageBitmap(bmp);
					map.put(url, new SoftReference<Bitmap>(bmp));
				}
			}
		} else {
			Bitmap bmp = getBitmapFromUrl(url);
			if (bmp != null) {
				mm.setImageBitmap(bmp);
				map.put(url, new SoftReference<Bitmap>(bmp));
			}
		}
		return view;
	}

	private Bitmap getBitmapFromUrl(String url) {
		Bitmap bitmap = null;
		distoryBitmap(bitmap);
		return BitmapFactory.decodeFile(url);
	}

	/**
	 * Recycles only a non-null bitmap that is not already recycled.
	 */
	public void distoryBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {// 回收
			bitmap.recycle();
		}
	}
}
