package cn.welnovel.domain;

import java.io.UnsupportedEncodingException;

import android.content.Context;

/**
 * 城市,带拼音首字母标签
 */
public class City {
	/** GB2312一级汉字各声母的起始区位码,最后一项为结束位置 */
	private static final int[] SEC_POS = { 1601, 1637, 1833, 2078, 2274, 2302,
			2433, 2594, 2787, 3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027,
			4086, 4390, 4558, 4684, 4925, 5249, 5590 };
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F",
			"G", "H", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
			"W", "X", "Y", "Z" };

	private Context context;
	private String cityCode;
	private String cityName;
	private String tag;
	private int isHot;
	private String provinceId;

	public void setContext(Context context) {
		this.context = context;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	/**
	 * 设置城市名并由首字算出标签(A-Z)
	 * 
	 * @return 标签,首字无法归入字母时为""
	 */
	public String setCityName(String cityName) {
		this.cityName = cityName;
		this.tag = firstLetter(cityName);
		return tag;
	}

	public String getTag() {
		return tag;
	}

	public void setIsHot(int isHot) {
		this.isHot = isHot;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	private static String firstLetter(String name) {
		if (name == null || name.length() == 0) {
			return "";
		}
		char c = name.charAt(0);
		if (c < 128) {
			return Character.isLetter(c) ? String.valueOf(
					Character.toUpperCase(c)) : "";
		}
		try {
			byte[] bytes = String.valueOf(c).getBytes("GB2312");
			if (bytes.length < 2) {
				return "";
			}
			int secPos = ((bytes[0] & 0xff) - 160) * 100
					+ ((bytes[1] & 0xff) - 160);
			for (int i = 0; i < LETTERS.length; i++) {
				if (secPos >= SEC_POS[i] && secPos < SEC_POS[i + 1]) {
					return LETTERS[i];
				}
			}
		} catch (UnsupportedEncodingException e) {
		}
		return "";
	}
}
