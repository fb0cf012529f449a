package cn.welnovel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.welnovel.domain.LPoint;
import cn.welnovel.domain.MPoint;

/**
 * The scenic area map of StaticMapActivity: a LineMapView filling this frame (map, markers, pop and
 * zoom), fed with the spots of the whole area instead of one line. Markers carry no number.
 */
public class StaticMapView extends FrameLayout {

	private LineMapView lineMapView;

	public StaticMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		lineMapView = new LineMapView(context, null);
		addView(lineMapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * points may be null, which draws only the map.
	 */
	public void initData(MPoint[] points, Bitmap mapBK_base) {
		LPoint[] posivList = null;
		if (points != null) {
			posivList = new LPoint[points.length];
			for (int i = 0; i < points.length; i++) {
				MPoint p = points[i];
				posivList[i] = new LPoint(p.getSpId(), p.getSpName(), p.getImageUrl(), "",
						p.getxCoord(), p.getyCoord(), p.getxCoord(), p.getyCoord());
			}
		}
		lineMapView.initData(posivList, mapBK_base);
	}

	public void expand() {
		lineMapView.expand();
	}

	public void narrow() {
		lineMapView.narrow();
	}
}
