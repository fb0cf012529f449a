/*
 * Shows a list of ScenicActive entries with a title, a publish date and a picture. Every getView
 * inflates a fresh row and starts a new AsyncImageLoader for it. The loader's callback sets the
 * downloaded bitmap, or the decoded app icon when the bitmap is null.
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
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.domain.Hoder;
import cn.welnovel.domain.ScenicActive;
import cn.welnovel.interfaces.ImageCallback;
import cn.welnovel.util.AsyncImageLoader;

import java.util.List;

public class MyActiveAdapter extends BaseAdapter {

	private Context context;
	private List<ScenicActive> scenicdeLine;

	public MyActiveAdapter(Context context, List<ScenicActive> scenicdeLine) {
		super();
		this.context = context;
		this.scenicdeLine = scenicdeLine;
	}

	@Override
	public int getCount() {
		// The list must not be null, since size() is called on it directly.
		return scenicdeLine.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is never reused, so each row shown inflates its layout and looks up its
		// views anew.
		View view = LayoutInflater.from(context).inflate(R.layout.sactivelist,
				null);
		Hoder hoder = new Hoder();
		hoder.name = (TextView) view.findViewById(R.id.atitle);
		hoder.name.setText(scenicdeLine.get(position).getTtitle());
		hoder.id = (TextView) view.findViewById(R.id.atime);
		hoder.id.setText(scenicdeLine.get(position).getPublishDate());

		hoder.image = (ImageView) view.findViewById(R.id.atimage);

		AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
		// toString and trim require a non-null pic1 value.
		asyncImageLoader.loadDrawable(scenicdeLine.get(position).getPic1()
				.toString().trim(), hoder.image, new ImageCallback() {

			@Override
			public void loadDrawable(Bitmap imageDrawable, ImageView imageView,
					String imageUrl) {
				if (imageDrawable != null) {
					imageView.setImageBitmap(imageDrawable);
				} else {
					Bitmap bmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.icon);
					imageView.setImageBitmap(bmap);
				}
			}
		});

		return view;
	}

	/**
	 * Only swaps the reference; the list redraws once the caller calls notifyDataSetChanged.
	 */
	public void setList(List<ScenicActive> scenicdeLine) {
		this.scenicdeLine = scenicdeLine;
	}

}
