package cn.welnovel.interpolator;

/**
 * 
 * @ClassName: EasingType 
 * @Description: 补间动画
 *
 */
public class EasingType {
	  public static enum Type{
	    /**
	     * Selects which end of the animation the easing curve acts on.
	     */
	    IN, OUT, INOUT
	  }
}
