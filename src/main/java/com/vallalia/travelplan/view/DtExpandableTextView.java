/*
 * Shows text that can be clamped to maxCollapsedLines with a toggle view. bindViews must run first
 * to inject the content and toggle views and listen to their clicks. setText then marks the view
 * for a fresh measure, and the next onMeasure measures at full length and shows the toggle only
 * when the text needs more lines than the limit. Clicks flip the state through applyExpanded,
 * which changes maxLines only while the toggle is visible. Going by the code, expanded true is the
 * clamped state and false shows every line.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.callback.OnExpandViewListener;
import com.vallalia.travelplan.dest.util.DtLog;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.inject.ViewInjector;

/**
 * The Class DtExpandableTextView.
 */
public class DtExpandableTextView extends FrameLayout implements View.OnClickListener {

    /** The content text view. */
    @ViewInject(id = R.id.expandContent)
    protected TextView contentText;

    /** The collapse view. */
    @ViewInject(id = R.id.expandCollapse, clickable = true)
    protected View collapseView;

    /** Needs measure */
    protected boolean needsMeasure = false;

    /** Reponse content click callback */
    protected boolean responding;

    /** Is expanded state */
    protected boolean expanded = true;

    /** Max line while collapsed */
    protected int maxCollapsedLines = 8;

    /** The listener. */
    protected OnExpandViewListener listener;

    public DtExpandableTextView(Context context) {
        super(context);
    }

    public DtExpandableTextView(Context context, AttributeSet attrs) {
        // Only this constructor registers the frame itself for clicks. With the other two, only
        // the views wired in bindViews react.
        super(context, attrs, 0);
        setOnClickListener(this);
    }

    public DtExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the OnExpandViewListener listener.
     *
     * @param l
     *            the listener
     */
    public void setOnExpandViewListener(OnExpandViewListener l) {
        this.listener = l;
    }

    public void setResponseContentCallback(boolean responding) {
        this.responding = responding;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // With responding set, a content click is reported and nothing toggles. Without it,
            // the case falls through to default, so the content toggles like the collapse view or
            // the frame.
            case R.id.expandContent:
                if (responding) {
                    if (listener != null) {
                        listener.onContentClick();
                    }
                    break;
                }
            default:
                // applyExpanded returns false while the toggle is hidden, so short text fires no
                // onToggle even though expanded still flips. onToggle receives the new value.
                if (applyExpanded(!expanded) && listener != null) {
                    listener.onToggle(expanded);
                }
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // needsMeasure is set only by setText. While the view is GONE it stays set, so the
        // deferred measure runs once the view is shown again.
        if (!needsMeasure || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        needsMeasure = false;
        // measure with all lines first to find out whether the collapse toggle is needed
        setCollapseVisibility(GONE);
        contentText.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: with maxCollapsedLines 8 and text wrapping to 12 lines, expanded true clamps it
        // to 8, shows the toggle and measures again at the smaller size. At 8 lines or fewer the
        // toggle stays GONE and every line shows.
        if (contentText.getLineCount() > maxCollapsedLines) {
            if (expanded) {
                contentText.setMaxLines(maxCollapsedLines);
            }
            setCollapseVisibility(VISIBLE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public final boolean applyExpanded(boolean expand) {
        boolean animateable = false;
        this.expanded = expand;
        try {
            if (collapseView != null && collapseView.getVisibility() == VISIBLE) {
                if (listener != null) {
                    listener.onExpand(collapseView, expanded);
                }
                // onExpand hears the new state before the line limit changes: true clamps to
                // maxCollapsedLines, false lifts the limit.
                contentText.setMaxLines(this.expanded ? maxCollapsedLines : Integer.MAX_VALUE);
                animateable = true;
            }
        } catch (NullPointerException e) {
            DtLog.log(e.getMessage());
        }
        return animateable;
    }

    private void setCollapseVisibility(int visibility) {
        collapseView.setVisibility(visibility);
    }

    /**
     * Binds the views.
     */
    public final void bindViews() {
        // setText and the measure pass rely on contentText and collapseView, which are only
        // assigned here.
        ViewInjector.inject(this);
        contentText.setOnClickListener(this);
        collapseView.setOnClickListener(this);
    }

    public void setMaxCollapsedLines(int maxLines) {
        // Setting the limit triggers no re-measure. The new value applies on the next measure
        // after setText or the next applyExpanded call.
        this.maxCollapsedLines = maxLines;
    }

    public void setText(CharSequence content) {
        needsMeasure = true;
        contentText.setText(content);
        setVisibility(content.length() == 0 ? GONE : VISIBLE);
    }

    @SuppressWarnings("deprecation")
    public void setTextAppearance(int resId) {
        // Resolves the style through the application context rather than this view's context.
        contentText.setTextAppearance(TravelApplication.getAppContext(), resId);
    }
}
