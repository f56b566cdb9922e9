package com.vallalia.travelplan.rely.com.yqritc.recyclerviewflexibledivider;

/**
 * Color of the divider of each group (adapter position, or grid row).
 */
public interface ColorProvider {

    int getColor(int position);
}
