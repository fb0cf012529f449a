/*
 * A map-overlay marker view. It inflates layout_smartmap_overlay into itself, with a circular icon
 * and a name label. The constructor runs init, initView, initData and initListener in that order,
 * so the shared ImageLoader is set before setIcon can use it. setIcon loads a URL into the icon
 * with the app's option(5) display settings. isSelector is only stored and returned.
 */
package smartcity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welnovel.R;
import cn.welnovel.app.BMapApiDemoApp;
import cn.welnovel.view.CircleImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ScenicOverlayView extends LinearLayout{
	private View mRootView;
	
	private CircleImageView mScenicOverlayIcon;
	private TextView mScenicOverlayViewName;

	private ImageLoader mImageLoader;

	private boolean isSelector; //是否是选中状态
	
	/**
	 * Delegates to the two-argument constructor, which inflates the layout and fetches the image loader.
	 */
	public ScenicOverlayView(Context context) {
		this(context, null);
	}
	
	public ScenicOverlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		initView();
		initData();
		initListener();
	}

	private void init() {
		// Fetched before the views are inflated, so setIcon works right after construction.
		mImageLoader = BMapApiDemoApp.getImageLoader();
	}

	private void initView() {
		mRootView = View.inflate(getContext(), R.layout.layout_smartmap_overlay, this);
		
		mScenicOverlayIcon = (CircleImageView) mRootView.findViewById(R.id.civ_smartmap_overlay_icon);
		mScenicOverlayViewName = (TextView) mRootView.findViewById(R.id.tv_smartmap_overlay_name);
		// A one-shot listener: on the first global layout, its only action is to remove itself
		// through the icon's view tree observer.
		mScenicOverlayViewName.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				mScenicOverlayIcon.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				
			}
		});
	}

	private void initData() {
		
	}

	private void initListener() {
		
	}
	
	public boolean isSelector() {
		return isSelector;
	}
	
	public void setSelector(boolean selector) {
		isSelector = selector;
	}

	/**
	 * 设置图标
	 * 
	 * @param url
	 */
	public void setIcon(final String url) {
		if(mScenicOverlayIcon == null) {
			mScenicOverlayIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				
				@Override
				public void onGlobalLayout() {
					mScenicOverlayIcon.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					mImageLoader.displayImage(url, mScenicOverlayIcon,BMapApiDemoApp.getContext().option(5));
					
				}
			});
		} else {
			// Universal Image Loader fetches and sets the image asynchronously; the call returns
			// before the picture appears.
			mImageLoader.displayImage(url, mScenicOverlayIcon,BMapApiDemoApp.getContext().option(5));
		}
		
	}

	public void setName(String name) {
		// A null name is passed straight to setText.
		if(mScenicOverlayViewName != null) {
			mScenicOverlayViewName.setText(name);
		}
	}

	/**
	 * Exposes the child views so callers can style them or attach listeners.
	 */
	public CircleImageView getScenicOverlayIcon() {
		return mScenicOverlayIcon;
	}

	public TextView getScenicOverlayViewName() {
		return mScenicOverlayViewName;
	}


	
	
}
