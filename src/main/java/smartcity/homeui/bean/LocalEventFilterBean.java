package smartcity.homeui.bean;

/**
 * One entry of the event filter: label, FilterType value sent, and whether it is chosen.
 */
public class LocalEventFilterBean {
	private String name;
	private String keyword;
	private boolean selected;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
