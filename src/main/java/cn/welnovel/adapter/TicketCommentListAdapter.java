/*
 * Binds ticket comments into rows of user name, date, score and content. A score string from "1"
 * to "5" maps to a star image, and "0" hides the score entirely. The LayoutInflater is taken once
 * from the activity at construction and reused for each new row.
 */
package cn.welnovel.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.domain.TicketCommentInfo;

public class TicketCommentListAdapter extends ArrayListAdapter<TicketCommentInfo> {
    private LayoutInflater inflater;

    /**
     * 构造
     */
    public TicketCommentListAdapter(Activity context) {
        super(context);
        inflater = context.getLayoutInflater();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_comment_list_row, null);
            holder = new ViewHolder();
            holder.tv_userName = (TextView) convertView.findViewById(R.id.evaluate_man_TextView);
            holder.tv_time = (TextView) convertView.findViewById(R.id.evaluate_time_TextView);
            holder.iv_score = (ImageView) convertView.findViewById(R.id.evaluate_score_ImageView);
            holder.tv_score = (TextView) convertView.findViewById(R.id.evaluate_score_TextView);
            holder.tv_content = (TextView) convertView.findViewById(R.id.evaluate_content_TextView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TicketCommentInfo bean = mList.get(position);
        String userName = bean.getUserName();
        String time = bean.getInsertTime();
        String score = bean.getStarLeve();
        String content = bean.getContent();

        holder.tv_userName.setText(userName);
        // Strings of 10 or more characters show only their first 10, so a 19-character timestamp
        // is cut to its date part. Shorter strings show whole, and a null time throws
        // NullPointerException here.
        if (time.length() >= 10) {
            holder.tv_time.setText(time.substring(0, 10));
        } else {
            holder.tv_time.setText(time);
        }
        // A null score would show as "null分".
        holder.tv_score.setText(score + "分");
        holder.tv_content.setText(content);
        // 复用的行可能被隐藏过，先恢复显示
        holder.iv_score.setVisibility(View.VISIBLE);
        holder.tv_score.setVisibility(View.VISIBLE);
        // Each check calls equals on the literal, so a null score does not throw. A value outside
        // "0" to "5" sets no image and keeps whatever star the reused view last showed.
        if ("1".equals(score)) {
            holder.iv_score.setImageResource(R.drawable.vacation_info_score_01);
        } else if ("2".equals(score)) {
            holder.iv_score.setImageResource(R.drawable.vacation_info_score_02);
        } else if ("3".equals(score)) {
            holder.iv_score.setImageResource(R.drawable.vacation_info_score_03);
        } else if ("4".equals(score)) {
            holder.iv_score.setImageResource(R.drawable.vacation_info_score_04);
        } else if ("5".equals(score)) {
            holder.iv_score.setImageResource(R.drawable.vacation_info_score_05);
        } else if ("0".equals(score)) {
            // INVISIBLE rather than GONE keeps the row's layout the same height and alignment for
            // unscored comments.
            holder.iv_score.setVisibility(View.INVISIBLE);
            holder.tv_score.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    static class ViewHolder {
        TextView tv_userName;
        TextView tv_time;
        ImageView iv_score;
        TextView tv_score;
        TextView tv_content;
    }

}
