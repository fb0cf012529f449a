package cn.welnovel.domain;

/**
 * 摄像头信息,由fastjson解析
 */
public class VidiconInfo {
	/** "0"为正常 */
	public String status;
	/** "1"为在线 */
	public String online;
	public String thumbnail;
	public String viewNum;
}
