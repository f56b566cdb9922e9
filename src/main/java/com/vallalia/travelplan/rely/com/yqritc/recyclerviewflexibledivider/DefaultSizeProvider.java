package com.vallalia.travelplan.rely.com.yqritc.recyclerviewflexibledivider;

/**
 * Size used in COLOR mode when the builder gives none: 2 pixels for every divider.
 */
class DefaultSizeProvider implements SizeProvider {

    private static final int DEFAULT_SIZE = 2;

    private final FlexibleDividerDecoration decoration;

    DefaultSizeProvider(FlexibleDividerDecoration decoration) {
        this.decoration = decoration;
    }

    @Override
    public int getSize(int position) {
        return DEFAULT_SIZE;
    }
}
