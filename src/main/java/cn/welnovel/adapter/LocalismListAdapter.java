/*
 * Lists scenic spots with dialect recordings. Each row shows the name, a highlighted grade, a
 * listener count in red, the number of contributors and dialects, and play and record buttons.
 * Rows reuse views through a tag-held ViewHolder and load pictures with one FinalBitmap instance.
 * Play writes the chosen spot into static Config fields before opening VoiceActivity, while record
 * hands the row index back to the hosting LocalismListActivity.
 */
package cn.welnovel.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.act.LocalismListActivity;
import cn.welnovel.act.VoiceActivity;
import cn.welnovel.domain.Scenic;
import cn.welnovel.global.Config;
import cn.welnovel.view.BitmapUtil;

import net.tsz.afinal.FinalBitmap;

/**
 * 方言列表适配器
 */
public class LocalismListAdapter extends ArrayListAdapter<Scenic> {

	private LayoutInflater mInflater = null;
	private Activity context;
	private FinalBitmap mImageLoader;
	private Bitmap loadingBitmap, loadfailBitmap;

	public LocalismListAdapter(Activity context) {
		super(context);
		this.context = context;
		mImageLoader = FinalBitmap.create(context);
		mInflater = LayoutInflater.from(context);
		loadfailBitmap = BitmapUtil.ReadBitmapById(mContext, R.drawable.icon);
		loadingBitmap = loadfailBitmap;
	}

	/**
	 * Both are rebuilt on every getView call and used only within it.
	 */
	private SpannableString spanLevel, spanListen;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_localism_list_row,
					null);
			holder = new ViewHolder();
			holder.scenicNameTextView = (TextView) convertView
					.findViewById(R.id.scenic_name_TextView);
			holder.scenicImageView = (ImageView) convertView
					.findViewById(R.id.scenic_ImageView);
			holder.scenicLevelTextView = (TextView) convertView
					.findViewById(R.id.scenic_level_TextView);
			holder.scenicListenTextView = (TextView) convertView
					.findViewById(R.id.listen_TextView);
			holder.fromTextView = (TextView) convertView
					.findViewById(R.id.from_TextView);
			holder.playBtn = (Button) convertView
					.findViewById(R.id.voice_play_btn);
			holder.recordBtn = (Button) convertView
					.findViewById(R.id.voice_record_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Scenic info = mList.get(position);
		// These final copies let the click listeners below capture this row's item and index; a
		// recycled row gets new listeners for its new item.
		final Scenic f = info;
		final int postion = position;
		holder.scenicNameTextView.setText(info.getSName());
		// Example: level "5A" yields "国家5A景区", and the span from 2 to 2 + 2 colors just "5A". A
		// level without "A" is shown unstyled.
		if (info.getLevel().indexOf("A") > -1) {
			spanLevel = new SpannableString("国家" + info.getLevel() + "景区");
			ForegroundColorSpan span = new ForegroundColorSpan(context
					.getResources().getColor(R.color.juhong_normal));
			spanLevel.setSpan(span, 2, info.getLevel().length() + 2,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.scenicLevelTextView.setText(spanLevel);
		} else {
			holder.scenicLevelTextView.setText(info.getLevel());
		}
		// 网络图片
		holder.scenicImageView.setImageResource(R.drawable.icon);
		// Setting the icon just above clears a recycled row's old picture before this load
		// replaces it.
		mImageLoader.display(holder.scenicImageView, info.getVoice_Picture(),
				loadingBitmap, loadfailBitmap);
		spanListen = new SpannableString(info.getListionVoiceCount() + "人收听");
		ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
		// Only the count digits are red: for "120" the span covers 0 to 3 and leaves "人收听" in the
		// default color.
		spanListen.setSpan(span, 0, info.getListionVoiceCount().length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.scenicListenTextView.setText(spanListen);
		holder.fromTextView.setText(
				"来自" + info.getLocalVoiceCount() + "位网友的"
						+ info.getLocalVoiceTypeCount() + "种方言");

		holder.playBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The spot's id, name and picture travel through static Config fields, while the
				// description and entry flags travel as Intent extras.
				Config.scenicId = f.getScenicId();
				Config.scenicName = f.getSName();
				Config.scenicImage = f.getVoice_Picture();
				Config.isPiao = false;
				Intent intent = new Intent(context, VoiceActivity.class);
				intent.putExtra("content", f.getScenicMes());
				intent.putExtra("entrance", "jingqu");
				intent.putExtra("isLocalism", true);
				context.startActivity(intent);
			}
		});
		// The cast requires the adapter to be created with a LocalismListActivity; any other
		// Activity throws ClassCastException on the first record tap.
		holder.recordBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((LocalismListActivity) context).record(postion);
			}
		});

		return convertView;
	}

	private class ViewHolder {
		private TextView scenicNameTextView;
		private ImageView scenicImageView;
		private TextView scenicLevelTextView;
		private TextView scenicListenTextView;
		private TextView fromTextView;
		private Button playBtn, recordBtn;
	}
}
