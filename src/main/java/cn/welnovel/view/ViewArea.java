/*
 * Holds one TouchView and fills it with the image at the given index. The constructor reads the
 * display size from the Activity window and decodes the file at position modulo the list size, or
 * the icon resource for a null entry. It then sizes the view to fit the display at the image's
 * aspect ratio, centered, with an entry animation. If decoding throws or yields no bitmap, no
 * child is added.
 */
package cn.welnovel.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.welnovel.R;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.util.ArrayList;

public class ViewArea extends FrameLayout {

	private Bitmap img;
	
	private TouchView touchView;

	private int imgDisplayW;
	private int imgDisplayH;
	private int imgW;
	private int imgH;
	
	public ViewArea(Context context,int position,ArrayList<String> images) {
		super(context);
		// context must be an Activity, or this cast throws.
		imgDisplayW = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
		imgDisplayH = ((Activity)context).getWindowManager().getDefaultDisplay().getHeight();
		//touchView是一个ImageView类，负责显示内容
		touchView = new TouchView(context,imgDisplayW,imgDisplayH,position,images);
		FileInputStream fis = null;
		try {
			if (images.get(position % images.size()) != null) {
				fis = new FileInputStream(images.get(position
								% images.size()));
				img = BitmapFactory.decodeStream(new BufferedInputStream(fis));
			} else {
				img = BitmapFactory.decodeResource(getResources(),
						R.drawable.icon);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (img != null) {
				img.recycle();
			}
			img = null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception ignored) {
				}
			}
		}
		if (img != null) {
			touchView.setImageBitmap(img);
			touchView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			//拿到图片宽高
			imgW = img.getWidth();
			imgH = img.getHeight();
			int layout_h;
			int layout_w;
			//设置布局参数，以免一开始图片放得过大
			if((float)imgDisplayW / imgDisplayH>(float)imgW / imgH){
				layout_h = imgDisplayH;
				layout_w = (int) (imgW*((float)imgDisplayH/imgH));
			}else{
				layout_w = imgDisplayW;
				layout_h = (int) (imgH*((float)imgDisplayW/imgW));
			}
			LayoutParams parms = new LayoutParams(layout_w,layout_h);
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.push_left_in);
			touchView.setAnimation(animation);
			parms.gravity = Gravity.CENTER;
			touchView.setLayoutParams(parms);
			//设置成功
			addView(touchView);
		}
		
	}
}
