/*
 * Shows the images of a post as a swipeable full-screen gallery, opened at a chosen index.
 * onCreate reads the serialized PhotoInfo list and start index from the Intent and builds one
 * PhotoView per photo up front. It also asks FinalBitmap to display each image path. The inner
 * pager adapter then only attaches and detaches these prebuilt views as ViewPager requests them.
 */
package smartcity.live;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.welnovel.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import smartcity.live.photoview.PhotoView;
import smartcity.mineui.activity.BaseActivity;

/**
 * @类名： ShowBigImgActivity.java
 * @功能描述：显示大图界面
 */
public class ShowBigImgActivity extends BaseActivity {
	private Context context;
	private  ArrayList<PhotoInfo> photos;
	private PhotoView imgShowBig;
	private int position;
	
	private ViewPager viewPager;
	private List<PhotoView> views;
	private FinalBitmap mImageLoader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_big_photo);
		context =this;
		views = new ArrayList<PhotoView>();
		mImageLoader = FinalBitmap.create(context);
		photos = (ArrayList<PhotoInfo>)getIntent().getSerializableExtra("photo_paths");
		// Defaults to the first photo when the caller passed no index.
		position = getIntent().getIntExtra("index", 0);
		viewPager = (ViewPager) findViewById(R.id.vp_show_big);
		
		// Views are created for all photos at once, and views keeps the same order as photos,
		// which the adapter's position lookups depend on. An empty list gives a pager with no
		// pages.
		for (int i=0 ; i<photos.size() ; i++) {
			PhotoView photoView = new PhotoView(context);
			photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
			photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			mImageLoader.display(photoView, photos.get(i).getImgPath());
			views.add(photoView);
		}
		ShowBigAdapter adapter = new ShowBigAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(position);
	}
	/**
	 * <p>功能描述：用来滚动显示大图</p>
	 */
	private class ShowBigAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page's view itself as its key, so identity comparison is
			// enough.
			return arg0 == arg1;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is only detached; it stays in views, so paging back re-adds it without
			// reloading the image.
			container.removeView(views.get(position));
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}
	}
}
