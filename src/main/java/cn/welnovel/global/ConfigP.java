package cn.welnovel.global;

/**
 * 相册页屏幕尺寸
 */
public class ConfigP {
	public static int[] deviceWidthHeight = { 480, 800 };
	public static int deviceWidth = 480;
	public static int deviceHeight = 800;
}
