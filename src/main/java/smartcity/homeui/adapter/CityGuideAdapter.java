/*
 * Feeds a list of city guide entries, supplied through bindData, into recycled list rows that show
 * an image, a title and a summary. Each row's image goes through the shared image loader. A row
 * whose entry has a detail URL opens it in XWebViewActivity when tapped. Rows are recycled through
 * a holder stored as the view's tag, so every branch in getView resets whatever an earlier entry
 * may have set on that row.
 */
package smartcity.homeui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.webview.webview.XWebViewActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import smartcity.homeui.bean.CityGuideBean;
import smartcity.view.roundedimage.RoundedImageView;

public class CityGuideAdapter extends BaseAdapter {
	private Context mContext;
	private List<CityGuideBean.CityGuide> data;
	private ImageLoader imageLoader;

	public CityGuideAdapter(Context context) {
		super();
		this.mContext = context;
		imageLoader = BMapApiDemoApp.getImageLoader();
	}

	/**
	 * Keeps a reference to the given list. It must run before getCount or getView, because both
	 * read data without a null check.
	 */
	public void bindData(ArrayList<CityGuideBean.CityGuide> datas) {
		this.data = datas;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;

		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.cityguide_item, null);
			holder.city_image = (RoundedImageView) view
					.findViewById(R.id.city_image);
			holder.city_name = (TextView) view.findViewById(R.id.city_name);
			holder.city_introduction = (TextView) view
					.findViewById(R.id.city_introduction);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final CityGuideBean.CityGuide cityGuide = data.get(i);

		if (!TextUtils.isEmpty(cityGuide.getMainImage())) {
			// The URL is stored as the image view's tag, and the empty-image branch clears it, so
			// the tag always matches the entry now bound.
			holder.city_image.setTag(cityGuide.getMainImage());
			Log.e("当前可视范围的城市指南图片地址是:", cityGuide.getMainImage());

			imageLoader
					.displayImage(cityGuide.getMainImage(), holder.city_image,
							BMapApiDemoApp.getContext().option(5));
		} else {
			// Cancels any load still pending for this recycled view, so an image from an earlier
			// entry cannot land on top of the default picture.
			imageLoader.cancelDisplayTask(holder.city_image);
			holder.city_image.setTag(null);
			holder.city_image.setImageResource(R.drawable.default_img);
		}

		if (!TextUtils.isEmpty(cityGuide.getTitle())) {
			holder.city_name.setText(cityGuide.getTitle());
		} else {
			holder.city_name.setText("");
		}
		if (!TextUtils.isEmpty(cityGuide.getSummary())) {
			holder.city_introduction.setText(cityGuide.getSummary());
		} else {
			holder.city_introduction.setText("");
		}
		if (!TextUtils.isEmpty(cityGuide.getDetailUrl())) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							XWebViewActivity.class);
					intent.putExtra("url", cityGuide.getDetailUrl());
					mContext.startActivity(intent);
				}
			});
		} else {
			// Clears a listener that a recycled row may carry from an earlier entry with a URL.
			// setClickable(false) is also needed because setting a listener makes the view
			// clickable, and passing null does not undo that.
			view.setOnClickListener(null);
			view.setClickable(false);
		}
		return view;
	}

	static class ViewHolder {
		RoundedImageView city_image;
		TextView city_name;
		TextView city_introduction;
	}
}
