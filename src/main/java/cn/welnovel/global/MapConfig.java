package cn.welnovel.global;

/**
 * 地图相关配置
 */
public class MapConfig {
	public static String picPath;
}
