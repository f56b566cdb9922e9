package com.vallalia.travelplan.rely.com.yqritc.recyclerviewflexibledivider;

import android.support.v7.widget.RecyclerView;

/**
 * Whether the divider below the item at position is left out.
 */
public interface VisibilityProvider {

    boolean shouldHideDivider(int position, RecyclerView parent);
}
