/*
 * Exponential easing chosen by the EasingType given at construction; an unmatched type yields 0.
 * in pins time 0 to 0, and out pins time ≥ 1 to 1, where the raw powers would be off by about
 * 0.001.
 */
package cn.welnovel.interpolator;

import android.view.animation.Interpolator;

public class ExpoInterpolator implements Interpolator {

	private EasingType.Type type;

	public ExpoInterpolator(EasingType.Type type) {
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

	private float in(float time) {
		return (float) (time == 0 ? 0 : Math.pow(2, 10 * (time - 1)));
	}

	private float out(float time) {
		return (float) (time >= 1 ? 1 : -Math.pow(2, -10 * time) + 1);
	}

	private float inout(float time) {
		if (time == 0)
			return 0;
		if (time >= 1)
			return 1;
		if ((time /= 0.5) < 1)
			return (float) (0.5 * Math.pow(2, 10 * (time - 1)));
		// Here time is between 1 and 2, and --time shifts it back: 0.75 becomes 1.5, then 0.5,
		// giving 0.5 * (2 - 2^-5) = 0.984375.
		return (float) (0.5 * (-Math.pow(2, -10 * --time) + 2));
	}
}
