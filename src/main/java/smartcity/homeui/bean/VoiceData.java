/*
 * Describes one scenic spot as a flat set of fields: names and their pinyin forms, region ids and
 * names, Level and Qualify data, voice_ and piao_ prefixed text, three prices, counters, string
 * coordinates, a distance, operating-company data and time strings. Each getter returns its field
 * and each setter replaces it, with no checks and no link between fields. Unset int fields read 0,
 * boolean fields read false and String fields read null.
 */
package smartcity.homeui.bean;

public class VoiceData {
	/**
	 * ScenicId is a String while SMId is an int. They are separate fields, and neither setter
	 * updates the other.
	 */
	private String ScenicId;
	private int SMId;
	private String SName;
	private String Alias;
	private String Short;
	private String PriceNotes;
	private int Fundays;
	private int QualifyID;
	private int LevelID;
	private int EditorID;
	/**
	 * AddTime and UpdateTime are kept as strings exactly as supplied, with no date parsing or
	 * ordering check.
	 */
	private String AddTime;
	private String UpdateTime;
	/**
	 * The four region ids and the names from Area to County are stored independently, so setting
	 * CityID does not change City, and setting City does not change CityID.
	 */
	private int AreaID;
	private int ProvinceID;
	private int CityID;
	private int CountyID;
	private int SRegionID;
	private int ReadCount;
	private String Area;
	private String Province;
	private String City;
	private String County;
	private String Level;
	private String Qualify;
	private String ScenicTypeId;
	private String ScenicMes;
	private String ScenicPic;
	/**
	 * Weight, ReadCount and the other counts are plain ints with no lower bound, so a negative
	 * value is accepted as given.
	 */
	private int Weight;
	/**
	 * The accessors are isIsRelease and setIsRelease because the is prefix is added to the field
	 * name IsRelease, which already begins with Is.
	 */
	private boolean IsRelease;
	private int ListionVoiceCount;
	private int TicketCounT;
	private String voice_Recommend;
	private String piao_Recommend;
	/**
	 * The three prices are int, so only whole values fit. A price of 12.5 must be rounded or
	 * scaled before it is passed to setSalePrice. VacationData, by contrast, keeps its minimum
	 * price as a float.
	 */
	private int BasePrice;
	private int SalePrice;
	private int OutletsPrice;
	private String voice_ScenicName;
	private String voice_Picture;
	/**
	 * For the field isVoice the accessors are isVoice() and setVoice(), so under JavaBeans naming
	 * the property is called voice, not isVoice. The same holds for isPiao.
	 */
	private boolean isVoice;
	private boolean isPiao;
	/**
	 * lon and lat are Strings, so a value such as "120.5" must be parsed before any arithmetic. An
	 * empty or non-numeric value is stored without complaint.
	 */
	private String lon;
	private String lat;
	private String mapPath;//地图路径
	private String SNamePinAll;//景点名拼音全拼
	private String SNamePinShort;//景点名拼音首字母缩写
	private String ShortPinAll;//景点名别称拼音全拼
	private String ShortPinShort;//景点名别称拼音首字母缩写
	/**
	 * Held as an int, so the distance keeps only whole units.
	 */
	private int scenicDistance;//与当前位置距离
	
	private int ScenicCompanyId;//经营公司ID
	private String ScenicCompanyName;//经营公司名称
	private String ScenicCompanyNameShort;//经营公司简称
	
	/**
	 * InsertUpdateTime is a third time string, separate from AddTime and UpdateTime, and this
	 * class fills none of the three in by itself.
	 */
	private String InsertUpdateTime;//最后更新时间
	private boolean IsTongChengPiao;//是否接入同程自助门票
	
	private String Address;//地址
	
	/**
	 * Holds a collection of ids in one String. Nothing in this class splits or parses it, so
	 * callers get the raw text back.
	 */
	private String ProductNameXML;//同程门票商品ID集合
	
	
	
	public String getProductNameXML() {
		return ProductNameXML;
	}

	public void setProductNameXML(String productNameXML) {
		ProductNameXML = productNameXML;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public boolean isIsTongChengPiao() {
		return IsTongChengPiao;
	}

	public void setIsTongChengPiao(boolean isTongChengPiao) {
		IsTongChengPiao = isTongChengPiao;
	}

	public String getInsertUpdateTime() {
		return InsertUpdateTime;
	}

	public void setInsertUpdateTime(String insertUpdateTime) {
		InsertUpdateTime = insertUpdateTime;
	}

	public int getScenicCompanyId() {
		return ScenicCompanyId;
	}

	public void setScenicCompanyId(int scenicCompanyId) {
		ScenicCompanyId = scenicCompanyId;
	}

	public String getScenicCompanyName() {
		return ScenicCompanyName;
	}

	public void setScenicCompanyName(String scenicCompanyName) {
		ScenicCompanyName = scenicCompanyName;
	}

	public String getScenicCompanyNameShort() {
		return ScenicCompanyNameShort;
	}

	public void setScenicCompanyNameShort(String scenicCompanyNameShort) {
		ScenicCompanyNameShort = scenicCompanyNameShort;
	}

	/**
	 * The four pinyin accessors touch only their own field. Changing SName or Short does not
	 * refresh SNamePinAll, SNamePinShort, ShortPinAll or ShortPinShort.
	 */
	public String  getSNamePinAll(){
		return SNamePinAll;
	}
	
	public void  setSNamePinAll(String sNamePinAll){
		this.SNamePinAll=sNamePinAll;
	}
	
	public String getSNamePinShort(){
		return SNamePinShort;
	}
	
	public void setSNamePinShort(String sNamePinShort){
		this.SNamePinShort=sNamePinShort;
	}
	
	public String getShortPinAll(){
		return ShortPinAll;
	}
	
	public void setShortPinAll(String shortPinAll){
		this.ShortPinAll=shortPinAll;
	}
	
	public String getShortPinShort(){
		return ShortPinShort;
	}
	
	public void setShortPinShort(String shortPinShort){
		this.ShortPinShort=shortPinShort;
	}
	
	
	public String  getMapPath(){
		return mapPath;
	}
	
	public void  setMapPath(String mapPath){
		this.mapPath=mapPath;
	}	
	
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

	public String getVoice_ScenicName() {
		return voice_ScenicName;
	}

	public void setVoice_ScenicName(String voice_ScenicName) {
		this.voice_ScenicName = voice_ScenicName;
	}

	public String getVoice_Picture() {
		return voice_Picture;
	}

	public void setVoice_Picture(String voice_Picture) {
		this.voice_Picture = voice_Picture;
	}

	public int getBasePrice() {
		return BasePrice;
	}

	public void setBasePrice(int basePrice) {
		BasePrice = basePrice;
	}

	public int getSalePrice() {
		return SalePrice;
	}

	public void setSalePrice(int salePrice) {
		SalePrice = salePrice;
	}

	public int getOutletsPrice() {
		return OutletsPrice;
	}

	public void setOutletsPrice(int outletsPrice) {
		OutletsPrice = outletsPrice;
	}

	public String getPiao_Recommend() {
		return piao_Recommend;
	}

	public void setPiao_Recommend(String piao_Recommend) {
		this.piao_Recommend = piao_Recommend;
	}

	public String getVoice_Recommend() {
		return voice_Recommend;
	}

	public void setVoice_Recommend(String voice_Recommend) {
		this.voice_Recommend = voice_Recommend;
	}

	public int getTicketCounT() {
		return TicketCounT;
	}

	public void setTicketCounT(int ticketCounT) {
		TicketCounT = ticketCounT;
	}

	public int getListionVoiceCount() {
		return ListionVoiceCount;
	}

	public void setListionVoiceCount(int listionVoiceCount) {
		ListionVoiceCount = listionVoiceCount;
	}

	public boolean isIsRelease() {
		return IsRelease;
	}

	public void setIsRelease(boolean isRelease) {
		IsRelease = isRelease;
	}

	public int getWeight() {
		return Weight;
	}

	public void setWeight(int weight) {
		Weight = weight;
	}

	public String getScenicPic() {
		return ScenicPic;
	}

	public void setScenicPic(String scenicPic) {
		ScenicPic = scenicPic;
	}

	public String getScenicMes() {
		return ScenicMes;
	}

	public void setScenicMes(String scenicMes) {
		ScenicMes = scenicMes;
	}

	public String getScenicTypeId() {
		return ScenicTypeId;
	}

	public void setScenicTypeId(String scenicTypeId) {
		ScenicTypeId = scenicTypeId;
	}

	public String getQualify() {
		return Qualify;
	}

	public void setQualify(String qualify) {
		Qualify = qualify;
	}

	public String getLevel() {
		return Level;
	}

	public void setLevel(String level) {
		Level = level;
	}

	public String getCounty() {
		return County;
	}

	public void setCounty(String county) {
		County = county;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getProvince() {
		return Province;
	}

	public void setProvince(String province) {
		Province = province;
	}

	public String getArea() {
		return Area;
	}

	public void setArea(String area) {
		Area = area;
	}

	public int getReadCount() {
		return ReadCount;
	}

	public void setReadCount(int readCount) {
		ReadCount = readCount;
	}

	public int getSRegionID() {
		return SRegionID;
	}

	public void setSRegionID(int sRegionID) {
		SRegionID = sRegionID;
	}

	public int getCountyID() {
		return CountyID;
	}

	public void setCountyID(int countyID) {
		CountyID = countyID;
	}

	public int getCityID() {
		return CityID;
	}

	public void setCityID(int cityID) {
		CityID = cityID;
	}

	public int getProvinceID() {
		return ProvinceID;
	}

	public void setProvinceID(int provinceID) {
		ProvinceID = provinceID;
	}

	public int getAreaID() {
		return AreaID;
	}

	public void setAreaID(int areaID) {
		AreaID = areaID;
	}

	public String getUpdateTime() {
		return UpdateTime;
	}

	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	public int getEditorID() {
		return EditorID;
	}

	public void setEditorID(int editorID) {
		EditorID = editorID;
	}

	public int getLevelID() {
		return LevelID;
	}

	public void setLevelID(int levelID) {
		LevelID = levelID;
	}

	public int getQualifyID() {
		return QualifyID;
	}

	public void setQualifyID(int qualifyID) {
		QualifyID = qualifyID;
	}

	public int getFundays() {
		return Fundays;
	}

	public void setFundays(int fundays) {
		Fundays = fundays;
	}

	public String getPriceNotes() {
		return PriceNotes;
	}

	public void setPriceNotes(String priceNotes) {
		PriceNotes = priceNotes;
	}

	public String getShort() {
		return Short;
	}

	/**
	 * The parameter is named s. The field Short shares its name with java.lang.Short, and Java
	 * reads a bare name in an expression as the field first, so the wrapper class must be written
	 * as java.lang.Short inside this class.
	 */
	public void setShort(String s) {
		Short = s;
	}

	public String getAlias() {
		return Alias;
	}

	public void setAlias(String alias) {
		Alias = alias;
	}

	public String getSName() {
		return SName;
	}

	public void setSName(String sName) {
		SName = sName;
	}

	public int getSMId() {
		return SMId;
	}

	public void setSMId(int sMId) {
		SMId = sMId;
	}

	public String getScenicId() {
		return ScenicId;
	}

	public void setScenicId(String scenicId) {
		ScenicId = scenicId;
	}

	public int getScenicDistance() {
		return scenicDistance;
	}

	/**
	 * Stores the distance as given. The class never works it out from lon and lat, so it stays 0
	 * until a caller sets it.
	 */
	public void setScenicDistance(int scenicDistance) {
		this.scenicDistance = scenicDistance;
	}
	
	
}
