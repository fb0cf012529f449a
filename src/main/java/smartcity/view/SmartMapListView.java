/*
 * A ListView that can hold back scrolling. While canSlideUp is false, move events are consumed
 * before ListView sees them, so the list stays put. Releasing above the press point then fires
 * SlideUpListener.slideUp. Once the caller sets canSlideUp to true, all events pass through
 * normally.
 */
package smartcity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class SmartMapListView extends ListView {

	/**
	 * Y of the last ACTION_DOWN, compared with the release point at ACTION_UP.
	 */
	private float downY;
	private float moveY;
	
	private boolean isCanSlideUp = false;

	private SlideUpListener slideUpListener;

	public SmartMapListView(Context context) {
		super(context);
	}

	public SmartMapListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmartMapListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(android.view.MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;

		case MotionEvent.ACTION_MOVE:

			if (!isCanSlideUp) {
				// Returning true consumes the move, so ListView never scrolls.
				return true;
			}
			
			moveY = ev.getY();
			break;

		case MotionEvent.ACTION_UP:
			float upY = ev.getY();

			if (isCanSlideUp) {
				return super.onTouchEvent(ev);
			}
			
			// Negative means the finger ended higher than it started; for example, down at 500 and
			// up at 320 give -180, which fires slideUp.
			if (upY - downY < 0) {
				if (slideUpListener != null) {
					slideUpListener.slideUp();
				}
				return super.onTouchEvent(ev);
			}
			break;

		}

		return super.onTouchEvent(ev);
	}

	public interface SlideUpListener {
		public void slideUp();
	}

	public void setOnSlideUpListener(SlideUpListener listener) {
		slideUpListener = listener;
	}

	public boolean isCanSlideUp() {
		return isCanSlideUp;
	}

	public void setCanSlideUp(boolean isCanSlideUp) {
		this.isCanSlideUp = isCanSlideUp;
	}

}
