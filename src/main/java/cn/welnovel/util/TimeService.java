package cn.welnovel.util;

/**
 * 缓存时间计算
 */
public class TimeService {

	/**
	 * 缓存已过期的毫秒数: 小于等于0表示仍在有效期内
	 * 
	 * @param cacheTime
	 *            有效时长(毫秒)
	 * @param saveTime
	 *            保存时刻(毫秒)
	 */
	public static long GetCacheTime(int cacheTime, long saveTime) {
		return System.currentTimeMillis() - saveTime - cacheTime;
	}
}
