/*
 * Fills a list with one row per ScenicLiveData entry. Each row shows the main image, name, summary
 * and view count. Rows are recycled through the ViewHolder stored in each view's tag. The caller
 * can replace the backing list with setData.
 */
package smartcity.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.app.BMapApiDemoApp;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import smartcity.bean.ScenicLiveDataBean;
import smartcity.bean.ScenicLiveDataBean.ScenicLiveData;

public class ScenicLiveAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The constructor overwrites this empty list with the caller's list, which may be null.
	 */
	private ArrayList<ScenicLiveData> mData = new ArrayList<ScenicLiveDataBean.ScenicLiveData>();
	private ImageLoader loader;
	public ScenicLiveAdapter(Context context,ArrayList<ScenicLiveData> data) {
		mContext = context;
		mData = data;
		loader = BMapApiDemoApp.getImageLoader();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows instead of failing.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its child views are looked up only when there is no recycled
		// view; otherwise the holder cached in the tag is reused, which avoids repeated
		// findViewById calls while scrolling.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_scenic_live_list,
					null);
			holder.scenicIcon = (ImageView) convertView
					.findViewById(R.id.iv_scenic_live_icon);
			holder.scenicName = (TextView) convertView
					.findViewById(R.id.tv_scenic_live_name);
			holder.scenicIntroduce = (TextView) convertView
					.findViewById(R.id.tv_scenic_live_introduce);
			holder.scenicListenNum = (TextView) convertView
					.findViewById(R.id.tv_scenic_live_click_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ScenicLiveData scenicLiveData = mData.get(position);
		setData(holder, scenicLiveData);
		return convertView;
	}
	private void setData(ViewHolder holder, ScenicLiveData scenicLiveData) {
		// Loads the image asynchronously through the shared loader, using display option 5 from
		// the application object.
		loader.displayImage(scenicLiveData.getMainImage(), holder.scenicIcon,BMapApiDemoApp.getContext().option(5));
		holder.scenicIntroduce.setText(scenicLiveData.getSummary());
		holder.scenicName.setText(scenicLiveData.getScenicName());
		// The count is followed directly by a label, so a view count of 12 shows as "12点击量".
		holder.scenicListenNum.setText(scenicLiveData.getViewCount()+"点击量");
	}
	/**
	 * Only the reference is swapped, and the list redraws once the caller invokes
	 * notifyDataSetChanged.
	 */
	public void setData(ArrayList<ScenicLiveData> data){
		mData = data;
	}

	/**
	 * Caches the four child views of one row so that getView can rebind them without looking them
	 * up again.
	 */
	public class ViewHolder {
		private ImageView scenicIcon;
		private TextView scenicName;
		private TextView scenicIntroduce;
		private TextView scenicListenNum;
	}
}
