package cn.welnovel.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Picture banner: a fling moves one picture at a time, and the banner moves on by itself every
 * few seconds while it has more than one picture. destroy() stops the timer.
 */
public class MyGallery extends Gallery {

	private static final long SCROLL_INTERVAL = 5000;
	private Handler handler = new Handler();
	private Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			if (getAdapter() != null && getCount() > 1) {
				// After the last picture it starts again from the first.
				if (getSelectedItemPosition() >= getCount() - 1) {
					setSelection(0);
				} else {
					// A step without the fling animation, whose runnable re-posts itself with no delay.
					setSelection(getSelectedItemPosition() + 1);
				}
			}
			handler.postDelayed(this, SCROLL_INTERVAL);
		}
	};

	public MyGallery(Context context) {
		super(context);
		start();
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		start();
	}

	public MyGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		start();
	}

	private void start() {
		handler.postDelayed(scrollTask, SCROLL_INTERVAL);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// One picture per fling, in the direction of the finger.
		int keyCode = e2.getX() > e1.getX() ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
		onKeyDown(keyCode, null);
		return true;
	}

	public void destroy() {
		handler.removeCallbacks(scrollTask);
	}
}
