package smartcity.live.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that zooms with two fingers (1x to 3x), pans while zoomed, and toggles 1x/2x on a
 * double tap. While zoomed it keeps its parent (e.g. a ViewPager) from taking the touch.
 */
public class PhotoView extends ImageView {
	private static final float MIN_SCALE = 1f;
	private static final float MAX_SCALE = 3f;

	private float scale = 1f;
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						setScale(scale * detector.getScaleFactor());
						return true;
					}
				});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				setScale(scale > MIN_SCALE ? MIN_SCALE : 2f);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (scale > MIN_SCALE) {
					float maxX = getWidth() * (scale - 1) / 2;
					float maxY = getHeight() * (scale - 1) / 2;
					setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() - distanceX)));
					setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() - distanceY)));
				}
				return true;
			}
		});
	}

	private void setScale(float s) {
		scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, s));
		setScaleX(scale);
		setScaleY(scale);
		if (scale == MIN_SCALE) {
			setTranslationX(0);
			setTranslationY(0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(
					scale > MIN_SCALE || event.getPointerCount() > 1);
		}
		return true;
	}
}
