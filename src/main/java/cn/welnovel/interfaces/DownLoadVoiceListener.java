package cn.welnovel.interfaces;

/**
 * 从网络上下载语音数据
 *
 */
public interface DownLoadVoiceListener {
	/**完成网络请求，根据请求到的数据实例化List*/
	public void onFinishDownLoad();
}
