package cn.welnovel.util;

import android.content.Context;

/**
 * dp转px,同DensityUtil
 */
public class DensityUtils {

	public static int dip2px(Context context, float dpValue) {
		return DensityUtil.dip2px(context, dpValue);
	}
}
