/*
 * Shows a list of tour items, each with a drawable resource, a usage count and a title, in rows
 * from the smart tour row layout. getView reuses rows through a Holder kept in the view tag. It
 * gives every row a 10 dp left margin and adds a 10 dp right margin only on the last row. It
 * colors the digits of the usage count.
 */
package smartcity.homeui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.util.DensityUtil;

import java.util.List;

import smartcity.homeui.bean.SmartTourItemBean;

public class SmartTourRecycAdapter  extends BaseAdapter {

    private Context mContext;
    /**
     * Item list read on each bind; a null list makes getCount return zero.
     */
    private List<SmartTourItemBean> smartTourItemBeen;

    public SmartTourRecycAdapter(Context context, List<SmartTourItemBean> smartTourItemBeen) {
        this.mContext = context;
        this.smartTourItemBeen = smartTourItemBeen;
    }

    @Override
    public int getCount() {
        return smartTourItemBeen != null ? smartTourItemBeen.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return smartTourItemBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A new row gets a Holder whose constructor looks up its views once. Reused rows read that
        // Holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_smart_tour, null, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Both branches call setMargins with all four values, so a reused row that was once the
        // last row has its right margin reset.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.ll_container.getLayoutParams();
        if (position == smartTourItemBeen.size() - 1) {
            lp.setMargins(DensityUtil.dip2px(mContext, 10), 0, DensityUtil.dip2px(mContext, 10), 0);
        } else {
            lp.setMargins(DensityUtil.dip2px(mContext, 10), 0,0, 0);
        }
        convertView.setLayoutParams(lp);
        final SmartTourItemBean smartTourItemBean = smartTourItemBeen.get(position);

        // getDrawableRes supplies a resource id, which is resolved through the context's
        // Resources.
        holder.mIvImag.setImageDrawable(mContext.getResources().getDrawable(smartTourItemBean.getDrawableRes()));
        // The count is turned into text with the "人" suffix that setTexColor searches for.
        String used = smartTourItemBean.getUsed() + "人";

        holder.mTvUsed.setText(setTexColor(used));
        holder.mTvTitle.setText(smartTourItemBean.getTitle());
        return convertView;
    }

    /**
     * Colors everything before the first "人". For a used count of 1520 the text is "1520人" and
     * indexOf returns 4, so [0,4) "1520" takes the home_tour_used color and "人" keeps the default.
     * The text must contain "人", because a missing one gives an end index of -1 and setSpan
     * rejects it.
     */
    private SpannableString setTexColor(String usedTime) {
        SpannableString spannableString = new SpannableString(usedTime);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.home_tour_used));
        spannableString.setSpan(colorSpan, 0, usedTime.indexOf("人"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Holds the row's four views in final fields, filled once in the constructor.
     */
    private class Holder {

        private final ImageView mIvImag;
        private final TextView mTvUsed;
        private final TextView mTvTitle;
        private final LinearLayout ll_container;

        public Holder(View itemView) {
            mIvImag = (ImageView) itemView.findViewById(R.id.iv_tour_img);
            mTvUsed = (TextView) itemView.findViewById(R.id.tv_tour_used);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_tour_title);
            ll_container = (LinearLayout) itemView.findViewById(R.id.ll_container);
        }
    }

}
