/*
 * Binds Hotspot comments to rows of layout_hotspot_list_item, reusing recycled rows through a
 * ViewHolder kept as each row's tag. The list is held by reference, and setLists swaps it without
 * redrawing, so callers follow it with notifyDataSetChanged, as HotspotFragment does. Every bound
 * field falls back to a default (empty text, anonymous name, no image, 0), so a recycled row never
 * keeps the previous comment's values.
 */
package smartcity.live.hotspotfrag;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.app.BMapApiDemoApp;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import smartcity.util.StringUtils;
import smartcity.view.roundedimage.CircleImageView;

/**
 * @FileName: smartcity.live.hotspotfrag.HotspotAdapter.java
 * @Description: 热议二级列表的适配器
 */
public class HotspotAdapter extends BaseAdapter {
	
	/**
	 * Must be non-null: getCount and getView read it without a check.
	 */
	private List<Hotspot> list;
	private Context context;
	private ImageLoader loader;

	public HotspotAdapter(Context context, List<Hotspot> list) {
		this.context = context;
		this.list = list;
		// The image loader comes from the application object, so every adapter instance uses the
		// same loader.
		loader = BMapApiDemoApp.getImageLoader();
	}	
	public void setLists(List<Hotspot> list) {
	    this.list = list;
    }	
	@Override
    public int getCount() {
	    return list.size();
    }

	@Override
    public Object getItem(int position) {
	    return list.get(position);
    }

	@Override
    public long getItemId(int position) {
	    // The row position doubles as the id, so ids do not stay with a comment when the list is
	    // replaced or reordered.
	    return position;
    }
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {		
		ViewHolder holder = null;
		// Child views are looked up only when a row is first inflated; recycled rows take them
		// from the tag set below.
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with no parent, so the root layout params come from the ListView rather
			// than from this layout's root.
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_hotspot_list_item, null);				
			holder.hotspot_head = (CircleImageView) convertView.findViewById(R.id.hotspot_head);
			holder.hotspot_name = (TextView)convertView.findViewById(R.id.hotspot_name);
			holder.hotspot_content = (TextView)convertView.findViewById(R.id.hotspot_content);
			holder.hotspot_location = (TextView)convertView.findViewById(R.id.hotspot_location);
			holder.hotspot_time = (TextView)convertView.findViewById(R.id.hotspot_time);
			holder.hotspot_apply = (TextView)convertView.findViewById(R.id.hotspot_apply);
			holder.hotspot_apply_num = (TextView)convertView.findViewById(R.id.hotspot_apply_num);	
			// 隐藏点赞显示
			holder.hotspot_apply.setVisibility(View.GONE);
			// The like views are hidden once at inflation, and nothing here shows them again, so
			// recycled rows keep them hidden.
			holder.hotspot_apply_num.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}		
		Hotspot bean = list.get(position);
		// 头像
		if (!TextUtils.isEmpty(bean.getUserFace())) {
	        // When UserFace is empty the else branch clears the image a recycled row had before.
	        holder.hotspot_head.setTag(bean.getUserFace());
	        loader.displayImage(bean.getUserFace(), holder.hotspot_head,BMapApiDemoApp
					.getContext().option(5));
        } else {
	        holder.hotspot_head.setTag(null);
	        loader.displayImage(null, holder.hotspot_head, BMapApiDemoApp
					.getContext().option(5));
        }
		// 用户昵称
		String name = bean.getCreateBy();
		// Example: a comment whose CreateBy is null, as judged by StringUtils.isNull, is shown
		// with the fixed anonymous label.
		if (StringUtils.isNull(name)) {
			name = "匿名";
		}
		holder.hotspot_name.setText(name);
		// 评论内容
		String content = "";
		// Null or empty content becomes an empty string, overwriting whatever text a recycled row
		// showed.
		if (!TextUtils.isEmpty(bean.getContent())) {
			content =bean.getContent();
		}
		holder.hotspot_content.setText(content);
		// 定位信息
		holder.hotspot_location.setText("");
		// 评论时间
		String createtime = "";
		if (!TextUtils.isEmpty(bean.getCreateTime())) {
	        createtime = bean.getCreateTime();
        }
		holder.hotspot_time.setText(createtime);
		// 点赞数量
		int praises = 0;
		// Negative counts are shown as 0; the text is set even though the view stays hidden.
		if (bean.getPraises() > 0) {
	        praises = bean.getPraises();
        }
		holder.hotspot_apply_num.setText("" + praises);	
		return convertView;
    }

	/**
	 * Child views of one row, cached in the row's tag so getView avoids findViewById on recycled
	 * rows.
	 */
	private static class ViewHolder{
		CircleImageView hotspot_head;
		TextView hotspot_name;
		TextView hotspot_content;
		TextView hotspot_location;
		TextView hotspot_time;
		TextView hotspot_apply;
		TextView hotspot_apply_num;
	}
}
