/*
 * Builds Universal Image Loader display options that cache in memory and on disc and scale images
 * exactly, with op choosing the placeholder images.
 */
package smartcity.util;

import cn.welnovel.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/** 
 * <pre>
 * Description：显示图片需要的option
 * <pre>
 */
public class ImageLoaderOption {
	public static DisplayImageOptions option(int op){
		DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
		options.cacheInMemory(true);
		options.cacheOnDisc(true);
		options.imageScaleType(ImageScaleType.EXACTLY);  //设置图片的缩放方式
		// Only op 9 sets placeholders, using loading_event for an empty URI, a failure, the stub
		// and loading; any other value gets no placeholder images.
		switch (op) {
		case 9:
			options.showImageForEmptyUri(R.drawable.loading_event);
			options.showImageOnFail(R.drawable.loading_event);
			options.showStubImage(R.drawable.loading_event);
			options.showImageOnLoading(R.drawable.loading_event);
			break;
		}
		return options.build();
	}
}
