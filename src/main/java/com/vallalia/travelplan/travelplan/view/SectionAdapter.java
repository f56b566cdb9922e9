package com.vallalia.travelplan.travelplan.view;

/**
 * A list adapter whose rows include section headers, which a pinned list keeps on top.
 */
public interface SectionAdapter {

    boolean isSectionPosition(int position);
}
