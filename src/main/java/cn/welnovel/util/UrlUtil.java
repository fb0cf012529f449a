package cn.welnovel.util;

/**
 * 地址处理
 */
public class UrlUtil {

	/** 地址最后一个"/"之后的部分 */
	public static String getFileName(String url) {
		return url.substring(url.lastIndexOf('/') + 1);
	}
}
