package smartcity.businessui.bean;

/**
 * One entry of the sort and filter popups.
 */
public class SortBean {
	private String itemName;
	private boolean select;

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
