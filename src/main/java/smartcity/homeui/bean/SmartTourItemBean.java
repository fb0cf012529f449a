package smartcity.homeui.bean;

/**
 * One tile of the smart travel menu: icon, number of users and title.
 */
public class SmartTourItemBean {
	private int drawableRes;
	private int used;
	private String title;

	public int getDrawableRes() {
		return drawableRes;
	}

	public int getUsed() {
		return used;
	}

	public String getTitle() {
		return title;
	}
}
