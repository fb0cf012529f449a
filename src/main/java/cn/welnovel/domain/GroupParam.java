/*
 * Holds a group's title and its load state, which starts as LOADING.
 */
package cn.welnovel.domain;

public class GroupParam {

	public static final int LOADING = 0; // 正在加载
	public static final int LOADING_DATA_SUC = 1; // 已经加载完成
	public static final int LOADING_DATA_FAIL = 2; // 加载失败
	public String titleStr;
	public int loadingStatus = LOADING; // 组的加载状态
}
