/*
 * Binds local events to rows that show an image, a title, a date range, a countdown or status
 * badge, an address, a distance and a live tag, and routes taps either to the live screen or to
 * the in-app web page. getView first sets the row margins, then setData fills the views. When both
 * dates are present, setData calls setDataAndStates, which compares the current time with the
 * event's start and end and stores the resulting activity state on the bean. goToLiveActivity
 * later reads that state to decide whether to pass a stream serial number. Images follow a
 * Wi-Fi-only rule: loadImages saves each loaded URL as a preference flag, and off Wi-Fi only
 * flagged images are shown.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.global.Config;
import cn.welnovel.util.DensityUtil;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.webview.webview.XWebViewActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import smartcity.homeui.bean.LocalEventBean;
import smartcity.live.LiveActivity;
import smartcity.util.ImageLoaderOption;
import smartcity.view.roundedimage.RoundedImageView;

public class LocalaEventAdapter extends BaseAdapter {

	private Context mContext;
	private List<LocalEventBean> data;
	private ImageLoader imageLoader;
	/**
	 * Parses the server's start and end strings in the pattern yyyy-MM-dd HH:mm:ss; formater1
	 * rewrites the parsed dates as yyyy/MM/dd for display.
	 */
	private final SimpleDateFormat formater;
	private final SimpleDateFormat formater1;
	/**
	 * A 15 dp gap, converted to pixels once for the screen density of the context.
	 */
	private final int marginTop;
	public LocalaEventAdapter(Context context) {
		this.mContext = context;
		this.imageLoader = BMapApiDemoApp.getImageLoader();
		formater=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		formater1= new SimpleDateFormat("yyyy/MM/dd");
		marginTop=DensityUtil.dip2px(mContext, 15);
	}

	public void bindData(ArrayList<LocalEventBean> data0) {
		data = data0;
	}

	@Override
	public int getCount() {
		// Reports zero rows until bindData has supplied a list.
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.local_activity_item, null);
			holder.roundlayout = (RelativeLayout) convertView.findViewById(R.id.roundlayout);
			holder.activity_image = (RoundedImageView) convertView
					.findViewById(R.id.activity_image);

			holder.activity_name = (TextView) convertView
					.findViewById(R.id.activity_name);
			holder.zhibo=(TextView) convertView.findViewById(R.id.tv_zhibo);
			holder.activity_time = (TextView) convertView
					.findViewById(R.id.activity_time);
			holder.state = (TextView) convertView.findViewById(R.id.state);
			holder.mTvLocation=(TextView) convertView.findViewById(R.id.tv_act_location);
			holder.mTvSite=(TextView)convertView.findViewById(R.id.tv_act_site);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The last row gets the same gap below as above, so the list ends with space. Every other
		// row gets a zero bottom margin, which also resets a recycled row that was last before.
		// The existing params object is changed in place.
		if(position==data.size()-1){
			LinearLayout.LayoutParams layout=(LinearLayout.LayoutParams) holder.roundlayout.getLayoutParams();
			layout.setMargins(0, marginTop, 0, marginTop);
		}else{
			int temp=DensityUtil.dip2px(mContext, 15);
			LinearLayout.LayoutParams layout=(LinearLayout.LayoutParams) holder.roundlayout.getLayoutParams();
			layout.setMargins(0, temp, 0, 0);
		}
		// Runs before the listeners are attached because it sets the activity state, and may clear
		// the click-to-load flag, and both of these are read when a tap happens.
		setData(position, holder, data);
		final LocalEventBean event=data.get(position);
		// A row with a live stream (flag 1) opens the live screen. Other rows open the detail page
		// with its title and description, or get a null listener when there is no URL.
		if(event.getIsHasLive()==1){
			holder.zhibo.setVisibility(View.VISIBLE);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goToLiveActivity(event);
				}
			});
		}else{
			holder.zhibo.setVisibility(View.GONE);
			if(!TextUtils.isEmpty(event.getDetailUrl())){
				convertView.setOnClickListener(new View.OnClickListener() {		
					@Override
					public void onClick(View arg0) {							
							Intent intent=new Intent(mContext,XWebViewActivity.class);
							intent.putExtra("url", event.getDetailUrl());
							intent.putExtra("title", event.getTitle());
							intent.putExtra("abstract", event.getDescription());
							mContext.startActivity(intent);
						
					}
				});
			}else{
				convertView.setOnClickListener(null);
			}
		}
		final ViewHolder tempHolder=holder;
		// The image listener is set on every row: a first tap on an image still marked
		// click-to-load loads it, and later taps act like a row tap.
		holder.activity_image.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				if(event.isClickToLoadImage()){
					loadImages(tempHolder.activity_image, event.getMainImage());
					event.setClickToLoadImage(false);
				}else{
					if(event.getIsHasLive()==1){
						goToLiveActivity(event);
					}else{
						Intent intent=new Intent(mContext,XWebViewActivity.class);
						intent.putExtra("url", event.getDetailUrl());
						intent.putExtra("title", event.getTitle());
						intent.putExtra("abstract", event.getDescription());
						mContext.startActivity(intent);
					}
				}
			}
		});
		return convertView;
	}
	
	/**
	 * When images load automatically (the Wi-Fi-only setting off, or on Wi-Fi), the click-to-load
	 * flag is cleared and the image loaded. Off Wi-Fi with the setting on, the flag stays as the
	 * bean has it, and the image shows only if its URL was loaded before. A missing image URL
	 * shows the default drawable and clears the flag, so an image tap navigates right away.
	 */
	private void setData(int position, ViewHolder holder, List<LocalEventBean> data) {
		LocalEventBean event=data.get(position);
		String mainImage=event.getMainImage();
		if(!TextUtils.isEmpty(mainImage)){
			if(Config.autoShowPicInWifi){
				if(GetNetworkInfo.isWifi(mContext)){
					event.setClickToLoadImage(false);
					loadImages(holder.activity_image, mainImage);
				}else{
					if(Config.PREFERENCES.getBoolean(event.getMainImage(), false)){
						imageLoader.displayImage(event.getMainImage(), holder.activity_image,ImageLoaderOption.option(9));
					}else{
						imageLoader.displayImage(null, holder.activity_image, BMapApiDemoApp.getContext().option(8));
					}
				}		
			}else{
				event.setClickToLoadImage(false);
				loadImages(holder.activity_image, mainImage);
			}
		}else{
			holder.activity_image.setImageResource(R.drawable.default_img2);
			event.setClickToLoadImage(false);
		}		
			if(!TextUtils.isEmpty(event.getTitle()))
				holder.activity_name.setText(event.getTitle());	
			// The date text and the status badge are set only when both start and end are present.
			if(!TextUtils.isEmpty(event.getStartDate())&&!TextUtils.isEmpty(event.getEndDate())){
				setDataAndStates(holder, event);
			}
			String address=event.getAddress();
			if(TextUtils.isEmpty(address)){
				holder.mTvSite.setVisibility(View.GONE);
			}else{
				holder.mTvSite.setVisibility(View.VISIBLE);
				holder.mTvSite.setText("地址:"+address);
			}
			String distance=event.getDistance();	
			if(!TextUtils.isEmpty(distance)){
				holder.mTvLocation.setText("距我"+distance+"km");
				holder.mTvLocation.setVisibility(View.VISIBLE);
			}else{
				holder.mTvLocation.setVisibility(View.GONE);
			}
			if(event.getIsHasLive()==1){
				holder.zhibo.setVisibility(View.VISIBLE);
				// A serial number marks a video stream, giving 视频直播; without one the tag reads 直播.
				if(!TextUtils.isEmpty(event.getSerialNumber()))
					holder.zhibo.setText("视频直播");
				else
					holder.zhibo.setText("直播");
			}else{
				holder.zhibo.setVisibility(View.GONE);
			}
		
	}
	/**
	 * Resets the activity state to 0 first, so an event counts as in progress only when the
	 * current time falls inside its window. After the end, the badge shows ended with background
	 * level 3. Before the start, it shows a countdown with level 2. Inside the window, it shows in
	 * progress with level 1 and sets state 1. The live tag's background follows the same level.
	 */
	private void setDataAndStates(ViewHolder holder, LocalEventBean event) {
		event.setActivityStates(0);
		Date start=null;
		Date end=null;
		long startTimeMillis=0;
		long endTimeMillis=0;
		String formatStartTime=null;
		String formatEndTime=null;
		try{
			start=formater.parse(event.getStartDate());
			formatStartTime=formater1.format(start);
			startTimeMillis=start.getTime();
			end=formater.parse(event.getEndDate());
			formatEndTime=formater1.format(end);
			endTimeMillis=end.getTime();
			long time=System.currentTimeMillis();		
			holder.state.setVisibility(View.VISIBLE);
			if(time>endTimeMillis){
				holder.state.setText("活动结束");
				holder.state.getBackground().setLevel(3);	
				holder.zhibo.getBackground().setLevel(3);
			}else if(time<startTimeMillis) {
				holder.state.getBackground().setLevel(2);	
				holder.zhibo.getBackground().setLevel(2);
				long countdown=startTimeMillis-time;
				// Countdowns over one day show whole days, truncated: 36 hours gives 1. Countdowns
				// over one hour show truncated hours: 150 minutes gives 2.
				if(countdown>1000*60*60*24){
					int daoji=(int) (countdown*1.0f/1000/60/60/24);
					holder.state.setText("倒计时"+daoji+"天");
				}else if(countdown>1000*60*60){
					int daoji=(int) (countdown*1.0f/1000/60/60);
					holder.state.setText("倒计时"+daoji+"小时");
				}else{
					int daoji=0;
					// Under an hour, minutes round up when seconds remain: 90 seconds gives 1.5
					// plus 1, cast to 2, while exactly 120 seconds gives 2.
					if((countdown*1.0f/1000)%60>0){			
						 daoji=(int) (countdown*1.0f/1000/60+1);
					}else{
						 daoji=(int) (countdown*1.0f/1000/60);
					}
					holder.state.setText("倒计时"+daoji+"分钟");
				}
			}else if(time>=startTimeMillis&&time<=endTimeMillis){
				holder.state.getBackground().setLevel(1);
				holder.zhibo.getBackground().setLevel(1);
				holder.state.setText("活动进行中");
				event.setActivityStates(1);
			}else{
				holder.state.setVisibility(View.GONE);
			}
		}catch(ParseException e){
			e.printStackTrace();
			holder.state.setVisibility(View.GONE);
			holder.activity_time.setText("");
			return;
		}	
		// Shows both dates in yyyy/MM/dd form, joined by a dash.
		holder.activity_time.setText("时间:"+formatStartTime+" "+"—"+" "+formatEndTime);
	}
	/**
	 * Tags the view with its URL, loads it with option set 9 and commits a true flag under the
	 * URL, so binds made off Wi-Fi will show it later.
	 */
	private void loadImages(ImageView imageView,String uri){
		imageView.setTag(uri);
		imageLoader.displayImage(uri,imageView,ImageLoaderOption.option(9));
		Config.EDITOR.putBoolean(uri, true).commit();
	}
	/**
	 * The stream serial number and haveLive true are sent only when a serial number exists and the
	 * event was in progress at its last bind; in every other case haveLive is false.
	 */
	private void goToLiveActivity(LocalEventBean event){
		Intent intent=new Intent(mContext,LiveActivity.class);
		intent.putExtra("commentId", "0");
		intent.putExtra("url", event.getDetailUrl());
		intent.putExtra("startDate", event.getStartDate());
		intent.putExtra("liveTitle", event.getTitle());
		// The activity id is sent as a string by joining it with an empty string.
		intent.putExtra("activityId", ""+event.getActivityId());
		intent.putExtra("IsHasLive", event.getIsHasLive());
		if(TextUtils.isEmpty(event.getSerialNumber())||event.getActivityStates()!=1){//没有sn也进入live
			intent.putExtra("haveLive", false);
		}else{
			intent.putExtra("sn", event.getSerialNumber());
			intent.putExtra("haveLive", true);
		}
		mContext.startActivity(intent);
	}
	/**
	 * Caches a row's child views; roundlayout is the view whose margins getView adjusts.
	 */
	static class ViewHolder {
		RoundedImageView activity_image;
		TextView activity_name;
		TextView activity_time;
		TextView state;
		TextView zhibo;
		TextView mTvLocation;
		TextView mTvSite;
		RelativeLayout roundlayout;
	}
}
