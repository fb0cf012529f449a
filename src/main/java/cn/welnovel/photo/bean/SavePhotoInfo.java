package cn.welnovel.photo.bean;

/**
 * A photo of a post: path is the local file, netPath its address once uploaded, isCommot "1" for a
 * photo still to send and "2" for one already sent, userName the short name shown for it.
 */
public class SavePhotoInfo {
	private String path;
	private String netPath;
	private String isCommot;
	private String userName;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getNetPath() {
		return netPath;
	}

	public String getIsCommot() {
		return isCommot;
	}

	public void setIsCommot(String isCommot) {
		this.isCommot = isCommot;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
