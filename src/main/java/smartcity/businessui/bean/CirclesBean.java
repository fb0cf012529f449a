package smartcity.businessui.bean;

/**
 * One business circle of SmartTour/GetCircleList ({CircleId, Name}); select is set on the phone.
 */
public class CirclesBean {
	private int CircleId;
	private String Name;
	private boolean select;

	public int getCircleId() {
		return CircleId;
	}

	public void setCircleId(int circleId) {
		this.CircleId = circleId;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
