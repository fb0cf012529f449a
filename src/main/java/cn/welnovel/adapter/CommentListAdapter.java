/*
 * Binds Comment items into rows of activity_comment_list_row, each showing a name, date, score
 * text, score image and content. The isMine flag set at construction switches the name column
 * between the commented item's name and the commenter's user name. The user name is masked when it
 * passes the phone-number check.
 */
package cn.welnovel.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.domain.Comment;
import cn.welnovel.util.FormatUtil;

@SuppressLint("NewApi") 
public class CommentListAdapter extends ArrayListAdapter<Comment> {
	/**
	 * True when listing the user's own comments; each row then shows the item name instead of the
	 * commenter's name.
	 */
	private boolean isMine;//查看类别
	
	public CommentListAdapter(Activity context,boolean isMine) {
		super(context);
		this.isMine=isMine;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View row = convertView;
		ViewHolder holder = null;
		if (row == null) {
			row = mContext.getLayoutInflater().inflate(R.layout.activity_comment_list_row, null);
			holder = new ViewHolder();
			holder.tv_Name = (TextView) row.findViewById(R.id.evaluate_man_TextView);
			holder.tv_time = (TextView) row.findViewById(R.id.evaluate_time_TextView);
			holder.iv_score = (ImageView) row.findViewById(R.id.evaluate_score_ImageView);
			holder.tv_score = (TextView) row.findViewById(R.id.evaluate_score_TextView);
			holder.tv_content= (TextView) row.findViewById(R.id.evaluate_content_TextView);
			
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		Comment info = mList.get(position);
		String name = "",score,content,time;
		if(isMine){  //如果自己发布的信息
			name=info.getInfoName();
		}else{
			// A trimmed name that passes the phone check keeps its first three characters and
			// everything from index 7, so 12345678901 becomes 123****8901; substring(7) needs a
			// name at least 7 characters long.
			name=info.getUserName().trim();
			if(FormatUtil.isAvailablePhoneNum(name))
				name=name.substring(0, 3)+"****"+name.substring(7);
		}
		time=info.getCommentTime();	
		score=info.getScore();
		content=info.getContent();
		
		holder.tv_Name.setText(name);
		// Only the first 10 characters of the time are shown, so a yyyy-MM-dd HH:mm:ss timestamp
		// keeps just its date part; shorter strings are shown whole.
		if(time.length()>=10){
			holder.tv_time.setText(time.substring(0,10));
		}else{
			holder.tv_time.setText(time);
		}
		// A score of "4" shows as 4分.
		holder.tv_score.setText(score+"分");
		holder.tv_content.setText(content);
		
		// The score is matched as a string, so "4" and "4.0" both match, but "4.5" does not. Only
		// whole scores 1 to 5 set an image; any other value clears the image background.
		if ("1.0".equals(score) || "1".equals(score)) {
			holder.iv_score.setBackgroundResource(R.drawable.vacation_info_score_01);
		} else if ("2.0".equals(score) || "2".equals(score)) {
			holder.iv_score.setBackgroundResource(R.drawable.vacation_info_score_02);
		} else if ("3.0".equals(score) || "3".equals(score)) {
			holder.iv_score.setBackgroundResource(R.drawable.vacation_info_score_03);
		} else if ("4.0".equals(score) || "4".equals(score)) {
			holder.iv_score.setBackgroundResource(R.drawable.vacation_info_score_04);
		} else if ("5.0".equals(score) || "5".equals(score)) {
			holder.iv_score.setBackgroundResource(R.drawable.vacation_info_score_05);
		} else {
			holder.iv_score.setBackgroundResource(0);
		}
		return row;
	}

	static class ViewHolder {
		TextView tv_Name,
		         tv_time,
		         tv_score,
		         tv_content;
		ImageView iv_score;
	}

}
