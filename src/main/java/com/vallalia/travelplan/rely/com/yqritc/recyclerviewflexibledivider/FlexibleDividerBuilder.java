/*
 * Gathers the providers and flags a divider decoration is built from. Each setter stores a
 * provider or flag and returns the builder typed as the subclass T, so chains keep the subclass's
 * own methods. Calling a setter again replaces the provider it set before, and the first and last
 * divider flags can only be switched on.
 */
package com.vallalia.travelplan.rely.com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/**
 * Collects the settings of a FlexibleDividerDecoration: how the divider is drawn (paint, color or
 * drawable, see the decoration's precedence), its size, and whether the first and last items get
 * one. Each setter returns the builder itself.
 */
public class FlexibleDividerBuilder<T extends FlexibleDividerBuilder> {

    protected final Context context;
    protected final Resources resources;
    protected PaintProvider paintProvider;
    protected ColorProvider colorProvider;
    protected DrawableProvider drawableProvider;
    protected SizeProvider sizeProvider;
    protected OffsetProvider offsetProvider;
    protected VisibilityProvider visibilityProvider;
    /**
     * Both default to false: the first and last items get no divider unless asked.
     */
    protected boolean showFirstDivider = false;
    protected boolean showLastDivider = false;

    /**
     * resources is read once here, so context must be non-null.
     */
    public FlexibleDividerBuilder(Context context) {
        this.context = context;
        this.resources = context.getResources();
    }

    /**
     * The provider hands back this same Paint object, so later changes to it show in the dividers.
     */
    @SuppressWarnings("unchecked")
    public T paint(final Paint paint) {
        this.paintProvider = new PaintProvider() {
            @Override
            public Paint getPaint() {
                return paint;
            }
        };
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T color(final int color) {
        // Wraps the single color in a provider, so color and colorProvider overwrite each other
        // and the last call wins.
        return colorProvider(new ColorProvider() {
            @Override
            public int getColor(int position) {
                return color;
            }
        });
    }

    @SuppressWarnings("unchecked")
    public T colorProvider(ColorProvider provider) {
        this.colorProvider = provider;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T drawable(final Drawable drawable) {
        this.drawableProvider = new DrawableProvider() {
            @Override
            public Drawable getDrawable() {
                return drawable;
            }
        };
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T size(final int size) {
        this.sizeProvider = new SizeProvider() {
            @Override
            public int getSize(int position) {
                return size;
            }
        };
        return (T) this;
    }

    /**
     * Resolves the dimension resource to whole pixels, then sets a fixed size as size does.
     */
    public T sizeResId(int sizeId) {
        return size(resources.getDimensionPixelSize(sizeId));
    }

    @SuppressWarnings("unchecked")
    public T visibilityProvider(VisibilityProvider provider) {
        this.visibilityProvider = provider;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T showFirstDivider() {
        this.showFirstDivider = true;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T showLastDivider() {
        this.showLastDivider = true;
        return (T) this;
    }
}
