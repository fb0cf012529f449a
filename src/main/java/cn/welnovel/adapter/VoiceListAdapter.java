/*
 * Builds scenic-area rows showing name, level, intro, listen count and picture, and attaches three
 * click handlers to each row. Pictures go through the application's shared universal ImageLoader
 * and follow a Wi-Fi-only setting. Config.PREFERENCES records, keyed by picture URL, which
 * pictures have already been loaded, so they can still be shown off Wi-Fi. Before starting
 * ScenicDetailActivity, VoiceActivity or CircumActivity, each handler writes the item's id, name,
 * picture and coordinates into static Config fields. The selection is therefore handed over
 * through shared static state as well as through intent extras.
 */
package cn.welnovel.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.act.CircumActivity;
import smartcity.homeui.activity.ScenicDetailActivity;
import cn.welnovel.act.VoiceActivity;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.domain.Scenic;
import cn.welnovel.global.Config;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.view.BitmapUtil;
import cn.welnovel.view.MyToast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class VoiceListAdapter extends ArrayListAdapter<Scenic>{

    private LayoutInflater mInflater = null;
    private SpannableString spanListen,spanLevel;
    /**
     * The Activity that starts the next screens and shows toasts; mContext comes from the
     * superclass.
     */
    private Activity context;
    private boolean isNear;
	/**
	 * The application-wide loader that getView uses for every picture display and cancellation.
	 */
	private ImageLoader loader;
	private FinalBitmap mImageLoader;
	private Bitmap loadfailBitmap;
	private Bitmap loadingBitmap;
    public VoiceListAdapter(Activity context,boolean isNear) {
        super(context);
        this.context = context;
        this.isNear = isNear;
        this.mImageLoader = FinalBitmap.create(context);
        mInflater = LayoutInflater.from(context);
        loader = BMapApiDemoApp.getImageLoader();
        
        loadfailBitmap = BitmapUtil.ReadBitmapById(mContext, R.drawable.icon);
        loadingBitmap = loadfailBitmap;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows reuse the ViewHolder stored as their tag; only new rows are inflated and
        // looked up.
        if(convertView==null){
            convertView = mInflater.inflate(R.layout.activity_voice_list_row_alter, null);
            holder = new ViewHolder();
            holder.scenicNameTextView = (TextView) convertView.findViewById(R.id.scenic_name_TextView);
            holder.scenicImageView = (ImageView) convertView.findViewById(R.id.scenic_ImageView);
            holder.scenicLevelTextView = (TextView) convertView.findViewById(R.id.scenic_level_TextView);
            holder.scenicLevelTextViewCountry = (TextView) convertView.findViewById(R.id.scenic_level_TextView_country);
            holder.scenicLevelTextViewScenic = (TextView) convertView.findViewById(R.id.scenic_level_TextView_scenic);
            holder.scenicIntroTextView = (TextView) convertView.findViewById(R.id.scenic_intro_TextView);
            holder.scenicListenTextView = (TextView) convertView.findViewById(R.id.scenic_listen_TextView);
            holder.scenicListenTextViewNum = (TextView) convertView.findViewById(R.id.scenic_listen_TextView_num);
            holder.playBtn = (ImageView) convertView.findViewById(R.id.voice_play_btn);
            holder.circumBtn = (Button) convertView.findViewById(R.id.voice_circum_btn);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        final Scenic info = mList.get(position);
        
        holder.scenicNameTextView.setText(info.getScenicName());
        // A level containing "A", such as "5A", gets the highlight color and shows the two extra
        // labels; any other level is gray with the labels hidden. Both branches set color and
        // visibility because rows are recycled.
        if(info.getLevel().indexOf("A")>-1){
            holder.scenicLevelTextView.setTextColor(mContext.getResources().getColor(R.color.voice_listener_num));
            holder.scenicLevelTextViewCountry.setVisibility(View.VISIBLE);
            holder.scenicLevelTextViewScenic.setVisibility(View.VISIBLE);
        }else{
            holder.scenicLevelTextViewCountry.setVisibility(View.GONE);
            holder.scenicLevelTextViewScenic.setVisibility(View.GONE);
            holder.scenicLevelTextView.setTextColor(mContext.getResources().getColor(R.color.gray));
        }
        holder.scenicLevelTextView.setText(info.getLevel());
        holder.scenicIntroTextView.setText(info.getScenicMes());
        holder.scenicListenTextViewNum.setText(info.getListionCount());

        // With no picture URL, any pending load into this reused ImageView is cancelled, and the
        // image is cleared before the default background is set, so the previous item's picture
        // cannot reappear.
        if(!TextUtils.isEmpty(info.getVoicePic())){
        	// With the Wi-Fi-only setting on, pictures load automatically only on Wi-Fi. Off
        	// Wi-Fi, a URL already recorded as loaded is shown, and any other URL gets option 7's
        	// placeholder with a null URL.
        	if(Config.autoShowPicInWifi){
        		if(GetNetworkInfo.isWifi(context)){
        			loader.displayImage(info.getVoicePic(), holder.scenicImageView, 
							BMapApiDemoApp.getContext().option(5));
					// Marks this URL as loaded so later binds off Wi-Fi still display it, and
					// clears the item's click-to-load flag so a tap opens details.
					Config.EDITOR.putBoolean(info.getVoicePic(),true).commit();
					info.setClickToLoadImage(false);
        		}else{
        			if(Config.PREFERENCES.getBoolean(info.getVoicePic(), false)){//如果是已经加载过
        				loader.displayImage(info.getVoicePic(), holder.scenicImageView, 
    							BMapApiDemoApp.getContext().option(5));
        			}else{//没有加载过，显示“点击加载”
        				loader.displayImage(null, holder.scenicImageView, BMapApiDemoApp.getContext().option(7));
        			}
        			
        		}
        	}else{
        		holder.scenicImageView.setTag(info.getVoicePic());
                loader.displayImage(info.getVoicePic(), holder.scenicImageView, 
    					BMapApiDemoApp.getContext().option(5));
    			// Recorded here too, so switching the Wi-Fi-only setting on later still shows this
    			// picture off Wi-Fi.
    			Config.EDITOR.putBoolean(info.getVoicePic(),true).commit();
    			info.setClickToLoadImage(false);
        	}
        	
		}else{
			loader.cancelDisplayTask(holder.scenicImageView);
			holder.scenicImageView.setImageDrawable(null);
			holder.scenicImageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.default_img2));
		}
        // The listener below captures a final copy because holder is assigned in two branches and
        // cannot itself be final.
        final ViewHolder tempHolder = holder;
        holder.scenicImageView.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// While the item is flagged click-to-load, the first tap only loads and records
				// the picture; otherwise the tap opens the detail screen. The flag is cleared
				// after either branch, so from the second tap onward a tap always opens details.
				if(info.isClickToLoadImage()){
					loader.displayImage(info.getVoicePic(), tempHolder.scenicImageView, 
							BMapApiDemoApp.getContext().option(5));
					Config.EDITOR.putBoolean(info.getVoicePic(),true).commit();
					info.setClickToLoadImage(false);
				}else{
					Intent intent = new Intent();
					Config.scenicId = info.getScenicId();
					Config.scenicName = info.getScenicName();
					// Coordinates are copied only when both are non-null, non-empty and not the
					// literal "null". Otherwise Config.scenicLat and scenicLng keep whatever an
					// earlier selection stored.
					if(info.getLat()!=null
							&&!"".equals(info.getLat())
							&&!"null".equals(info.getLat())
			                &&info.getLon()!=null
			                &&!"".equals(info.getLon())
			                &&!"null".equals(info.getLon())){
			            Config.scenicLat = Double.valueOf(info.getLat());
			            Config.scenicLng = Double.valueOf(info.getLon());
			        }
					Config.scenicImage = info.getVoicePic();
					Config.isPiao = false;
					intent.setClass(mContext, ScenicDetailActivity.class);
					// Comment count and list travel as extras, while id, name, picture and
					// coordinates travel through Config.
					intent.putExtra("commentCount", info.getCommentCount());
					intent.putExtra("commentList", info.getCommentList());
					Map<String,String> guid_staticmap  = new HashMap<String, String>();
					guid_staticmap.put("guid_staticmap_scenicid", Config.scenicId);
					guid_staticmap.put("guid_staticmap_scenicname", Config.scenicName);
					mContext.startActivity(intent);
				}
				info.setClickToLoadImage(false);
			}
		});
        
        // Fills the same Config fields as the picture tap, then starts VoiceActivity with the
        // intro text as "content", entrance "jingqu" and showInfo true.
        holder.playBtn.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Config.scenicId = info.getScenicId();
                Config.scenicName = info.getScenicName();
                Config.scenicImage = info.getVoicePic();
                if(info.getLat()!=null
                        &&!"".equals(info.getLat())
                        &&!"null".equals(info.getLat())
                        &&info.getLon()!=null
                        &&!"".equals(info.getLon())
                        &&!"null".equals(info.getLon())){
                    Config.scenicLat = Double.valueOf(info.getLat());
                    Config.scenicLng = Double.valueOf(info.getLon());
                }
                Config.isPiao = false;
                Intent intent = new Intent(context, VoiceActivity.class);
                intent.putExtra("content", info.getScenicMes());
                intent.putExtra("entrance", "jingqu");
                intent.putExtra("showInfo", true);
                context.startActivity(intent);
			}
		});
        
        // Opens the surrounding-area screen only when both coordinates are usable. Otherwise it
        // shows a toast and leaves every Config field untouched, including id and name.
        holder.circumBtn.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(info.getLat()!=null
						&&!"".equals(info.getLat())
						&&!"null".equals(info.getLat())
		                &&info.getLon()!=null
		                &&!"".equals(info.getLon())
		                &&!"null".equals(info.getLon())){
		                    Config.scenicId = info.getScenicId();
		                    Config.scenicName = info.getScenicName();
		                    Config.scenicImage = info.getVoicePic();
		                    Config.scenicLat = Double.valueOf(info.getLat());
		                    Config.scenicLng = Double.valueOf(info.getLon());
		                    Intent intent = new Intent(context, CircumActivity.class);
		                    context.startActivity(intent);
		            }else{
		                MyToast.showToast(context, "暂时还没有该景区的位置数据哦！");
		            }
			}
		});
        
        return convertView;
    }

    /**
     * Caches one row's child views; it is stored as the row's tag and reused whenever that row is
     * recycled.
     */
    private class ViewHolder{
        private TextView scenicNameTextView;
        private ImageView scenicImageView;
        private TextView scenicLevelTextView,scenicLevelTextViewCountry,scenicLevelTextViewScenic;
        private TextView scenicIntroTextView;
        private TextView scenicListenTextView;
        private TextView scenicListenTextViewNum;
        private ImageView playBtn;
        private Button circumBtn;
    }
}
