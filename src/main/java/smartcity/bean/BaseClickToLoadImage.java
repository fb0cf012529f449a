/*
 * Holds one boolean flag, readable through isClickToLoadImage and settable through its setter.
 */
package smartcity.bean;

public class BaseClickToLoadImage {
	private boolean clickToLoadImage;

	public boolean isClickToLoadImage() {
		return clickToLoadImage;
	}

	public void setClickToLoadImage(boolean clickToLoadImage) {
		this.clickToLoadImage = clickToLoadImage;
	}
	
}
