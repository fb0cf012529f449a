/*
 * Fills a grid of square photo cells from a list of SmallPhoto items. Each cell's URL goes to an
 * afinal FinalBitmap loader, which shows the app icon while loading and again if loading fails.
 * Cells are reused through a ViewHolder stored in the view's tag.
 */
package cn.welnovel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.welnovel.R;
import cn.welnovel.domain.SmallPhoto;
import cn.welnovel.global.Config;
import cn.welnovel.util.DensityUtil;
import cn.welnovel.view.BitmapUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

 /**
  *风景详情的图片展示适配器
  */
public class MyPhotoAdapter extends BaseAdapter {
    private Context mContext;
    private List<SmallPhoto> photos;
    private FinalBitmap mImageLoader;
    private Bitmap loadingBitmap; // 加载中图片
    private Bitmap loadfailBitmap; // 加载失败图片
    
	/**
	 * Keeps the caller's list reference, so a null list makes getCount throw. The icon bitmap is
	 * decoded once here and shared by every cell.
	 */
	public  MyPhotoAdapter(Context context,List<SmallPhoto> photos){
		mContext = context;
        this.photos = photos;
        mImageLoader = FinalBitmap.create(context);
        mImageLoader.configLoadingImage(R.drawable.icon);
        loadfailBitmap = BitmapUtil.ReadBitmapById(context, R.drawable.icon);
        // One bitmap object serves as both the loading image and the failure image.
        loadingBitmap = loadfailBitmap;
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so ids are not stable across list changes.
		return position;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        
        if (convertView == null) {
            // Inflating with a null parent drops the layout root's params, which is why getView
            // sets explicit params below.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.griditem, null);
            holder = new ViewHolder();
            holder.photoImageView = (ImageView) convertView.findViewById(R.id.gImageView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //设置布局参数（也可写到布局文件中处理）
        int width = (Config.deviceWidth 
                - DensityUtil.dip2px(mContext, 20))/3;
        // Three square columns share the device width minus 20dp. For example, 1080 px at density
        // 3 gives (1080 - 60) / 3 = 340 px, and integer division drops any remainder.
        holder.photoImageView.setLayoutParams(new LinearLayout.LayoutParams(width,width));
        
        // Called on every bind, including reused cells, so a recycled cell is pointed at the new
        // row's URL.
        mImageLoader.display(holder.photoImageView, photos.get(position).getUrl(),
                loadingBitmap, loadfailBitmap);
        
        return convertView;
    }

    static class ViewHolder {
        ImageView photoImageView;
    }
}
