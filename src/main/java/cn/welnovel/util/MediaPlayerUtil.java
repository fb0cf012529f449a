package cn.welnovel.util;

/**
 * 播放时间格式化
 */
public class MediaPlayerUtil {

	/** 毫秒转为 mm:ss */
	public static String toTime(int time) {
		time /= 1000;
		int minute = time / 60;
		int second = time % 60;
		return String.format("%02d:%02d", minute, second);
	}
}
