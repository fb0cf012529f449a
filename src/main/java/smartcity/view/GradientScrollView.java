/*
 * A ScrollView that fades a title view's background from transparent to a target colour as it
 * scrolls, using the same rule as GradientListView. The scrollY from onOverScrolled drives the
 * fade, measured against the bottom of mByWhichView. onScrollChanged stores the offset in mT and
 * reports it to the listener. As a Pullable, it lets a pull-to-refresh container pull down only
 * when mT is 0 and never pull up.
 */
package smartcity.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import smartcity.view.pulltorefresh.Pullable;

/**
 * 
 * {@link #setShouldSlowlyChange(boolean)},渐变色的变换比较缓慢;
 * {@link #setTitleViewBackGroundColor(String)}，设置渐变的目标颜色;
 * {@link #setupByWhichView(View)}，以这个View的底部作为渐变完成的位置;
 * {@link #setupTitleView(View)}，渐变色将会改变的View(背景颜色),例如标题栏中渐变色的部分改变颜色;
 * {@link #setOnGradientScrollListener(GradientScrollListener)}，滚动时回调当前的滚动距离;
 * 这个控件可以方便的完成渐变色效果的实现，可以记住ByWhichView和isShouldSlowlyChange的取值
 * 
 */
public class GradientScrollView extends ScrollView implements Pullable {
	// 标题栏背景色
	private String color = "#FFFFFF";
	/**
	 * Channels of the target colour, kept in sync with color by setTitleViewBackGroundColor.
	 */
	private int red = 255;
	private int green = 255;
	private int blue = 255;
	// 渐变的基础值
	private View mByWhichView;
	// 我们的titlebar
	private View mTitleView;
	// titleBar背景渐变
	private boolean shouldSlowlyChange = true;
	private GradientScrollListener listener;
	/**
	 * Latest vertical scroll offset from onScrollChanged; 0 means the view is at the top.
	 */
	private int mT;

	public GradientScrollView(Context context) {
		this(context, null);
	}

	public GradientScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GradientScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@SuppressLint("NewApi")
	private void init() {
		// Turns off the over-scroll glow and bounce; the lint suppression covers the API-level
		// check.
		setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
	}

	/**
	 * 是否应该缓慢的出现或者消失
	 * 
	 * @param shouldSlowlyChange
	 */
	public void setShouldSlowlyChange(boolean shouldSlowlyChange) {
		this.shouldSlowlyChange = shouldSlowlyChange;
	}

	public void setupTitleView(View view) {
		this.mTitleView = view;
	}

	public void setupByWhichView(View view) {
		this.mByWhichView = view;
	}

	/**
	 * 设置标题颜色
	 * 
	 * @param color
	 */
	public void setTitleViewBackGroundColor(String color) {
		this.color = color;
		// Expects "#RRGGBB"; each pair of hex digits becomes one channel.
		this.red = Integer.parseInt(color.substring(1, 3), 16);
		this.green = Integer.parseInt(color.substring(3, 5), 16);
		this.blue = Integer.parseInt(color.substring(5, 7), 16);
	}

	/**
	 * 根据滚动距离改变标题栏的背景色
	 */
	@Override
	protected void onOverScrolled(int scrollX, int scrollY,
			boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		// Without both views set, only the superclass behaviour runs.
		if (mByWhichView == null || mTitleView == null) {
			return;
		}
		// Past the bottom of mByWhichView, its top plus its measured height, the title takes the
		// full opaque colour.
		if (scrollY >= mByWhichView.getTop() + mByWhichView.getMeasuredHeight()) {
			mTitleView.setBackgroundColor(Color.parseColor(color));
		} else if (scrollY >= 0) {
			if (!shouldSlowlyChange) {
				mTitleView.setBackgroundColor(0);
			} else {
				// For example, scrollY 150 and a bottom of 300 give 0.5, so alpha is 127. A
				// negative scrollY leaves the background unchanged.
				float persent = (scrollY * 1.0f)
						/ (mByWhichView.getTop() + mByWhichView
								.getMeasuredHeight());
				int alpha = (int) (255 * persent);
				int color = Color.argb(alpha, red, green, blue);
				mTitleView.setBackgroundColor(color);
			}
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null) {
			// The listener gets every new offset t, even when the fade views are not set.
			listener.move(t);
		}
		this.mT = t;
	}

	public void setOnGradientScrollListener(
			GradientScrollListener myScrollListener) {
		listener = myScrollListener;
	}

	public interface GradientScrollListener {
		public void move(int y);
	}

	@Override
	public boolean canPullDown() {
		// A pull down is allowed only at the top, so refresh does not fight normal scrolling.
		return mT == 0;
	}

	@Override
	public boolean canPullUp() {
		return false;
	}

}
