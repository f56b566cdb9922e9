package com.vallalia.travelplan.rely.com.yqritc.recyclerviewflexibledivider;

import android.support.v7.widget.RecyclerView;

/**
 * Left and right margins in pixels of the divider below the item at position.
 */
public interface OffsetProvider {

    int dividerLeftMargin(int position, RecyclerView parent);

    int dividerRightMargin(int position, RecyclerView parent);
}
