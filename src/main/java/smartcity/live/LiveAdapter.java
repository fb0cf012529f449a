/*
 * Binds each live-broadcast entry to a row that shows the host's name, avatar, time and
 * description, a nested comment list and an image grid. Each row's child views are cached in a
 * ViewHolder stored as the view's tag. The login state and host flag are read once from shared
 * config in the constructor, and they decide whether the delete control shows. Row actions
 * (comment, delete, open all comments, tap a grid image) go to the PingLunCallBack, which must be
 * set with setPingLunCallBack before any click.
 */
package smartcity.live;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.adapter.ArrayListAdapter;
import cn.welnovel.util.FormatUtil;
import cn.welnovel.view.MyGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import smartcity.mineui.bean.UserConfig;
import smartcity.util.StringUtils;
import smartcity.view.MyListView;
import smartcity.view.roundedimage.CircleImageView;

/**
 * 现场直播的适配器
 * 
 */
public class LiveAdapter extends ArrayListAdapter<LiveInfo> {
	private LayoutInflater inflater;
	/**
	 * Reassigned on every getView call, so it only refers to the row being bound at that moment.
	 */
	private ViewHolder holder;
	private List<LiveInfo> liveLists;
	private FinalBitmap mImageLoader;// 网络图片加载器
	private String isCompere;
	private String userId;
	private Activity context;
	private PingLunCallBack pingLunCallBack;

	@SuppressWarnings("unchecked")
	public LiveAdapter(Activity context, List<LiveInfo> liveLists) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.liveLists = liveLists;
		// The cast requires the caller to pass an ArrayList, or it throws ClassCastException;
		// mList and liveLists then refer to one list object.
		this.mList = (ArrayList<LiveInfo>) liveLists;
		mImageLoader = FinalBitmap.create(context);
		// Both values are read only here, so a later login or role change takes effect only when a
		// new adapter is built.
		isCompere = UserConfig.getStringToShare(context, "IsCompere");
		userId = UserConfig.getStringToShare(context, "userId");

	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Child views are inflated and looked up only for a fresh row; a recycled row reuses the
		// holder kept in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listview_local_live, parent,
					false);
			holder.lvPingLun = (MyListView) convertView
					.findViewById(R.id.lv_pinglun);
			holder.imgPingLun = (ImageView) convertView
					.findViewById(R.id.img_pinglun);
			holder.imgHeader = (CircleImageView) convertView
					.findViewById(R.id.img_header);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name_live);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time_live);
			holder.tvDel = (TextView) convertView.findViewById(R.id.tv_del);
			holder.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc_live);
			holder.tvTotal = (TextView) convertView.findViewById(R.id.tv_total_pinglun);
			holder.imgShiPing = (ImageView) convertView.findViewById(R.id.img_shiping);
			holder.gridView = (MyGridView) convertView.findViewById(R.id.gridview_live);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final LiveInfo liveInfo = liveLists.get(position);

		holder.imgPingLun.setVisibility(View.VISIBLE);
		// Delete shows only for a logged-in user whose IsCompere is "true"; if the value is
		// neither "true" nor "false", the visibility from the layout or from the row's previous
		// binding is kept.
		if (StringUtils.isNull(userId)) {
			holder.tvDel.setVisibility(View.GONE);
		} else {
			if ("true".equals(isCompere)) {
				holder.tvDel.setVisibility(View.VISIBLE);
			} else if ("false".equals(isCompere)) {
				holder.tvDel.setVisibility(View.GONE);
			}
		}

		if (liveInfo != null) {
			// A new comment adapter is built on every bind, and a null or empty comment list hides
			// the nested list instead.
			if (liveInfo.getpLists() != null) {
				if (liveInfo.getpLists().size() > 0) {
					holder.lvPingLun.setVisibility(View.VISIBLE);
					PingLunAdapter adapter = new PingLunAdapter(context,
							liveInfo.getpLists());
					holder.lvPingLun.setAdapter(adapter);
				} else {
					holder.lvPingLun.setVisibility(View.GONE);
				}
			} else {
				holder.lvPingLun.setVisibility(View.GONE);
			}

			if (liveInfo.getPhotoInfos() != null) {
				if (liveInfo.getPhotoInfos().size() > 0) {
					holder.gridView.setVisibility(View.VISIBLE);
					LiveImgAdapter liveImgAdapter = new LiveImgAdapter(context,
							liveInfo.getPhotoInfos());
					holder.gridView.setAdapter(liveImgAdapter);
				} else {
					holder.gridView.setVisibility(View.GONE);
				}
			} else {
				holder.gridView.setVisibility(View.GONE);
			}

			if (!StringUtils.isNull(liveInfo.getName())) {
				holder.tvName.setText(liveInfo.getName());
			} else {
				holder.tvName.setText("主持人");
			}

			if (!StringUtils.isNull(liveInfo.getTime())) {
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String time = FormatUtil.formatTime(sdf, liveInfo.getTime());
				holder.tvTime.setText(time);
			} else {
				holder.tvTime.setText("");
			}
			holder.tvDesc.setText(liveInfo.getDesc());
			if (StringUtils.isNull(liveInfo.getDesc())) {
				holder.tvDesc.setVisibility(View.GONE);
			} else {
				holder.tvDesc.setVisibility(View.VISIBLE);
			}
			// getTotal is concatenated as is, so a null total appears as the text null inside the
			// reply count.
			holder.tvTotal.setText("共 " + liveInfo.getTotal() + " 条回复");
			// The default avatar is set first, so a recycled row never keeps another entry's
			// avatar while loading or when the path is empty.
			holder.imgHeader.setImageResource(R.drawable.host);
			if (!StringUtils.isNull(liveInfo.getImgPath())) {
				try {
					mImageLoader.display(holder.imgHeader, liveInfo.getImgPath());
				} catch (Exception e) {
					holder.imgHeader.setImageResource(R.drawable.host);
				}
			}

			// 发表评论
			holder.imgPingLun.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// pingLunCallBack is null until setPingLunCallBack is called, and every click
					// handler here dereferences it.
					pingLunCallBack.sendPinglun(liveInfo.getpLists(), liveInfo,
							liveInfo.getCommentId(), liveInfo.getTotal());
				}
			});
			// 删除
			holder.tvDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listeners are replaced on each bind, so the captured row position always
					// matches the entry currently shown.
					pingLunCallBack.delItem(position);
				}
			});
			// 查看总评论
			holder.tvTotal.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pingLunCallBack.lookTotalPinglun(position);
				}
			});
			// 多图
			holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// This position is the index inside the image grid and shadows the row
					// position; the full photo list is passed, although the grid shows at most
					// three.
					pingLunCallBack.playShiPing(liveInfo.getPhotoInfos(), position);
				}
			});
		}
		return convertView;
	}

	/**
	 * Child views of one inflated row, found once and then reused on each bind.
	 */
	private class ViewHolder {
		public MyListView lvPingLun;// 显示评论的LV
		public TextView tvName;// 主持人名字
		public TextView tvTime;// 发送现场直播时间
		public TextView tvDel;// 删除现场直播
		public TextView tvDesc;// 现场直播的描述
		public MyGridView gridView;// 显示现场直播的图片列表
		public CircleImageView imgHeader;// 主持人的头像
		public ImageView imgPingLun;// 评论的图标
		public ImageView imgShiPing;// 视频播放图标
		public TextView tvTotal;// 总共的评论条数
	}

	/**
	 * 提供了一系列的方法，包括评论对象，删除item
	 * 
	 */
	public interface PingLunCallBack {
		/**
		 * 得到评论对象
		 */
		public void sendPinglun(List<PingLunInfo> pLists, LiveInfo liveInfo,
				int commentId, String total);

		/**
		 * 删除现场直播item
		 * 
		 * @param position
		 */
		public void delItem(int position);

		/**
		 * 查看直播中心总评论
		 * 
		 * @param position
		 */
		public void lookTotalPinglun(int position);

		/**
		 * 查看视频
		 * 
		 * @param list
		 * @param position
		 */
		public void playShiPing(List<PhotoInfo> list, int position);
	}

	/**
	 * Must be called before a row can be clicked; the callback receives every row action.
	 */
	public void setPingLunCallBack(PingLunCallBack pingLunCallBack) {
		this.pingLunCallBack = pingLunCallBack;
	}

}
