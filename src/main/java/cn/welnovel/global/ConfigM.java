package cn.welnovel.global;

import java.util.ArrayList;

import android.graphics.Bitmap;
import cn.welnovel.domain.MPoint;

/**
 * 景区地图数据
 */
public class ConfigM {
	public static Bitmap mapBK;
	public static ArrayList<MPoint> lists;
	public static float scale = 1.0f;
	/** 第二个x坐标的左移量 */
	public static float disa = 15;
	public static Bitmap posloc;
	public static int pw;
	public static int ph;
	public static Bitmap windows;
	public static Bitmap windowsbg;
}
