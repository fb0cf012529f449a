/*
 * Bundles the data for one scenic spot as mutable fields with getters and setters. It is
 * Serializable, so whole instances can be written and read as objects. No method computes or
 * validates anything; each accessor only reads or writes its own field. Defaults differ by field:
 * ScenicId, lon, lat, ScenicName, Level, ScenicMes and ScenicPic start as empty strings, the other
 * strings start null, counts start at 0 and flags start false.
 */
package cn.welnovel.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class Scenic implements Serializable{

	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable after compatible
	 * edits; changing it makes older streams fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String ScenicId = "";
	
	public String getSalePrice() {
		return SalePrice;
	}
	public void setSalePrice(String salePrice) {
		SalePrice = salePrice;
	}

	private String SalePrice;
	
	public boolean isVoice() {
		return isVoice;
	}
	public void setVoice(boolean isVoice) {
		this.isVoice = isVoice;
	}
	public boolean isPiao() {
		return isPiao;
	}
	public void setPiao(boolean isPiao) {
		this.isPiao = isPiao;
	}
	/**
	 * isVoice and isPiao are two separate flags declared on one line, and both stay false until
	 * their setters run.
	 */
	private boolean isVoice,isPiao;
	/**
	 * Coordinates are kept as text, so code computing distances must parse them; the empty default
	 * stays until a setter replaces it, and parsing an empty string fails.
	 */
	private String lon = "";
	private String lat = "";

	private String Address;
	public String getLon() {
		return lon;
	}
	public void setLon(String lon) {
		this.lon = lon;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	private String ScenicName = "";
	private String Level = "";
	private String ScenicMes = "";
	private String ScenicPic = "";
	/**
	 * Score has no default, so unlike ScenicName it reads null until set, and it holds text rather
	 * than a number.
	 */
	private String Score ;
	private int CommentCount;
	/**
	 * Favourite counts and flags are tracked separately for the Piao and Voice sides, so updating
	 * one side leaves the other unchanged.
	 */
	private int FavoriteCountOfPiao;
	private boolean IsFavoriteOfPiao;
	private int FavoriteCountOfVoice;
	private boolean IsFavoriteOfVoice;
	private String VoiceFile;
	private String PriceNotes;

	private String City;
	private String County;
	private String mapPath;
	public String getCity() {
		return City;
	}
	public void setCity(String city) {
		City = city;
	}
	public String getLevel() {
		return Level;
	}


	public void setLevel(String level) {
		Level = level;
	}


	public String getScenicMes() {
		return ScenicMes;
	}


	public void setScenicMes(String scenicMes) {
		ScenicMes = scenicMes;
	}


	public String getScenicPic() {
		return ScenicPic;
	}


	public void setScenicPic(String scenicPic) {
		ScenicPic = scenicPic;
	}


	

	public String getScore() {
		return Score;
	}


	public void setScore(String score) {
		Score = score;
	}


	public int getCommentCount() {
		return CommentCount;
	}


	public void setCommentCount(int commentCount) {
		CommentCount = commentCount;
	}
	
	public ArrayList<Comment> getCommentList() {
		return commentList;
	}
	public void setCommentList(ArrayList<Comment> commentList) {
		this.commentList = commentList;
	}
	
	/**
	 * commentList starts null. Serializing an instance while it holds a list requires Comment to
	 * be Serializable, or writeObject throws NotSerializableException.
	 */
	private ArrayList<Comment> commentList;
	
	public int getFavoriteCountOfPiao() {
		return FavoriteCountOfPiao;
	}


	public void setFavoriteCountOfPiao(int favoriteCountOfPiao) {
		FavoriteCountOfPiao = favoriteCountOfPiao;
	}


	public boolean isFavoriteOfPiao() {
		return IsFavoriteOfPiao;
	}


	public void setIsFavoriteOfPiao(boolean isFavoriteOfPiao) {
		IsFavoriteOfPiao = isFavoriteOfPiao;
	}


	public int getFavoriteCountOfVoice() {
		return FavoriteCountOfVoice;
	}


	public void setFavoriteCountOfVoice(int favoriteCountOfVoice) {
		FavoriteCountOfVoice = favoriteCountOfVoice;
	}


	public boolean isFavoriteOfVoice() {
		return IsFavoriteOfVoice;
	}


	public void setIsFavoriteOfVoice(boolean isFavoriteOfVoice) {
		IsFavoriteOfVoice = isFavoriteOfVoice;
	}


	public String getVoiceFile() {
		return VoiceFile;
	}
	public void setVoiceFile(String voiceFile) {
		VoiceFile = voiceFile;
	}
	public String getCounty() {
		return County;
	}
	public void setCounty(String county) {
		County = county;
	}
	public String getMapPath() {
		return mapPath;
	}
	public void setMapPath(String mapPath) {
		this.mapPath = mapPath;
	}
	
	/**
	 * Four independent flags, each false until set; each setter writes only its own field.
	 */
	private boolean IsScenicTrfface;
	private boolean IsScenicCustom;
	private boolean IsScenicNews;
	private boolean IsScenicFood;
	
	
	
	public boolean isScenicTrfface() {
		return IsScenicTrfface;
	}
	public void setIsScenicTrfface(boolean isScenicTrfface) {
		IsScenicTrfface = isScenicTrfface;
	}
	public boolean isScenicNews() {
		return IsScenicNews;
	}
	public void setIsScenicNews(boolean isScenicNews) {
		IsScenicNews = isScenicNews;
	}
	public boolean isScenicCustom() {
		return IsScenicCustom;
	}
	public void setIsScenicCustom(boolean isScenicCustom) {
		IsScenicCustom = isScenicCustom;
	}
	public boolean isScenicFood() {
		return IsScenicFood;
	}
	public void setIsScenicFood(boolean isScenicFood) {
		IsScenicFood = isScenicFood;
	}
	private String scType;
	private String Traffic;
	
	
	

	public String getScType() {
		return scType;
	}
	public void setScType(String scType) {
		this.scType = scType;
	}
	public String getTraffic() {
		return Traffic;
	}
	public void setTraffic(String traffic) {
		Traffic = traffic;
	}
	
	private int PicCount;
	
	

	public int getPicCount() {
		return PicCount;
	}
	public void setPicCount(int picCount) {
		PicCount = picCount;
	}
	/**
	 * scenicDistance holds a whole number and reads 0 until its setter runs.
	 */
	private int scenicDistance;
	
	
	public int getScenicDistance() {
		return scenicDistance;
	}
	public void setScenicDistance(int scenicDistance) {
		this.scenicDistance = scenicDistance;
	}
	
	/**
	 * voicePic and voice_Picture are separate fields with separate accessors, so setting one does
	 * not fill the other.
	 */
	private String voicePic; 
	
	public String getVoicePic() {
		return voicePic;
	}

	public void setVoicePic(String voicePic) {
		this.voicePic = voicePic;
	}
	/**
	 * clickToLoadImage starts false and only changes through its setter.
	 */
	private boolean clickToLoadImage;
	
	public boolean isClickToLoadImage() {
		return clickToLoadImage;
	}
	public void setClickToLoadImage(boolean clickToLoadImage) {
		this.clickToLoadImage = clickToLoadImage;
	}
	public String getScenicId() {
		return ScenicId;
	}
	public void setScenicId(String scenicId) {
		ScenicId = scenicId;
	}
	public String getPriceNotes() {
		return PriceNotes;
	}
	public void setPriceNotes(String priceNotes) {
		PriceNotes = priceNotes;
	}
	
	/**
	 * The local voice counts are ints starting at 0, and no method here derives them from
	 * VoiceFile or any other field.
	 */
	private int LocalVoiceCount;
	private int LocalVoiceTypeCount;
	public int getLocalVoiceCount() {
		return LocalVoiceCount;
	}
	public void setLocalVoiceCount(int localVoiceCount) {
		LocalVoiceCount = localVoiceCount;
	}
	public int getLocalVoiceTypeCount() {
		return LocalVoiceTypeCount;
	}
	public void setLocalVoiceTypeCount(int localVoiceTypeCount) {
		LocalVoiceTypeCount = localVoiceTypeCount;
	}
	
	public String getListionVoiceCount() {
		return ListionVoiceCount;
	}
	public void setListionVoiceCount(String ListionVoiceCount) {
		this.ListionVoiceCount = ListionVoiceCount;
	}
	
	private String ListionVoiceCount;
	
	private String SName;
	public String getSName() {
		return SName;
	}
	public void setSName(String sName) {
		SName = sName;
	}
	
	/**
	 * TicketCounT is a different field from TicketCount further down. Each has its own accessors,
	 * and setting one leaves the other unchanged.
	 */
	private String TicketCounT;
	
	public String getTicketCounT() {
		return TicketCounT;
	}
	public void setTicketCounT(String ticketCounT) {
		TicketCounT = ticketCounT;
	}
	
	private String voice_Picture;

	public String getVoice_Picture() {
		return voice_Picture;
	}
	public void setVoice_Picture(String voice_Picture) {
		this.voice_Picture = voice_Picture;
	}
	public String getScenicName() {
		return ScenicName;
	}
	public void setScenicName(String scenicName) {
		ScenicName = scenicName;
	}
	public String getListionCount() {
		return ListionCount;
	}
	public void setListionCount(String listionCount) {
		ListionCount = listionCount;
	}
	/**
	 * ListionCount is separate from ListionVoiceCount, and both hold counts as text that starts
	 * null.
	 */
	private String ListionCount;
	public String getTicketCount() {
		return TicketCount;
	}
	public void setTicketCount(String ticketCount) {
		TicketCount = ticketCount;
	}
	private String TicketCount;

}
