package smartcity.view.roundedimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView with rounded corners (6dp).
 */
public class RoundedImageView extends ImageView {
	private final Path path = new Path();
	private final RectF rect = new RectF();
	private float radius;

	public RoundedImageView(Context context) {
		this(context, null);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		radius = 6 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		rect.set(0, 0, getWidth(), getHeight());
		path.reset();
		path.addRoundRect(rect, radius, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
