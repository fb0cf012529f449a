package smartcity.live;

import java.util.List;

/**
 * One post of the live feed (getlivelist): author, avatar, text, time, comment count, likes, its
 * photos and its first comments.
 */
public class LiveInfo {
	private int commentId;
	private String memberId;
	private String name;
	private String imgPath;
	private String desc;
	private String time;
	private String total;
	private String praises;
	private List<PhotoInfo> photoInfos;
	private List<PingLunInfo> pLists;

	public int getCommentId() {
		return commentId;
	}

	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getPraises() {
		return praises;
	}

	public void setPraises(String praises) {
		this.praises = praises;
	}

	public List<PhotoInfo> getPhotoInfos() {
		return photoInfos;
	}

	public void setPhotoInfos(List<PhotoInfo> photoInfos) {
		this.photoInfos = photoInfos;
	}

	public List<PingLunInfo> getpLists() {
		return pLists;
	}

	public void setpLists(List<PingLunInfo> pLists) {
		this.pLists = pLists;
	}
}
