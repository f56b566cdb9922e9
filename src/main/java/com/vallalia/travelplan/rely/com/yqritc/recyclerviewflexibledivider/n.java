package com.vallalia.travelplan.rely.com.yqritc.recyclerviewflexibledivider;

import android.content.Context;

/**
 * HorizontalDividerItemDecoration.Builder under the short names some list screens call:
 * a(color), a(provider) for the color, visibility or margin provider, a(left, right) margin,
 * a() showFirstDivider,
 * b() showLastDivider, b(size), c(sizeResId), d(marginResId), and c() or d() build.
 */
public class n extends HorizontalDividerItemDecoration.Builder {

    public n(Context context) {
        super(context);
    }

    public n a(int color) {
        color(color);
        return this;
    }

    public n a(ColorProvider provider) {
        colorProvider(provider);
        return this;
    }

    public n a(VisibilityProvider provider) {
        visibilityProvider(provider);
        return this;
    }

    public n a(OffsetProvider provider) {
        marginProvider(provider);
        return this;
    }

    public n a() {
        showFirstDivider();
        return this;
    }

    public n b() {
        showLastDivider();
        return this;
    }

    public n b(int size) {
        size(size);
        return this;
    }

    public n c(int sizeResId) {
        sizeResId(sizeResId);
        return this;
    }

    public n a(int leftMargin, int rightMargin) {
        margin(leftMargin, rightMargin);
        return this;
    }

    public n d(int marginResId) {
        marginResId(marginResId);
        return this;
    }

    public HorizontalDividerItemDecoration d() {
        return build();
    }

    public HorizontalDividerItemDecoration c() {
        return build();
    }
}
