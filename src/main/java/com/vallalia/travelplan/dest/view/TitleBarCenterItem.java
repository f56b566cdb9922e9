/*
 * Fills the middle slot of a title bar with either a single-line text or a caller-supplied view;
 * the mode given at construction picks which, and it cannot change afterwards. Most setters only
 * store values in fields. refresh() empties the frame and adds back one child built from those
 * fields, so settings changed after a refresh show only once refresh() runs again. In text mode,
 * onMeasure then steps the text size down from the maximum until the text fits the width or the
 * minimum is reached.
 */
package com.vallalia.travelplan.dest.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The middle of the title bar: a one-line title (mode 0) or a custom view (mode 1). The title is
 * drawn at the max text size, shrinking toward the min size when it does not fit. Setters take
 * effect on refresh().
 */
public class TitleBarCenterItem extends FrameLayout {

    /**
     * Only the value 1 selects custom-view mode; 0, the one-argument default, and any other value
     * all act as title mode.
     */
    private final int mode;
    private final TextView titleView;
    private CharSequence content;
    private float minTextSize = 14;
    private float maxTextSize = 18;
    private int innerGravity = Gravity.CENTER;
    private View customView;
    private int customWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int customHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public TitleBarCenterItem(Context context) {
        this(context, 0);
    }

    public TitleBarCenterItem(Context context, int mode) {
        super(context);
        this.mode = mode;
        titleView = new TextView(context);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Overwritten by innerGravity on each refresh(); the end ellipsis shows when the text
        // still overflows at the minimum size.
        titleView.setGravity(Gravity.CENTER);
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }

    public void setTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitleMinTextSize(float size) {
        minTextSize = size;
    }

    public void setTitleMaxTextSize(float size) {
        maxTextSize = size;
    }

    public void setInnerGravity(int gravity) {
        innerGravity = gravity;
    }

    public void setCustomView(View view) {
        customView = view;
    }

    public void setCustomViewSize(int width, int height) {
        customWidth = width;
        customHeight = height;
    }

    /** Puts the title, or the custom view, in the item with the current settings. */
    public void refresh() {
        // Clearing first keeps repeated refresh() calls from stacking children, so the frame holds
        // at most one view.
        removeAllViews();
        if (mode == 1) {
            if (customView != null) {
                // A view can have only one parent, and adding it while it is still attached
                // elsewhere throws, so any previous parent lets go of it first.
                if (customView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) customView.getParent()).removeView(customView);
                }
                addView(customView, new LayoutParams(customWidth, customHeight, innerGravity));
            }
        } else {
            titleView.setText(content);
            // Reset to the maximum on each refresh; onMeasure shrinks it again when needed.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, maxTextSize);
            titleView.setGravity(innerGravity);
            addView(titleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, innerGravity));
        }
    }

    public void refreshTitle() {
        refresh();
    }

    public void update() {
        refresh();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs only in title mode, only once refresh() has attached the title, and only when
        // content is set.
        if (mode != 1 && content != null && titleView.getParent() == this) {
            int available = getMeasuredWidth() - titleView.getPaddingLeft() - titleView.getPaddingRight();
            if (available > 0) {
                float size = maxTextSize;
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                // Example: max 18 and min 14. If the text is too wide at 18 and at 17 but fits at
                // 16, the loop ends at 16. If it never fits, it stops at 14 and the ellipsis cuts
                // the rest.
                while (size > minTextSize && titleView.getPaint().measureText(content.toString()) > available) {
                    size -= 1;
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                }
                // Measures again so the frame and the title take their sizes from the final text
                // size, not from the first pass.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }
}
