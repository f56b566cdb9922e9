package com.lantalio.hy.util.animation;

/**
 * Animation resources chosen by the app for opening and closing hybrid pages; 0 keeps the
 * default of HyAnimationUtil.
 */
public class AnimationType {
	public int slideInRight;
	public int slideOutRight;
	public int slideInLeft;
	public int slideOutLeft;
	public int slideInTop;
	public int slideOutTop;
	public int slideInBottom;
	public int slideOutBottom;
	public int fadeStay;
}
