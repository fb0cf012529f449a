/*
 * A callback that delivers a loaded Bitmap together with the ImageView and path string it belongs
 * to, so the implementer can match each result to its view.
 */
package cn.welnovel.interfaces;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 
 * @ClassName: ImageCallback 
 * @Description: Callback方式异步加载图片
 *
 */
public interface ImageCallback {
	public void loadDrawable(final Bitmap bitmap, final ImageView imageView, final String path);
}
