/*
 * Holds one attachment of a live post, an image path and a video path, filled from
 * CommentAttachmentList entries. It is Serializable so a list of them can travel in an Intent
 * extra to the full-screen viewer.
 */
package smartcity.live;

import java.io.Serializable;

/**
 * @文件名：PhotoInfo.java
 * @功能描述：图片Bean
 */
public class PhotoInfo implements Serializable {

	private static final long serialVersionUID = 5914175971828820735L;
	private String imgPath;
	private String voidePath;
	public String getImgPath() {
		return imgPath;
	}
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
	public String getVoidePath() {
		return voidePath;
	}
	public void setVoidePath(String voidePath) {
		this.voidePath = voidePath;
	}
	
	
}
