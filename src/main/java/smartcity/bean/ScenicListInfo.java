/*
 * Mirrors a result with the status fields as public fields and a Data list of the nested
 * ScenicInfo type. It also declares a nested PageInfo class. It does not extend BaseResultBean,
 * and it has no accessors.
 */
package smartcity.bean;

import java.io.Serializable;
import java.util.List;

public class ScenicListInfo {
	public String Error;
	public int HasData;
	public String Message;
	public String StatusNo;
	public int Success;
	public int SuccessNo;

	/**
	 * Resolves to the nested ScenicInfo declared below, which hides the top-level
	 * smartcity.bean.ScenicInfo inside this class.
	 */
	public List<ScenicInfo> Data;

	/**
	 * Every paging field here is an int, including Orderby and QueryDict.
	 */
	public static class PageInfo {
		public int PageIndex;
		public int PageSize;
		public int RecordCount;
		public int Orderby;
		public int QueryDict;
		public int TotalPages;
	}

	/**
	 * Unlike the top-level ScenicInfo, every field here is a String, ScenicId included, and there
	 * is no MinDistance.
	 */
	public static class ScenicInfo implements Serializable{
		public String Address;
		public String LBS;
		public String Name;
		public String Summary;
		public String ScenicId;
		public String Images;
		public String VoicePath;
		public String distance;
	}

}
