package com.vallalia.travelplan;

/**
 * Attribute sets of the common views, read by index (see res/values/core_part.xml).
 */
public class CommonViewStyleables {
    public static final int[] CircleImageView = R.styleable.CircleImageView;
    public static final int[] TpCityItem = R.styleable.TpCityItem;
    public static final int[] SelectableTextView = R.styleable.SelectableTextView;
    public static final int[] atom_gl_Gum = R.styleable.atom_gl_Gum;
}
