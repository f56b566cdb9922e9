package com.vallalia.travelplan;

/**
 * Attribute sets of the settings and progress views, read by index (see
 * res/values/core_part.xml).
 */
public class StyleableAttrs {
    public static final int[] CmCircleProgressView = R.styleable.CmCircleProgressView;
    public static final int[] MiOptions = R.styleable.MiOptions;
    public static final int[] MiSection = R.styleable.MiSection;
}
