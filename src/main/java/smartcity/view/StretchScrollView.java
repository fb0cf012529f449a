package smartcity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its vertical scroll offset to a {@link MyScrollListener}.
 */
public class StretchScrollView extends ScrollView {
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

	public interface MyScrollListener {
		/** Called with the new vertical scroll offset. */
		void move(int l);
	}
}
