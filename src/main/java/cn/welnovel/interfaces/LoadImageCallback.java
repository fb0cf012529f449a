package cn.welnovel.interfaces;

import android.graphics.Bitmap;

/**
 * 图片异步加载 回调方法
 *
 */
public interface LoadImageCallback {
	/**图片加载之前*/
	public void beforeImageLoaded();
	/**加载图片*/
	public void onImageLoaded(Bitmap bitmap);
}
