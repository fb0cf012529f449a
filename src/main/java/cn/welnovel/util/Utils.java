package cn.welnovel.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import cn.welnovel.app.BMapApiDemoApp;

/**
 * 界面工具,资源取自应用上下文,任务投递到应用主线程Handler
 */
public class Utils {

	private static Context getContext() {
		return BMapApiDemoApp.getContext();
	}

	public static int getColor(int resId) {
		return getContext().getResources().getColor(resId);
	}

	public static Drawable getDrawable(int resId) {
		return getContext().getResources().getDrawable(resId);
	}

	public static int dip2px(Context context, float dpValue) {
		return DensityUtil.dip2px(context, dpValue);
	}

	/** 状态栏高度(像素) */
	public static int getStatusBarHeight() {
		int id = getContext().getResources().getIdentifier(
				"status_bar_height", "dimen", "android");
		return id > 0 ? getContext().getResources().getDimensionPixelSize(id)
				: 0;
	}

	/** 按内容测量的高度 */
	public static int getViewHeight(View view) {
		int spec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
		return view.getMeasuredHeight();
	}

	/** 按内容测量的宽度 */
	public static int getViewWidth(View view) {
		int spec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
		return view.getMeasuredWidth();
	}

	public static void postTaskDelay(Runnable task, long delayMillis) {
		BMapApiDemoApp.getAppHandler().postDelayed(task, delayMillis);
	}

	public static void removeTask(Runnable task) {
		BMapApiDemoApp.getAppHandler().removeCallbacks(task);
	}
}
