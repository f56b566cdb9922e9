/*
 * Returns animation resource ids for page transitions, taking each field of the app's
 * AnimationType when it is non-zero and a platform animation otherwise.
 */
package com.lantalio.hy.util.animation;

/**
 * Page open and close animations; the app's AnimationType (set by HyInit) wins over the platform
 * defaults.
 */
public class HyAnimationUtil {

	private static HyAnimationUtil instance = new HyAnimationUtil();

	/**
	 * Starts as an all-zero table, so every getter returns its platform default until the app sets
	 * one.
	 */
	private AnimationType animationType = new AnimationType();

	public static HyAnimationUtil getInstance() {
		return instance;
	}

	public void setAnimationType(AnimationType animationType) {
		// Null is ignored and the previous table stays; a non-null table replaces the whole
		// object.
		if (animationType != null) {
			this.animationType = animationType;
		}
	}

	private static int or(int value, int def) {
		// 0 means unset: a slideOutTop of 0 gives fade_out.
		return value != 0 ? value : def;
	}

	public int slideInRight() {
		return or(animationType.slideInRight, android.R.anim.slide_in_left);
	}

	public int slideOutRight() {
		return or(animationType.slideOutRight, android.R.anim.slide_out_right);
	}

	public int slideInLeft() {
		return or(animationType.slideInLeft, android.R.anim.slide_in_left);
	}

	public int slideOutLeft() {
		return or(animationType.slideOutLeft, android.R.anim.slide_out_right);
	}

	public int slideInTop() {
		return or(animationType.slideInTop, android.R.anim.fade_in);
	}

	public int slideOutTop() {
		return or(animationType.slideOutTop, android.R.anim.fade_out);
	}

	public int slideInBottom() {
		return or(animationType.slideInBottom, android.R.anim.fade_in);
	}

	public int slideOutBottom() {
		return or(animationType.slideOutBottom, android.R.anim.fade_out);
	}

	public int slideInNone() {
		// 0 here means no animation.
		return 0;
	}

	public int slideOutNone() {
		return 0;
	}

	public int fadeStay() {
		// No platform fallback: stays 0 unless the app sets fadeStay.
		return animationType.fadeStay;
	}
}
