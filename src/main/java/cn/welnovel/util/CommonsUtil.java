package cn.welnovel.util;

import android.graphics.Point;

public class CommonsUtil {
	/**
	 * Straight-line distance between two integer points, e.g. (0,0) to (3,4) gives 5.0.
	 */
	public static double getDistanceOfTwoPoint(Point pointFrom,Point pointTo){
		double distance = 0;
		distance = Math.sqrt(Math.pow(pointFrom.x - pointTo.x, 2)+ Math.pow(pointFrom.y - pointTo.y, 2));
		return distance;
	}
}
