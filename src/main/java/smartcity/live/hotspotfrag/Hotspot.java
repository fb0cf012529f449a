/*
 * Plain holder for one comment row. FastJsonUtil fills it from the Data array of a comment-list
 * reply (see HotspotList), and HotspotAdapter reads it to draw one list row.
 */
package smartcity.live.hotspotfrag;

/**
 * @FileName: smartcity.live.hotspotfrag.Hotspot.java
 * @Description: 评论的基本属性
 */
public class Hotspot {
	
	/**
	 * Display name of the poster; HotspotAdapter shows a fixed anonymous label instead when
	 * StringUtils.isNull holds for it.
	 */
	private String CreateBy;
	private int CommentId;
	/**
	 * Avatar image URL; an empty value makes the adapter clear the row's image instead of loading
	 * one.
	 */
	private String UserFace;
	private int MemberId;
	private String Content;
	private String CreateTime;
	/**
	 * Like count; the adapter turns any value not above zero into 0 and writes it to a view that
	 * it keeps hidden.
	 */
	private int Praises;
	/**
	 * This field and CommentList are kept as unparsed strings; HotspotAdapter reads neither, nor
	 * CommentId, MemberId or CommentCount.
	 */
	private String CommentAttachmentList;
	private int CommentCount;
	private String CommentList;
	public String getCreateBy() {
		return CreateBy;
	}
	public void setCreateBy(String createBy) {
		CreateBy = createBy;
	}
	public int getCommentId() {
		return CommentId;
	}
	public void setCommentId(int commentId) {
		CommentId = commentId;
	}
	public String getUserFace() {
		return UserFace;
	}
	public void setUserFace(String userFace) {
		UserFace = userFace;
	}
	public int getMemberId() {
		return MemberId;
	}
	public void setMemberId(int memberId) {
		MemberId = memberId;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public int getPraises() {
		return Praises;
	}
	public void setPraises(int praises) {
		Praises = praises;
	}
	public String getCommentAttachmentList() {
		return CommentAttachmentList;
	}
	public void setCommentAttachmentList(String commentAttachmentList) {
		CommentAttachmentList = commentAttachmentList;
	}
	public int getCommentCount() {
		return CommentCount;
	}
	public void setCommentCount(int commentCount) {
		CommentCount = commentCount;
	}
	public String getCommentList() {
		return CommentList;
	}
	public void setCommentList(String commentList) {
		CommentList = commentList;
	}
}
