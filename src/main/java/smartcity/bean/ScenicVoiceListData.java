/*
 * Describes one scenic area in detail: location text, counts, feature flags, price and score,
 * coordinates, map paths and opening hours. It also holds two nested lists: spotlist of Voice
 * entries and ScenicPictiures of ScenicPic entries. All fields are private and reached only
 * through getters and setters that store or return the value as given, so no method depends on
 * another and no call order matters. The list getters hand back the stored ArrayList reference, so
 * adding to or removing from it changes this object directly.
 */
package smartcity.bean;

import java.util.ArrayList;

public class ScenicVoiceListData {

	/**
	 * Voice entries for the spots in this area; a for-each over getSpotlist() throws
	 * NullPointerException if no list was ever set.
	 */
	private ArrayList<Voice> spotlist;
	private String Address;
	private String City;
	private String County;
	/**
	 * Counts default to 0 and booleans to false when nothing sets them, so a missing value cannot
	 * be told apart from a real zero or false.
	 */
	private int FavoriteCountOfVoice;
	/**
	 * The accessors for the Is-prefixed booleans drop that prefix, for example isFavoriteOfVoice()
	 * and setFavoriteOfVoice(). Bean-style tools therefore see the property as favoriteOfVoice
	 * rather than by the field name.
	 */
	private boolean IsFavoriteOfVoice;
	private boolean IsScenicCustom;
	private boolean IsScenicFood;
	private boolean IsScenicNews;
	private boolean IsScenicTrfface;
	private int ListionVoiceCount;
	/**
	 * Level and Season are free text; nothing here restricts their values.
	 */
	private String Level;
	private int PicCount;
	private String PriceNotes;
	private String SName;
	/**
	 * Price and score are float, so decimal amounts are stored approximately; for example, 0.1f is
	 * not exactly one tenth.
	 */
	private float SalePrice;
	private int ScenicId;
	private String ScenicMes;
	private String ScenicPic;
	private float Score;
	private String Season;
	private int TicketCounT;
	private String Traffic;
	/**
	 * Coordinates are Strings, not numbers; converting them, for example with Double.parseDouble,
	 * fails on empty or malformed text.
	 */
	private String lat;
	private String lon;
	private String mapPath;// 景点地图路径
	/**
	 * These two lower-case fields share their names with the methods isPiao() and isVoice(). Java
	 * allows a field and a method with the same name, and the setters need this. to tell the field
	 * from the same-named parameter.
	 */
	private boolean isPiao;
	private boolean isVoice;
	private String scType; // 景点类型
	private String voice_Picture; // 景点详情的列表背景

	private String MapWapUrl;// 景点地图的 wap路径
	private String OpeningHours; // 景点的营业时间
	/**
	 * Pictures for the area, each a ScenicPic with id, name and url; like spotlist, the list is
	 * returned by reference and is null if never set.
	 */
	private ArrayList<ScenicPic> ScenicPictiures;

	public String getMapWapUrl() {
		return MapWapUrl;
	}

	public void setMapWapUrl(String mapWapUrl) {
		MapWapUrl = mapWapUrl;
	}

	public String getOpeningHours() {
		return OpeningHours;
	}

	public void setOpeningHours(String openingHours) {
		OpeningHours = openingHours;
	}

	public ArrayList<ScenicPic> getScenicPictiures() {
		return ScenicPictiures;
	}

	public void setScenicPictiures(ArrayList<ScenicPic> scenicPictiures) {
		ScenicPictiures = scenicPictiures;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getCounty() {
		return County;
	}

	public void setCounty(String county) {
		County = county;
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

	public void setFavoriteOfVoice(boolean favoriteOfVoice) {
		IsFavoriteOfVoice = favoriteOfVoice;
	}

	public boolean isScenicCustom() {
		return IsScenicCustom;
	}

	public void setScenicCustom(boolean scenicCustom) {
		IsScenicCustom = scenicCustom;
	}

	public boolean isScenicFood() {
		return IsScenicFood;
	}

	public void setScenicFood(boolean scenicFood) {
		IsScenicFood = scenicFood;
	}

	public boolean isScenicNews() {
		return IsScenicNews;
	}

	public void setScenicNews(boolean scenicNews) {
		IsScenicNews = scenicNews;
	}

	public boolean isScenicTrfface() {
		return IsScenicTrfface;
	}

	public void setScenicTrfface(boolean scenicTrfface) {
		IsScenicTrfface = scenicTrfface;
	}

	public String getLevel() {
		return Level;
	}

	public void setLevel(String level) {
		Level = level;
	}

	public int getListionVoiceCount() {
		return ListionVoiceCount;
	}

	public void setListionVoiceCount(int listionVoiceCount) {
		ListionVoiceCount = listionVoiceCount;
	}

	public int getPicCount() {
		return PicCount;
	}

	public void setPicCount(int picCount) {
		PicCount = picCount;
	}

	public String getPriceNotes() {
		return PriceNotes;
	}

	public void setPriceNotes(String priceNotes) {
		PriceNotes = priceNotes;
	}

	public String getSName() {
		return SName;
	}

	public void setSName(String sName) {
		SName = sName;
	}

	public float getSalePrice() {
		return SalePrice;
	}

	public void setSalePrice(float salePrice) {
		SalePrice = salePrice;
	}

	public int getScenicId() {
		return ScenicId;
	}

	public void setScenicId(int scenicId) {
		ScenicId = scenicId;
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

	public float getScore() {
		return Score;
	}

	public void setScore(float score) {
		Score = score;
	}

	public String getSeason() {
		return Season;
	}

	public void setSeason(String season) {
		Season = season;
	}

	public int getTicketCounT() {
		return TicketCounT;
	}

	public void setTicketCounT(int ticketCounT) {
		TicketCounT = ticketCounT;
	}

	public String getTraffic() {
		return Traffic;
	}

	public void setTraffic(String traffic) {
		Traffic = traffic;
	}

	public boolean isPiao() {
		return isPiao;
	}

	public void setPiao(boolean isPiao) {
		this.isPiao = isPiao;
	}

	public boolean isVoice() {
		return isVoice;
	}

	public void setVoice(boolean isVoice) {
		this.isVoice = isVoice;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getMapPath() {
		return mapPath;
	}

	public void setMapPath(String mapPath) {
		this.mapPath = mapPath;
	}

	public String getScType() {
		return scType;
	}

	public void setScType(String scType) {
		this.scType = scType;
	}

	public ArrayList<Voice> getSpotlist() {
		return spotlist;
	}

	public void setSpotlist(ArrayList<Voice> spotlist) {
		this.spotlist = spotlist;
	}

	public String getVoice_Picture() {
		return voice_Picture;
	}

	public void setVoice_Picture(String voice_Picture) {
		this.voice_Picture = voice_Picture;
	}

	/**
	 * Inner, non-static record for one spot's voice file; constructing one in code needs an
	 * enclosing ScenicVoiceListData, as in data.new Voice().
	 */
	public class Voice {
		private String FileExt;
		private String FileName;
		private String FileNameShort;
		private float FileSize;
		private String ImgPath;
		/**
		 * InertTimeStr holds a time as text; nothing here parses or checks its format.
		 */
		private String InertTimeStr;
		private int ScenicId;
		private int SpotId;
		private String SpotName;
		private String SummaryTxt;
		/**
		 * checked starts false and localvoicelist starts null for each new Voice.
		 */
		private boolean checked;
		private String localvoicelist;

		public boolean isChecked() {
			return checked;
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
		}

		public String getFileExt() {
			return FileExt;
		}

		public void setFileExt(String fileExt) {
			FileExt = fileExt;
		}

		public String getFileName() {
			return FileName;
		}

		public void setFileName(String fileName) {
			FileName = fileName;
		}

		public String getFileNameShort() {
			return FileNameShort;
		}

		public void setFileNameShort(String fileNameShort) {
			FileNameShort = fileNameShort;
		}

		/**
		 * Returns the float as stored; a size of 0 can mean either an empty file or a value that
		 * was never set.
		 */
		public float getFileSize() {
			return FileSize;
		}

		public void setFileSize(float fileSize) {
			FileSize = fileSize;
		}

		public String getImgPath() {
			return ImgPath;
		}

		public void setImgPath(String imgPath) {
			ImgPath = imgPath;
		}

		public String getInertTimeStr() {
			return InertTimeStr;
		}

		public void setInertTimeStr(String inertTimeStr) {
			InertTimeStr = inertTimeStr;
		}

		public int getScenicId() {
			return ScenicId;
		}

		public void setScenicId(int scenicId) {
			ScenicId = scenicId;
		}

		public int getSpotId() {
			return SpotId;
		}

		public void setSpotId(int spotId) {
			SpotId = spotId;
		}

		public String getSpotName() {
			return SpotName;
		}

		public void setSpotName(String spotName) {
			SpotName = spotName;
		}

		public String getSummaryTxt() {
			return SummaryTxt;
		}

		public void setSummaryTxt(String summaryTxt) {
			SummaryTxt = summaryTxt;
		}

		public String getLocalvoicelist() {
			return localvoicelist;
		}

		public void setLocalvoicelist(String localvoicelist) {
			this.localvoicelist = localvoicelist;
		}
	}

	/**
	 * Inner, non-static holder for one picture's id, name and url, stored as given with no checks.
	 */
	public class ScenicPic {
		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		private int id;
		private String name;
		private String url;
	}
}
