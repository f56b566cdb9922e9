package com.vallalia.travelplan.rely.com.yqritc.recyclerviewflexibledivider;

import android.graphics.drawable.Drawable;

/**
 * The same drawable for every divider: the theme's list divider when the builder gives none.
 */
class DrawableDividerProvider implements DrawableProvider {

    private final FlexibleDividerDecoration decoration;
    private final Drawable drawable;

    DrawableDividerProvider(FlexibleDividerDecoration decoration, Drawable drawable) {
        this.decoration = decoration;
        this.drawable = drawable;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }
}
