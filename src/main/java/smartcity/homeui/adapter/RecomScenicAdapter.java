/*
 * Shows up to five recommended scenic spots, each with a picture, a bold title, a summary and a
 * head image. A tap on the go view opens a map screen with the spot's coordinates. A tap elsewhere
 * on the container opens the spot's detail URL in the web view when one exists. The list comes in
 * at construction and is held by reference.
 */
package smartcity.homeui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.act.activity.ScenicMapActivity;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.view.CircleImageView;
import cn.welnovel.webview.webview.XWebViewActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import smartcity.homeui.bean.RecomScenicData;

public class RecomScenicAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * 数据集合
	 */
	private List<RecomScenicData> mData;
	/**
	 * 记录当前位置
	 */
	private int currPosition;

	/**
	 * 图片加载工具
	 */
	private ImageLoader loader;

	public RecomScenicAdapter(Context context, List<RecomScenicData> data) {
		mContext = context;
		mData = data;
		loader = BMapApiDemoApp.getImageLoader();
	}

	@Override
	public int getCount() {
		// Null data gives zero rows, and longer lists are cut to five: eight spots show only the
		// first five.
		if (mData == null) {
			return 0;
		} else if (mData.size() > 5) {
			return 5;
		}
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_recomscenic,
					null);
			holder.rl_container = (RelativeLayout) convertView
					.findViewById(R.id.rl_recomscenic_container);
			holder.iv_pic = (ImageView) convertView
					.findViewById(R.id.iv_recomscenic_pic);
			holder.tv_scenic = (TextView) convertView
					.findViewById(R.id.tv_recomscenic_scenic);
			holder.tv_depict = (TextView) convertView
					.findViewById(R.id.tv_recomscenic_depict);
			holder.civ_headimg = (CircleImageView) convertView
					.findViewById(R.id.civ_recomscenic_headimg);
			holder.tv_go = (TextView) convertView.findViewById(R.id.tv_recomscenic_go);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Records the position of the row bound most recently; while scrolling, this is the last
		// row drawn, not the row tapped.
		currPosition = position;
        final RecomScenicData recomScenicData = mData.get(position);
        // The main picture uses option set 6, while the head image below uses the loader's default
        // options.
        loader.displayImage(recomScenicData.getMainImageUrl(), holder.iv_pic, BMapApiDemoApp.getContext().option(6));
        holder.tv_scenic.setText(recomScenicData.getPlayTitle());
        holder.tv_scenic.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); //加粗
		holder.tv_depict.setText(recomScenicData.getPlaySummary());
		loader.displayImage(recomScenicData.getHeadUrl(), holder.civ_headimg);
		holder.tv_go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent go = new Intent(mContext, ScenicMapActivity.class);
				// getLaglnt must hold two comma-separated parts with longitude first: "120.1,30.2"
				// passes lat "30.2" and lng "120.1" as strings, together with type 4.
				go.putExtra("lat", recomScenicData.getLaglnt().split(",")[1]);
				go.putExtra("lng", recomScenicData.getLaglnt().split(",")[0]);
				go.putExtra("type", 4);
				mContext.startActivity(go);
			}
		});
        holder.rl_container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a detail URL the container tap does nothing, although the listener is
                // still attached.
                if(!TextUtils.isEmpty(recomScenicData.getDetailUrl())){
                    Intent go = new Intent(mContext, XWebViewActivity.class);
                    go.putExtra("url", recomScenicData.getDetailUrl());
                    mContext.startActivity(go);
                }
            }
        });
		return convertView;
	}

	/**
	 * Holds the six views found once when a row is inflated, reused through the row's tag.
	 */
	class ViewHolder {
		/**
		 * 图片
		 */
		ImageView iv_pic;
		/**
		 * 景点名
		 */
		TextView tv_scenic;
		/**
		 * 景点描述
		 */
		TextView tv_depict;
		/**
		 * 导航
		 */
		TextView tv_go;
		/**
		 * 头像
		 */
		CircleImageView civ_headimg;
		/**
		 * 容器
		 */
		RelativeLayout rl_container;
	}

}
