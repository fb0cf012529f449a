/*
 * Shows up to three square thumbnails of a live entry's photos in a grid and marks the ones that
 * carry a video path with a play icon. The cell size is computed once in the constructor from the
 * screen width. Each cell shows a placeholder before its image loads through the image loader.
 */
package smartcity.live;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.welnovel.R;
import cn.welnovel.adapter.ArrayListAdapter;
import cn.welnovel.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import smartcity.util.StringUtils;

/**
 * 现场直播多图的适配器
 * 
 */
public class LiveImgAdapter extends ArrayListAdapter<PhotoInfo> {
	private LayoutInflater inflater;
	private ViewHolder holder;
	private FinalBitmap mImageLoader;// 网络图片加载器
	private int width;// gridview Item的宽度

	@SuppressWarnings("unchecked")
	public LiveImgAdapter(Activity context, List<PhotoInfo> lists) {
		super(context);
		this.mList = (ArrayList<PhotoInfo>) lists;
		inflater = LayoutInflater.from(context);
		mImageLoader = FinalBitmap.create(context);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Screen width minus 70dp, split three ways; if 70dp comes to 210px, a 1080px screen gives
		// (1080 - 210) / 3 = 290px per cell.
		width = (wm.getDefaultDisplay().getWidth() - DensityUtil.dip2px(context,
				70.0F)) / 3;
	}

	@Override
	public int getCount() {
		// Caps the cell count at three, so items after the third are never shown; a shorter list
		// gives that many cells.
		return mList.size() <= 3 ? mList.size() : 3;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gridview_item_live_img,
					parent, false);
			holder = new ViewHolder();
			holder.imgPhoto = (ImageView) convertView
					.findViewById(R.id.img_shiping_show);
			holder.imgShiPing = (ImageView) convertView
					.findViewById(R.id.img_shiping_play);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Width and height both take the computed width, which makes every thumbnail square.
		android.view.ViewGroup.LayoutParams para = holder.imgPhoto
				.getLayoutParams();
		para.width = width;
		para.height = width;
		holder.imgPhoto.setLayoutParams(para);

		// The placeholder is set first, so a recycled cell never keeps an earlier image while
		// loading or when the path is empty.
		holder.imgPhoto.setImageResource(R.drawable.icon);

		PhotoInfo photoInfo = mList.get(position);
		String voidePath = photoInfo.getVoidePath();
		if (StringUtils.isNull(voidePath)) {
			holder.imgShiPing.setVisibility(View.GONE);
		} else {
			holder.imgShiPing.setVisibility(View.VISIBLE);
		}

		if (!StringUtils.isNull(photoInfo.getImgPath())) {
			try {
				mImageLoader.display(holder.imgPhoto, photoInfo.getImgPath());
			} catch (Exception e) {
				e.printStackTrace();
				holder.imgPhoto.setImageResource(R.drawable.icon);
			}
		}

		return convertView;
	}

	private class ViewHolder {
		public ImageView imgPhoto;// 图片
		public ImageView imgShiPing;// 视频图片
	}

}
