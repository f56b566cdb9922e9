package com.vallalia.travelplan.rely.com.yqritc.recyclerviewflexibledivider;

/**
 * Thickness in pixels of the divider of each group (adapter position, or grid row).
 */
public interface SizeProvider {

    int getSize(int position);
}
