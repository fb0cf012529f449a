/*
 * A pull-to-refresh list whose scroll listener fades a title view's background as the first item
 * scrolls away. Until both setupTitleView and setupByWhichView have been called, the listener does
 * nothing. Alpha grows with how far the first item's top has moved, compared with the bottom of
 * mByWhichView. Beyond that bottom, or once another item is first, the full colour is set. oldY
 * skips repeat work for an unchanged distance, and the GradientScrollListener receives each new
 * distance.
 */
package smartcity.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import smartcity.view.pulltorefresh.PullableListView;

public class GradientListView extends PullableListView {
	// 标题栏背景色
	private String color = "#FFFFFF";
	/**
	 * Channels of the target colour, defaulting to white to match color;
	 * setTitleViewBackGroundColor keeps them in sync.
	 */
	private int red = 255;
	private int green = 255;
	private int blue = 255;

	// listView的headView
	private View mByWhichView;
	// 我们的titlebar
	private View mTitleView;

	// titleBar背景渐变
	private boolean shouldSlowlyChange = true;

	private GradientScrollListener listener;

	/**
	 * Last distance applied; set to -1 when the first item leaves, so a return to item 0 always
	 * repaints.
	 */
	private int oldY;

	public GradientListView(Context context) {
		super(context);
		init();
	}

	public GradientListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GradientListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// 如果View未进行初始化；或者正在滑动会引起布局的变动，造成firstVisibleItem出现频繁变动；则返回
				if (mByWhichView == null || mTitleView == null) {
					return;
				}
				if (firstVisibleItem != 0) {
					// If any item other than the first is at the top, the header is out of view,
					// so the colour is fully opaque.
					mTitleView.setBackgroundColor(Color.parseColor(GradientListView.this.color));
					oldY = -1;
					return;
				}

				// The first visible child's top goes negative as it scrolls up; the abs below
				// turns that into a distance.
				ViewGroup scrollItem = (ViewGroup) view.getChildAt(0);
				// 取绝对值，避免出现负的滑动距离
				int scrollY = Math.abs(scrollItem.getTop());
				if (scrollY != oldY) {
					if (scrollY >= mByWhichView.getTop()
							+ mByWhichView.getMeasuredHeight()) {
						mTitleView.setBackgroundColor(Color.parseColor(color));
					} else if (scrollY >= 0) {
						if (!shouldSlowlyChange) {
							// 0 is a fully transparent colour, so without the slow fade the bar
							// stays clear until the threshold.
							mTitleView.setBackgroundColor(0);
						} else {
							// For example, scrollY 100 and a header bottom of 400 give 0.25, so
							// alpha is 63 (63.75 truncated).
							float persent = (scrollY * 1.0f)
									/ (mByWhichView.getTop() + mByWhichView
											.getMeasuredHeight());
							int alpha = (int) (255 * persent);
							int color = Color.argb(alpha, red, green, blue);
							mTitleView.setBackgroundColor(color);
						}
					}
					if (listener != null) {
						listener.move(scrollY);
					}
					oldY = scrollY;
				}

			}
		});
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

	public void setTitleViewBackGroundColor(String color) {
		this.color = color;
		// Expects "#RRGGBB" and parses each pair of hex digits; a string shorter than seven
		// characters makes substring throw.
		this.red = Integer.parseInt(color.substring(1, 3), 16);
		this.green = Integer.parseInt(color.substring(3, 5), 16);
		this.blue = Integer.parseInt(color.substring(5, 7), 16);
	}

	public void setOnGradientScrollListener(GradientScrollListener myScrollListener) {
		listener = myScrollListener;
	}

	@Override
	public boolean canPullUp() {
		// Always false, so this list cannot be pulled up.
		return false;
	}

	public interface GradientScrollListener {
		public void move(int y);
	}
}
