/* Stand-in for afinal (net.tsz.afinal, not served by any registry): FinalBitmap hands on to universal-image-loader. */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Loads images through ImageLoader.getInstance() (initialised with defaults if the app has not done so).
 * The int pair of display(view, url, int, int) is afinal's target width and height; the loader decodes to
 * the view's size, so it is not used. The loading image set by configLoadingImage and the Bitmap pair of
 * display(view, url, Bitmap, Bitmap) become the loader's loading and failure images.
 */
public class FinalBitmap {
    private final Context context;
    private int loadingImage;

    private FinalBitmap(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static FinalBitmap create(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context));
        }
        return new FinalBitmap(context);
    }

    public FinalBitmap configLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public FinalBitmap configBitmapLoadThreadSize(int size) {
        return this;
    }

    public FinalBitmap configDiskCachePath(String path) {
        return this;
    }

    public FinalBitmap configDiskCacheSize(int size) {
        return this;
    }

    public FinalBitmap configBitmapMaxWidth(int width) {
        return this;
    }

    public void display(View view, String url) {
        display(view, url, options());
    }

    public void display(View view, String url, int imageWidth, int imageHeight) {
        display(view, url, options());
    }

    public void display(View view, String url, Bitmap loadingBitmap, Bitmap failBitmap) {
        DisplayImageOptions.Builder b = new DisplayImageOptions.Builder().cloneFrom(options());
        if (loadingBitmap != null) {
            b.showImageOnLoading(new BitmapDrawable(context.getResources(), loadingBitmap));
        }
        if (failBitmap != null) {
            b.showImageOnFail(new BitmapDrawable(context.getResources(), failBitmap));
        }
        display(view, url, b.build());
    }

    private DisplayImageOptions options() {
        return new DisplayImageOptions.Builder().showImageOnLoading(loadingImage).cacheInMemory(true)
                .cacheOnDisk(true).build();
    }

    /** ImageViews get the image; other views get it as their background. */
    private void display(final View view, String url, DisplayImageOptions options) {
        if (view instanceof ImageView) {
            ImageLoader.getInstance().displayImage(url, (ImageView) view, options);
            return;
        }
        ImageLoader.getInstance().loadImage(url, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String uri, View v, Bitmap bitmap) {
                view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
            }

            @Override
            public void onLoadingFailed(String uri, View v, FailReason reason) {
            }
        });
    }
}
