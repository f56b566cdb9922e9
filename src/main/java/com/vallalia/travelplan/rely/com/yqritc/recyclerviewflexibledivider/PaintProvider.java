package com.vallalia.travelplan.rely.com.yqritc.recyclerviewflexibledivider;

import android.graphics.Paint;

/**
 * Paint each divider line is drawn with.
 */
public interface PaintProvider {

    Paint getPaint();
}
