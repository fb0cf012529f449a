/*
 * A node in a region tree: a city name, a selection flag, and child areas of the same type, so
 * regions can nest to any depth through getAreas.
 */
package smartcity.businessui.bean;

import java.util.List;

public class BusinessRegion {
	private String city;
	private boolean isSelect;
	private List<BusinessRegion> areas;
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	public List<BusinessRegion> getAreas() {
		return areas;
	}
	public void setAreas(List<BusinessRegion> areas) {
		this.areas = areas;
	}
	
	
}
