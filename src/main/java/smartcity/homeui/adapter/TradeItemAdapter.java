/*
 * Binds a list of TradeWeatherTipsBean entries to rows with a title, an icon and a description,
 * with a Holder caching each row's views. Each field is written only when the bean has a value,
 * meaning non-empty text or an icon resource above zero; an empty field leaves whatever a recycled
 * row last showed.
 */
package smartcity.homeui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welnovel.R;

import java.util.List;

import smartcity.homeui.bean.TradeWeatherTipsBean;

public class TradeItemAdapter extends BaseAdapter{
	private Context mContext;
	private List<TradeWeatherTipsBean> suggestionList;

	public TradeItemAdapter(Context context ,List<TradeWeatherTipsBean> list) {
		mContext = context;
		this.suggestionList = list;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty.
		return suggestionList!=null?suggestionList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return suggestionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView==null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_trade, null, false);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		}else{
			holder =  (Holder) convertView.getTag();
		}

		TradeWeatherTipsBean tradeWeatherTipsBean=suggestionList.get(position);
		String subTitle= tradeWeatherTipsBean.getSubTitle();
		// An empty subtitle leaves the title untouched rather than clearing it, so a reused row
		// can still show an earlier entry's title.
		if(!TextUtils.isEmpty(subTitle)){
			holder.mTvTitle.setText(subTitle);
		}
		int drawRes= tradeWeatherTipsBean.getDrawRes();
		// Only a positive resource id is loaded; zero or below keeps the current icon.
		if(drawRes>0){
			holder.mIvIcon.setImageDrawable(mContext.getResources().getDrawable(drawRes));
		}
		String des=tradeWeatherTipsBean.getDes();
		// An empty description also skips the update, like the title.
		if(!TextUtils.isEmpty(des)){
			holder.mTvDes.setText(des);
		}
		return convertView;
	}
	class Holder{
		private final TextView mTvDes,mTvTitle;
		private final ImageView mIvIcon;
		public Holder(View view) {
			 mTvDes = (TextView) view.findViewById(R.id.tv_trade_des);
			 mTvTitle = (TextView) view.findViewById(R.id.tv_trade_title);
			 mIvIcon=(ImageView) view.findViewById(R.id.iv_trade_img);
		}
	}
}
