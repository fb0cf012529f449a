package smartcity.live;

/**
 * One comment of the full comment list (GetLiveCommentList): author, avatar, text and time.
 */
public class TotalCommentInfo {
	private String name;
	private String imgPath;
	private String desc;
	private String time;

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
}
