/*
 * Lets an implementing class switch its debug behaviour on or off.
 */
package smartcity.view.WheelPicker;

public interface IDebug {
	public void setDebug(boolean debug);
}
