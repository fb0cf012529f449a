package smartcity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import smartcity.view.pulltorefresh.Pullable;

/**
 * ScrollView that reports its vertical scroll offset to a {@link MyScrollListener}. As the content of a
 * PullToRefreshLayout it pulls down from its top; it has nothing to load more (the home's onLoadMore is empty).
 */
public class StretchScrollView extends ScrollView implements Pullable {
	private MyScrollListener myScrollListener;

	public StretchScrollView(Context context) {
		super(context);
	}

	public StretchScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StretchScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnMyScrollListener(MyScrollListener listener) {
		myScrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (myScrollListener != null) {
			myScrollListener.move(t);
		}
	}

	@Override
	public boolean canPullDown() {
		return getScrollY() == 0;
	}

	@Override
	public boolean canPullUp() {
		return false;
	}

	public interface MyScrollListener {
		/** Called with the new vertical scroll offset. */
		void move(int l);
	}
}
