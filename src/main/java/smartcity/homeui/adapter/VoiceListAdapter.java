/*
 * Binds a list of Scenic records to list rows, inflating each row once and reusing its child views
 * through a ViewHolder kept in the row's tag. getView fills the text fields and decides whether to
 * fetch the row picture now, based on Config.autoShowPicInWifi, the Wi-Fi state and a stored flag
 * for each URL. It then attaches three click handlers: the picture either loads itself or opens
 * ScenicVoiceDetailActivity, and the play button always opens that activity. The circum button
 * copies the scenic's data into static Config fields before starting CircumActivity. setData only
 * swaps the list, so callers must also call notifyDataSetChanged.
 */
package smartcity.homeui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.act.CircumActivity;
import cn.welnovel.act.activity.ScenicVoiceDetailActivity;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.domain.Scenic;
import cn.welnovel.global.Config;
import cn.welnovel.util.GetNetworkInfo;
import cn.welnovel.view.BitmapUtil;
import cn.welnovel.view.MyToast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class VoiceListAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private Activity context;
	private FinalBitmap mImageLoader;
	private boolean isNear;
	private Context mContext;
	private List<Scenic> dataList;
	private ImageLoader loader;
	private Bitmap loadfailBitmap, loadingBitmap;
	private SpannableString spanLevel;
	private SpannableString spanListen;

	public VoiceListAdapter(Activity context, boolean isNear,
			List<Scenic> mScenic) {
		this.context = context;
		this.isNear = isNear;
		mImageLoader = FinalBitmap.create(context);
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
		loader = BMapApiDemoApp.getImageLoader();
		// One icon bitmap is read once here and kept as both the loading and the failure
		// placeholder.
		loadfailBitmap = BitmapUtil.ReadBitmapById(context, R.drawable.icon);
		loadingBitmap = loadfailBitmap;
		this.dataList = mScenic;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be built before data arrives; getItem
		// and getView still index the list directly.
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);

	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay stable when setData reorders or
		// replaces the list.
		return position;
	}

	/**
	 * Caches the child views looked up once per inflated row, so recycled rows skip findViewById.
	 */
	private class ViewHolder{
		private TextView scenicNameTextView;
		private ImageView scenicImageView;
		private TextView scenicLevelTextView;
		private TextView scenicIntroTextView;
		private TextView scenicListenTextViewNum;
		private ImageView playBtn;
		private Button circumBtn;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if(convertView == null){
			convertView = mInflater.inflate(
					R.layout.activity_voice_list_row_alter, null);
			holder  = new ViewHolder();
			holder.scenicNameTextView = (TextView)convertView.findViewById(R.id.scenic_name_TextView);
			holder.scenicImageView = (ImageView)convertView.findViewById(R.id.scenic_ImageView);
			holder.scenicLevelTextView = (TextView)convertView.findViewById(R.id.scenic_level_TextView);
			holder.scenicIntroTextView = (TextView)convertView.findViewById(R.id.scenic_intro_TextView);
			holder.scenicListenTextViewNum = (TextView)convertView.findViewById(R.id.scenic_listen_TextView_num);
			holder.playBtn =(ImageView)convertView.findViewById(R.id.voice_play_btn);
			holder.circumBtn = (Button)convertView.findViewById(R.id.voice_circum_btn);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		final Scenic info = dataList.get(position);
		holder.scenicNameTextView.setText(info.getSName());
		// The level label is visible only when the level text contains an upper-case A, e.g. "4A"
		// shows and "" hides; the text is set either way.
		if (info.getLevel().indexOf("A") > -1) {
			holder.scenicLevelTextView.setVisibility(View.VISIBLE);
		}else {
			holder.scenicLevelTextView.setVisibility(View.GONE);
		}
		
		holder.scenicLevelTextView.setText(info.getLevel());
		holder.scenicIntroTextView.setText(info.getScenicMes());
		holder.scenicListenTextViewNum.setText(info.getListionVoiceCount()+"人收听");
		if(!TextUtils.isEmpty(info.getVoice_Picture())){
			// With the Wi-Fi-only setting on, a picture downloads only on Wi-Fi, or when the
			// preference flag keyed by its URL says it was loaded before.
			if(Config.autoShowPicInWifi){
				if (GetNetworkInfo.isWifi(context)) {
					loader.displayImage(info.getVoice_Picture(), holder.scenicImageView, BMapApiDemoApp.getContext().filletOption(5));
					// Recording the URL lets later non-Wi-Fi bindings of the same picture load it
					// at once.
					Config.EDITOR.putBoolean(info.getVoice_Picture(), true).commit();
					info.setClickToLoadImage(false);
				}else{
					if(Config.PREFERENCES.getBoolean(info.getVoice_Picture(), false)){
						loader.displayImage(info.getVoice_Picture(), holder.scenicImageView, BMapApiDemoApp.getContext().filletOption(5));
					}else{
						// A null URI starts no download; what the view shows comes from the option
						// set for an empty image.
						loader.displayImage(null, holder.scenicImageView, BMapApiDemoApp.getContext().filletOption(7));
					}
				}
			}else{
				holder.scenicImageView.setTag(info.getVoice_Picture());
				loader.displayImage(info.getVoice_Picture(), holder.scenicImageView, BMapApiDemoApp.getContext().filletOption(5));
				Config.EDITOR.putBoolean(info.getVoice_Picture(), true).commit();
				info.setClickToLoadImage(false);
			}
		}else{
			// Cancelling first matters because a recycled view may still have a pending load for
			// the previous row's picture, which would overwrite the default image.
			loader.cancelDisplayTask(holder.scenicImageView);
			holder.scenicImageView.setImageDrawable(null);
			holder.scenicImageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.default_img2));
		}
		// The anonymous listeners can only capture a final variable, and holder is assigned twice
		// above.
		final ViewHolder tempHolder = holder;
		holder.scenicImageView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// The first tap on a picture that is waiting to load fetches it; the flag is
				// cleared afterwards in both branches, so every later tap opens the detail screen.
				if(info.isClickToLoadImage()){
					loader.displayImage(info.getVoice_Picture(), tempHolder.scenicImageView, BMapApiDemoApp.getContext().filletOption(5));
					Config.EDITOR.putBoolean(info.getVoice_Picture(), true).commit();
					info.setClickToLoadImage(false);
				}else{
					Intent smartMap= new Intent(mContext, ScenicVoiceDetailActivity.class);
					// getScenicId must hold a decimal integer string, or Integer.parseInt throws
					// NumberFormatException inside the click handler.
					smartMap.putExtra("scenicId", Integer.parseInt(info.getScenicId()));
					smartMap.putExtra("source", "1");
					mContext.startActivity(smartMap);
				}
				info.setClickToLoadImage(false);
			}
		});
		
		holder.playBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent smartMap= new Intent(mContext, ScenicVoiceDetailActivity.class);
				smartMap.putExtra("scenicId", Integer.parseInt(info.getScenicId()));
				smartMap.putExtra("source", "1");
				mContext.startActivity(smartMap);
			}
		});
		
		holder.circumBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Coordinates count as missing when either is null, empty or the literal text
				// "null"; in that case only a toast is shown.
				if (info.getLat() == null || "".equals(info.getLat())
						|| "null".equals(info.getLat())
						|| info.getLon() == null || "".equals(info.getLon())
						|| "null".equals(info.getLon())) {
					MyToast.showToast(context, "暂时还没有该景区的位置数据哦！");
				} else {
					// These values reach CircumActivity through static Config fields written
					// before the activity starts; Double.valueOf expects numeric strings here.
					Config.scenicId = info.getScenicId();
					Config.scenicName = info.getSName();
					Config.scenicImage = info.getVoice_Picture();
					Config.scenicLat = Double.valueOf(info.getLat());
					Config.scenicLng = Double.valueOf(info.getLon());
					Intent intent = new Intent(context, CircumActivity.class);
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}
	public void setData(List<Scenic> data){
		this.dataList = data;
	}
}
