/*
 * Bounce easing curve: getInterpolation dispatches on the EasingType given at construction and
 * returns 0 for any other value, including null. out is four parabolic segments, in mirrors it as
 * 1 - out(1 - t), and inout runs in and then out, each at half height.
 */
package cn.welnovel.interpolator;

import android.view.animation.Interpolator;

public class BounceInterpolator implements Interpolator {
	
	private EasingType.Type type;

	  public BounceInterpolator(EasingType.Type type) {
	    this.type = type;
	  }

	  public float getInterpolation(float time) {

	    if (type == EasingType.Type.IN) {
	      return in(time);
	    } else if (type == EasingType.Type.OUT) {
	      return out(time);
	    } else if (type == EasingType.Type.INOUT) {
	      return inout(time);
	    }

	    return 0;
	  }

	  private float out(float time) {
	    if (time < 1 / 2.75) {
	      return 7.5625f * time * time;
	    } else if (time < 2 / 2.75) {
	      time -= 1.5 / 2.75;
	      return 7.5625f * time * time + .75f;
	    } else if (time < 2.5 / 2.75) {
	      time -= 2.25 / 2.75;
	      return 7.5625f * time * time + .9375f;
	    } else {
	      // At time 1 this leaves 0.125/2.75; 7.5625 times its square is 0.015625, which lands
	      // exactly on 1.
	      time -= 2.625 / 2.75;
	      return 7.5625f * time * time + .984375f;
	    }
	  }

	  private float in(float time) {
	    return 1f - out(1f - time);
	  }

	  private float inout(float time) {
	    if (time < .5f) {
	      return in(time * 2) * .5f;
	    } else {
	      return out(time * 2 - 1f) * .5f + .5f;
	    }
	  }

}
