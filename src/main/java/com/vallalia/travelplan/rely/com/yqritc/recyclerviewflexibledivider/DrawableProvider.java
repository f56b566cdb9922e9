package com.vallalia.travelplan.rely.com.yqritc.recyclerviewflexibledivider;

import android.graphics.drawable.Drawable;

/**
 * Drawable each divider is drawn with.
 */
public interface DrawableProvider {

    Drawable getDrawable();
}
