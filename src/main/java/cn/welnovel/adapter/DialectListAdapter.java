/*
 * Binds DialectInfo recordings into rows of activity_dialect_list_row showing the language, the
 * uploader, the recording time and a 收听 action. Tapping that action hands the row position back to
 * the hosting VoiceActivity through itemAction, so this adapter must be created with a
 * VoiceActivity.
 */
package cn.welnovel.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.act.VoiceActivity;
import cn.welnovel.domain.DialectInfo;
import cn.welnovel.util.FormatUtil;

public class DialectListAdapter extends ArrayListAdapter<DialectInfo> {

	private LayoutInflater mInflater = null;
	private Activity mContext;
	public DialectListAdapter(Activity context) {
		super(context);
		mContext=context;
		mInflater=LayoutInflater.from(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_dialect_list_row, null);
			holder = new ViewHolder();
			holder.dialectTextView = (TextView) convertView.findViewById(R.id.dialect_TextView);
			holder.fromTextView = (TextView) convertView.findViewById(R.id.from_TextView);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.time_TextView);
			holder.listenTextView = (TextView) convertView.findViewById(R.id.listen_TextView);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		DialectInfo info = mList.get(position);
		holder.dialectTextView.setText("【"+info.getLanguageName()+"】版");
		
		// Uploader names that pass the phone check are masked: the first three characters, then
		// ****, then the rest from index 7.
		String name = info.getInsertUserName().trim();
		if(FormatUtil.isAvailablePhoneNum(name))
			name=name.substring(0, 3)+"****"+name.substring(7);
		holder.fromTextView.setText("来自："+name);
		holder.timeTextView.setText("录制时间："+info.getInsertTimeStr());
		holder.listenTextView.setText("收听");
		final int postion = position;
		// A new listener is set on every bind so that a recycled row reports its current position;
		// the cast fails at click time if the context is not a VoiceActivity.
		holder.listenTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((VoiceActivity)mContext).itemAction(postion);
			}
		});
		
		return convertView;
	}
	
	private class ViewHolder {
		private TextView dialectTextView;
		private TextView fromTextView;
		private TextView timeTextView;
		private TextView listenTextView;
	}
}
