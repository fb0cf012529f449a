package smartcity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 景区信息
 * 
 */
public class ScenicSpotsListInfo {
	// 是否成功
	public int Success;
	// 状态码
	public String StatusNo;
	// 成功码
	public int SuccessNo;
	// 提示信息
	public String Message;
	// 异常错误信息
	public String Error;
	// 是否有数据
	public int HasData;
	/**
	 * Static nested and Serializable on its own, so it can be serialized without the outer class,
	 * which is not Serializable.
	 */
	public static class Data implements Serializable {
		public List<ScenicSpots> ScenicSpot;
		public List<ScenicFacility> ScenicFacilities;

		public static class ScenicSpots implements Serializable {
			// 景点id
			public int SpotId;
			// 景点名
			public String SpotName;
			// 摘要
			public String Summary;
			// LBS
			public String LBS;
			// 声音路径
			public String VoicePath;
			// 图片路径
			public String ImageUrl;
		}

		public static class ScenicFacility implements Serializable {
			// 景区设施ID
			public int FacilitiesId;
			// 景区设施名字
			public String FacilitiesName;
			// 景区设施类型
			public String FacilitiesType;
			// 摘要
			public String Summary;
			// 经纬度
			public String LBS;
		}
	}

	/**
	 * Same fields as ScenicVoices.PageInfo, but only this one is Serializable.
	 */
	public static class PageInfo implements Serializable
	{
		// 页面索引
		public int PageIndex;
		// 页的大小
		public int PageSize;
		// 数据总量
		public int RecordCount;
		public int QueryDict;
		// 排序条件
		public int Orderby;
		// 总页数
		public int TotalPages;
	}
}
