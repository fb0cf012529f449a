/*
 * Wraps a response made of status fields and a list of nested ScenicVoice entries. These entries
 * carry the same fields as the top-level smartcity.bean.ScenicVoice class but are a separate
 * static type. Because the names clash, code that imports both must qualify one, as in
 * ScenicVoices.ScenicVoice.
 */
package smartcity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 语音列表
 * 
 */
public class ScenicVoices implements Serializable {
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
	 * Public and null if nothing assigns it, so a for-each over a null Data throws
	 * NullPointerException.
	 */
	public List<ScenicVoice> Data;

	/**
	 * Unlike the top-level ScenicVoice, this copy has no getter or setter for Content; that field
	 * is reached only directly.
	 */
	public static class ScenicVoice implements Serializable {
		public int MinDistance;
		public int getMinDistance() {
			return MinDistance;
		}
		public void setMinDistance(int minDistance) {
			MinDistance = minDistance;
		}
		public double distance;

		/**
		 * 详细描述
		 */
		public String Content;
		/**
		 * 声音id
		 */
		public int VoiceId;
		/**
		 * 经纬度
		 */
		public String LBS;
		/**
		 * 声音名称
		 */
		public String Name;
		/**
		 * 景点地址
		 */
		public String Path;
		/**
		 * 景点id
		 */
		public int SpotId;

		public int getVoiceId() {
			return VoiceId;
		}

		public void setVoiceId(int voiceId) {
			VoiceId = voiceId;
		}

		public String getLBS() {
			return LBS;
		}

		public void setLBS(String lBS) {
			LBS = lBS;
		}

		public String getName() {
			return Name;
		}

		public void setName(String name) {
			Name = name;
		}

		public String getPath() {
			return Path;
		}

		public void setPath(String path) {
			Path = path;
		}

		public int getSpotId() {
			return SpotId;
		}

		public void setSpotId(int spotId) {
			SpotId = spotId;
		}

		public double getDistance() {
			return distance;
		}

		public void setDistance(double distance) {
			this.distance = distance;
		}

	}

	public static class PageInfo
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
