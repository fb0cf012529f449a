package cn.welnovel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import cn.welnovel.domain.LPoint;
import cn.welnovel.domain.MPoint;

/**
 * The scenic area map of StaticMapActivity: the same map, markers and pop as LineMapView, fed with
 * the spots of the whole area instead of one line. Markers carry no number.
 */
public class StaticMapView extends LineMapView {

	public StaticMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StaticMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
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
		initData(posivList, mapBK_base);
	}
}
