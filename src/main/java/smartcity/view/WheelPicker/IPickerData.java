/*
 * Gives the string an item shows as its text in a picker view.
 */
package smartcity.view.WheelPicker;

public interface IPickerData {
	public String getPickerViewText();
}
