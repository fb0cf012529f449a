package cn.welnovel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame for the live video: its height follows its width at 16:9.
 */
public class AspectLayout extends FrameLayout {

	private static final float ASPECT_RATIO = 16f / 9f;

	public AspectLayout(Context context) {
		super(context);
	}

	public AspectLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AspectLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = (int) (width / ASPECT_RATIO);
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}
}
