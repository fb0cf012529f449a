/*
 * Binds vacation line comments into the same row layout as ticket comments, showing user name,
 * time, score and content. The score string picks a star image, and any value other than "1" to
 * "5", including null, shows the two-star image.
 */
package cn.welnovel.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welnovel.R;

import com.newyulong.fengjingwang.bean.CommnetOfVacationLineBean;

/**
 * 订单评价的适配器
 */
public class VacationEvaluateListAdapter extends ArrayListAdapter<CommnetOfVacationLineBean> {
    private LayoutInflater inflater;
    /**
     * Stored but unused by getView, which inflates through the cached inflater.
     */
    private Activity context;

    public VacationEvaluateListAdapter(final Activity context) {
        super(context);
        inflater = context.getLayoutInflater();
        this.context = context;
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

        CommnetOfVacationLineBean bean = mList.get(position);
        String userName = bean.getUsername();
        String time = bean.getTime();
        String score = bean.getScore();
        String content = bean.getContent();

        holder.tv_userName.setText(userName);
        // The time is shown whole, with no truncation.
        holder.tv_time.setText(time);
        // The score text is shown without a suffix; a null score leaves the text empty.
        holder.tv_score.setText(score);
        holder.tv_content.setText(content);
        // equals is called on the literal, so a null score falls through to the default branch
        // instead of throwing.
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
        } else {
            // The fallback also overwrites any image left on a reused view, so every row ends up
            // with a star image.
            holder.iv_score.setImageResource(R.drawable.vacation_info_score_02);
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
