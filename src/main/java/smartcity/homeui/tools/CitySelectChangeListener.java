/*
 * Callback that tells a listener a City was selected or deselected.
 */
package smartcity.homeui.tools;

import smartcity.homeui.bean.City;

public interface CitySelectChangeListener {
	public void CitySelectChange(City city, boolean isSelect);
}
