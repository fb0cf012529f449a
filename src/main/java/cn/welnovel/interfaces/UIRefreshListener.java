package cn.welnovel.interfaces;

import cn.welnovel.domain.Data;

/**
 * 该接口主要用于将其他Activity或Fragment的数据或者UI显示在桌面上的当前Activity上
 */
public interface UIRefreshListener {
	
	/**
	 * 头像地址，一句话语音播放时长（也就是录制时长）
	 */
	public void onRefresh(int temp, Data data);
	
	/**耗时操作时显示进度条*/
	public void showDialog();
	
	/**耗时操作完毕后关闭进度条*/
	public void closeDialog();
}
