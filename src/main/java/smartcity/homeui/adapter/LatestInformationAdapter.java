/*
 * Binds a list of news items to rows that show an image, a title, a creation time and a read
 * count, and opens each item's detail URL in the in-app web view on tap. Whether a row's image
 * loads at once depends on a Wi-Fi-only setting and on the current network. Each URL that gets
 * loaded is saved as a true flag in shared preferences, keyed by the URL itself. Later binds made
 * off Wi-Fi can then show that image again, while images never loaded before get no URL. The owner
 * must call bindData before the list asks for rows, because getCount reads the list directly.
 */
package smartcity.homeui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.global.Config;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.webview.webview.XWebViewActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import smartcity.homeui.bean.LatestInformationBean;
import smartcity.view.roundedimage.RoundedImageView;

public class LatestInformationAdapter extends BaseAdapter{

	private Context mContext;
	private List<LatestInformationBean.LatestInformation> data; 
	/**
	 * Shared loader taken from the application object and used for every row image.
	 */
	private ImageLoader imageLoader;
	public LatestInformationAdapter(Context context){
		this.mContext=context;
		this.imageLoader=BMapApiDemoApp.getImageLoader();
	}
	/**
	 * Keeps the caller's list reference and does not notify the list, so the owner must trigger a
	 * refresh itself.
	 */
	public void bindData(ArrayList<LatestInformationBean.LatestInformation> data0) {
		data=data0;
	}
	@Override
	public int getCount() {
		// Needs bindData to have supplied a list first.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself, so ids do not stay with an item when the list
		// changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its child views are cached in a holder only when there is no
		// recycled row; a recycled row reuses the holder stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.activity_latestinformation_item, null);
			holder.information_image = (RoundedImageView) convertView
					.findViewById(R.id.information_image);
			
			holder.information_name = (TextView) convertView
					.findViewById(R.id.information_name);
			holder.information_time = (TextView) convertView
					.findViewById(R.id.information_time);
			holder.information_count = (TextView) convertView
					.findViewById(R.id.information_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final LatestInformationBean.LatestInformation infor=data.get(position);
		
		infor.isClickToLoadImage();
		
		if(!TextUtils.isEmpty(infor.getMainImage())){
			// With the Wi-Fi-only setting on, the image loads over Wi-Fi. Off Wi-Fi it loads only
			// if the URL-keyed preference says it was loaded before; otherwise the loader gets a
			// null URI with option set 7.
			if(Config.autoShowPicInWifi){
				if(GetNetworkInfo.isWifi(mContext)){
					// Tagging the view with its URL and committing the URL flag lets this image
					// appear on later binds made off Wi-Fi.
					holder.information_image.setTag(infor.getMainImage());
					imageLoader.displayImage(infor.getMainImage(), holder.information_image,BMapApiDemoApp.getContext().option(7));
					Config.EDITOR.putBoolean(infor.getMainImage(), true).commit();
				}else{
					if(Config.PREFERENCES.getBoolean(infor.getMainImage(), false)){
						imageLoader.displayImage(infor.getMainImage(), holder.information_image,BMapApiDemoApp.getContext().option(5));
					}else{
						imageLoader.displayImage(null, holder.information_image,BMapApiDemoApp.getContext().option(7));
					}
				}
			}else{
				holder.information_image.setTag(infor.getMainImage());
				imageLoader.displayImage(infor.getMainImage(), holder.information_image,BMapApiDemoApp.getContext().option(5));
				Config.EDITOR.putBoolean(infor.getMainImage(), true).commit();
			}
			
			final ViewHolder tempHolder=holder;
			holder.information_image.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					// When the item is marked click-to-load, the first tap loads the image and
					// clears the mark, and any later tap opens the detail page like a row tap.
					if(infor.isClickToLoadImage()){
						tempHolder.information_image.setTag(infor.getMainImage());
						imageLoader.displayImage(infor.getMainImage(), tempHolder.information_image,BMapApiDemoApp.getContext().option(5));
						infor.setClickToLoadImage(false);
						Config.EDITOR.putBoolean(infor.getMainImage(), true).commit();
					}else{
						Intent intent=new Intent(mContext,XWebViewActivity.class);
						intent.putExtra("url", infor.getDetailUrl());
						mContext.startActivity(intent);
					}	
				}
			});
		}else{
			// With no image URL, any pending load for this recycled view is cancelled so an
			// earlier row's picture cannot land here, and the image tap is removed.
			imageLoader.cancelDisplayTask(holder.information_image);
			holder.information_image.setImageDrawable(null);
			holder.information_image.setOnClickListener(null);
			holder.information_image.setClickable(false);
			holder.information_image.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.default_img2));
		}
		
		if(!TextUtils.isEmpty(infor.getTitle()))
			holder.information_name.setText(infor.getTitle());
		if(!TextUtils.isEmpty(infor.getCreateOn()))
			holder.information_time.setText(infor.getCreateOn());
		if(!TextUtils.isEmpty(infor.getHit()))
			holder.information_count.setText("阅读"+infor.getHit()+"次");
		
		// A row without a detail URL gets a null listener and is made non-clickable, which also
		// clears a listener left over from an earlier item.
		if(!TextUtils.isEmpty(infor.getDetailUrl())){
			convertView.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View arg0) {
					Intent intent=new Intent(mContext,XWebViewActivity.class);
					intent.putExtra("url", infor.getDetailUrl());
					mContext.startActivity(intent);
				}
			});
		}else{
			convertView.setOnClickListener(null);
			convertView.setClickable(false);
		}
		
		return convertView;
	}

	
	/**
	 * Caches the four child views of a row so that rebinding avoids repeated findViewById calls.
	 */
	static class ViewHolder {
		RoundedImageView information_image;
		TextView information_name;
		TextView information_time;
		TextView information_count;
	}
}
