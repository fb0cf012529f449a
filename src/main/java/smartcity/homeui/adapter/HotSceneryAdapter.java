/*
 * Binds hot scenery entries, set through bindData, to recycled rows that show an image, name,
 * level and summary. Tapping a row opens the entry's detail URL in XWebViewActivity. A separate
 * button, shown only when the entry has a voice URL, opens that URL in the same activity. Views
 * are found once per inflated row and kept in a holder stored as the row's tag, so getView only
 * fills them in.
 */
package smartcity.homeui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.webview.webview.XWebViewActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import smartcity.homeui.bean.HotSceneryBean;
import smartcity.view.roundedimage.RoundedImageView;

public class HotSceneryAdapter extends BaseAdapter {
	private Context mContext;
	private List<HotSceneryBean.HotScenery> data;
	private ImageLoader imageLoader;

	public HotSceneryAdapter(Context context) {
		super();
		this.mContext = context;
		imageLoader = BMapApiDemoApp.getImageLoader();

	}

	/**
	 * Keeps a reference to the list. It must run before getCount or getView, which read data
	 * without a null check.
	 */
	public void bindData(ArrayList<HotSceneryBean.HotScenery> datas) {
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
					R.layout.hotscenery_item, null);
			holder.scenery_image = (RoundedImageView) view
					.findViewById(R.id.scenery_image);
			holder.scenery_name = (TextView) view
					.findViewById(R.id.scenery_name);
			holder.scenery_level = (TextView) view
					.findViewById(R.id.scenery_level);
			holder.scenery_introduction = (TextView) view
					.findViewById(R.id.scenery_introduction);
			holder.button = (ImageView) view.findViewById(R.id.button);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final HotSceneryBean.HotScenery hot = data.get(i);
		// Unlike the text fields, the image has no empty check, and the URL is handed to the
		// loader as it is.
		imageLoader.displayImage(hot.getMainImage(), holder.scenery_image,
				BMapApiDemoApp.getContext().option(5));

		// Empty text is set explicitly so a recycled row does not keep an earlier entry's name,
		// level or summary.
		if (!TextUtils.isEmpty(hot.getName())) {
			holder.scenery_name.setText(hot.getName());
		} else {
			holder.scenery_name.setText("");
		}
		if (!TextUtils.isEmpty(hot.getLevel())) {
			holder.scenery_level.setText(hot.getLevel());
		} else {
			holder.scenery_level.setText("");
		}
		if (!TextUtils.isEmpty(hot.getSummary())) {
			holder.scenery_introduction.setText(hot.getSummary());
		} else {
			holder.scenery_introduction.setText("");
		}
		if (!TextUtils.isEmpty(hot.getDetailUrl())) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							XWebViewActivity.class);
					intent.putExtra("url", hot.getDetailUrl());
					mContext.startActivity(intent);
				}
			});
		} else {
			// Removing the listener stops a recycled row from opening an earlier entry's page.
			view.setOnClickListener(null);
		}
		if (!TextUtils.isEmpty(hot.getVoiceUrl())) {
			holder.button.setVisibility(View.VISIBLE);
			// The listener reads hot from this bind, so a recycled button opens the URL of the
			// entry it now shows.
			holder.button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							XWebViewActivity.class);
					intent.putExtra("url", hot.getVoiceUrl());
					mContext.startActivity(intent);
				}
			});
		} else {
			// INVISIBLE rather than GONE keeps the button's space, so rows with and without a
			// voice URL have the same layout.
			holder.button.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	static class ViewHolder {
		RoundedImageView scenery_image;
		TextView scenery_name;
		TextView scenery_level;
		TextView scenery_introduction;
		ImageView button;
	}
}
