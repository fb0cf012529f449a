package smartcity.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView for PullToRefreshLayout: pull-down is allowed at the top of the list, pull-up at its
 * bottom; an empty list allows both.
 */
public class PullableListView extends ListView implements Pullable {

	public PullableListView(Context context) {
		super(context);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean canPullDown() {
		if (getCount() == 0) {
			return true;
		}
		return getFirstVisiblePosition() == 0 && getChildAt(0) != null
				&& getChildAt(0).getTop() >= 0;
	}

	@Override
	public boolean canPullUp() {
		if (getCount() == 0) {
			return true;
		}
		if (getLastVisiblePosition() == getCount() - 1) {
			int last = getLastVisiblePosition() - getFirstVisiblePosition();
			return getChildAt(last) != null && getChildAt(last).getBottom() <= getMeasuredHeight();
		}
		return false;
	}
}
