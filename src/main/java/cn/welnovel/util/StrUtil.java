package cn.welnovel.util;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 字符串与杂项工具
 */
public class StrUtil {

	private static final double EARTH_RADIUS = 6378.137;// 地球半径(km)
	private static final double X_PI = Math.PI * 3000.0 / 180.0;

	/** 两点间距离(km),保留一位小数 */
	public static String gps2km(double lat1, double lng1, double lat2,
			double lng2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lng1) - Math.toRadians(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		return String.format(Locale.US, "%.1f", s * EARTH_RADIUS);
	}

	/** 谷歌(GCJ-02)坐标转百度坐标: {lat, lng} */
	public static double[] GoogleToBaidu(double lat, double lng) {
		double x = lng, y = lat;
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
		return new double[] { z * Math.sin(theta) + 0.006,
				z * Math.cos(theta) + 0.0065 };
	}

	/** 日期格式 yyyy-MM-dd */
	public static String getDateStr(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	/** 标题过长时截断 */
	public static String setTitle(String title) {
		if (title != null && title.length() > 10) {
			return title.substring(0, 10) + "...";
		}
		return title;
	}

	/** 隐藏软键盘 */
	public static void hideKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** 是否安装了指定包名的应用 */
	public static boolean isAvilible(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** 文件内容转Base64,读取失败返回null */
	public static String FileToBase64(File file) {
		try {
			FileInputStream fis = new FileInputStream(file);
			byte[] bytes = FileService.readFile(fis);
			return Base64.encodeToString(bytes, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
