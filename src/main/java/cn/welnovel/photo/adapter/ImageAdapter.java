/*
 * Fills a photo grid from a bound list of SavePhotoInfo, with one cell per photo and a trailing
 * add-image cell. It always has at least one cell and at most four. bindData must run before the
 * grid asks for its count, because getCount reads the list with no null check. While cells are
 * drawn, getView also collects into uploadlist the local paths of photos not marked "2".
 */
package cn.welnovel.photo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.welnovel.R;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.photo.bean.SavePhotoInfo;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends BaseAdapter {

	private LayoutInflater inflater; //视图容器  
	private Context context;
	
	private List<SavePhotoInfo> list;
	
	private ViewHolder holder;

	private ImageLoader imageLoader;

	private UpLoadSuccessListener upLoadSuccessListener;

	private List<String> uploadlist;
	 
	/**
	 * The image loader comes from the shared app class, and uploadlist starts empty and lives as
	 * long as the adapter.
	 */
	public ImageAdapter(Context context) {
		this.context = context;
		imageLoader = BMapApiDemoApp.getImageLoader();
		uploadlist = new ArrayList<String>();
		inflater = LayoutInflater.from(context);
	}
	
	
	
	/**
	 * The list is kept by reference, so a later change to it shows after the grid next redraws.
	 */
	public void bindData(List<SavePhotoInfo> list) {
	
		this.list = list;
	}


	@Override
	public int getCount() {
		// For example, 0 photos gives 1 (only the add cell), 2 gives 3, 3 gives 4 and 5 gives 4,
		// so at most three photos ever get a cell.
		return ( list.size() > 3 ) ? 4 : ( list.size() == 0 ? 1 : list.size() + 1);
	}


	@Override
	public SavePhotoInfo getItem(int position) {
		// Returns null only for an empty list; otherwise the position is used as a list index.
		return list.size() > 0  ? list.get(position) : null;
		
	}


	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view stores its two ImageViews in a holder tag, so recycled views skip the
		// lookups.
		if (convertView == null) {

			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.gridview_item, parent,false);

			holder.imgPicture = (ImageView) convertView
					.findViewById(R.id.img_pic_add);
			holder.imgAddPicture = (ImageView) convertView
					.findViewById(R.id.img_add);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both images are reset on every call because a recycled view may still show another
		// cell's picture.
		holder.imgPicture.setImageResource(R.drawable.phono_icon);
		holder.imgAddPicture.setImageResource(R.drawable.add_image);

		
		// At position 3 the last cell is the fourth slot, so the add image is hidden and the cell
		// shows nothing; below that, the add image shows.
		if (position == getCount() - 1) {
			// 最后一个，显示 添加图片
			if(position == 3){
				holder.imgAddPicture.setVisibility(View.GONE);
			}else{
				holder.imgAddPicture.setVisibility(View.VISIBLE);
			}
			holder.imgPicture.setVisibility(View.GONE);
		}else {
			holder.imgAddPicture.setVisibility(View.GONE);
			holder.imgPicture.setVisibility(View.VISIBLE);

			SavePhotoInfo info = list.get(position);
			// A local path is decoded on this thread; otherwise the network path goes through the
			// image loader with option(5).
			if(!TextUtils.isEmpty(info.getPath())){
				Bitmap bitmap = BitmapFactory.decodeFile(info.getPath());
				holder.imgPicture.setImageBitmap(bitmap);
			}else{
				imageLoader.displayImage(info.getNetPath(), holder.imgPicture, BMapApiDemoApp.getContext().option(5));
			}
			// 未提交的图片路径加入上传列表
			if (!"2".equals(info.getIsCommot()) && !uploadlist.contains(info.getPath())) {
				// The contains check stops repeated redraws from adding the same path twice; a
				// photo shown from its network path adds its empty or null local path.
				uploadlist.add(info.getPath());
			}
		}

		return convertView;
	
	}

	private static class ViewHolder {

		public ImageView imgAddPicture;

		public ImageView imgPicture;

	}
	
	/**
	 * Callback that takes a path and a position; it is stored through setCallBackMsg.
	 */
	public interface UpLoadSuccessListener {

		void callBackMsg(String path,int position);
	}

	public void setCallBackMsg(UpLoadSuccessListener upLoadSuccessListener) {
		this.upLoadSuccessListener = upLoadSuccessListener;
	}





}
