package smartcity.homeui.bean;

/**
 * One tile of the travel index tips: icon, title and text.
 */
public class TradeWeatherTipsBean {
	private String des;
	private String subTitle;
	private int drawRes;

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public int getDrawRes() {
		return drawRes;
	}

	public void setDrawRes(int drawRes) {
		this.drawRes = drawRes;
	}
}
