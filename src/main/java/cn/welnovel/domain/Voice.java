/*
 * Describes one voice spot as a mutable bean whose fields spName and spId are exposed under the
 * accessor names spotName and spotId.
 */
package cn.welnovel.domain;

/**
 * 语音景点
 * */
public class Voice {

	// 景点名称
	private String spName;
	// 图片URL地址
	private String imageUrl;
	// 录音URL地址
	private String voiceUrl;
	// 景点编号
	private int spId;
	/**
	 * Neither constructor sets this field, so it stays null until setFileNameShort is called.
	 */
	private String FileNameShort;
	// 是否有方言有方言为true ,只有普通话为false
	private boolean hasDialect;

	public Voice() {
	}

	/**
	 * Takes the id first and the name second, the reverse of the field order, and leaves the short
	 * file name unset.
	 */
	public Voice(int spotId, String spotName, String imageUrl, String voiceUrl, boolean hasDialect) {
		super();
		this.spName = spotName;
		this.spId = spotId;
		this.imageUrl = imageUrl;
		this.voiceUrl = voiceUrl;
		this.hasDialect = hasDialect;
	}

	public String getSpotName() {
		return spName;
	}

	public void setSpotName(String spotName) {
		this.spName = spotName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getSpotId() {
		return spId;
	}

	public void setSpotId(int spotId) {
		this.spId = spotId;
	}

	public String getVoiceUrl() {
		return voiceUrl;
	}

	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}

	/**
	 * Has no is or get prefix, so JavaBeans introspection does not report a readable hasDialect
	 * property from it.
	 */
	public boolean hasDialect() {
		return hasDialect;
	}

	public void setHasDialect(boolean hasDialect) {
		this.hasDialect = hasDialect;
	}

    public String getFileNameShort() {
        return FileNameShort;
    }

    public void setFileNameShort(String fileNameShort) {
        FileNameShort = fileNameShort;
    }

}
