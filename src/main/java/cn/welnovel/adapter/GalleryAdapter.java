package cn.welnovel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import cn.welnovel.domain.Theme;

/** The start screen's theme gallery: endless, each theme's picture over its name. */
public class GalleryAdapter extends BaseAdapter {
	private final Context context;
	private final List<Theme> themes;

	public GalleryAdapter(Context context, List<Theme> themes) {
		this.context = context;
		this.themes = themes;
	}

	@Override
	public int getCount() {
		return themes.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return themes.get(position % themes.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Theme theme = (Theme) getItem(position);
		LinearLayout item = new LinearLayout(context);
		item.setOrientation(LinearLayout.VERTICAL);
		// One theme fills the gallery's width (so an endless gallery lays out one item at a time).
		item.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
				Gallery.LayoutParams.MATCH_PARENT));
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		item.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		TextView name = new TextView(context);
		name.setText(theme.getTheamName());
		item.addView(name);
		if (theme.getImgUrl() != null && theme.getImgUrl().length() > 0) {
			ImageLoader.getInstance().displayImage(theme.getImgUrl(), image);
		}
		return item;
	}
}
