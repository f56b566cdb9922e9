/*
 * Shows a description cut to maxLines (8 by default), with a toggle below it when the text runs
 * longer. setText flags needsMeasure, and the next onMeasure measures the text at full length to
 * decide whether the toggle is shown. Here expanded being true means the text is limited to
 * maxLines. Taps flip that state through applyExpanded, which tells the ExpandListener only when
 * the toggle is visible. With responseContent on, taps on the text go to eOnContentClick instead
 * of toggling.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.listener.ExpandListener;
import com.vallalia.travelplan.dest.log.Logger;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.inject.ViewInjector;

public class PoiFeatureDescContainer extends ConstraintLayout implements View.OnClickListener {

    public PoiFeatureDescContainer(Context context) {
        super(context);
    }

    public PoiFeatureDescContainer(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Only this constructor makes the container itself clickable; taps on it fall to the
        // default branch and toggle.
        setOnClickListener(this);
    }

    public PoiFeatureDescContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnExpandViewClickListener(ExpandListener listener) {
        expandListener = listener;
    }

    public void setResponseContentCallback(boolean callback) {
        responseContent = callback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.expandContent:
                // Without responseContent, a tap on the text falls through and toggles like any
                // other tap.
                if (responseContent) {
                    if (expandListener != null) {
                        expandListener.eOnContentClick(this);
                    }
                    break;
                }
            default:
                if (applyExpanded(!expanded)) {
                    if (expandListener != null) {
                        expandListener.onExpand(this, expanded);
                    }
                }
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs here because the child views exist only after inflation finishes.
        ViewInjector.inject(this);

        contentView.setOnClickListener(this);
        collapseView.setOnClickListener(this);
        // In the limited state, the toggle gets bottom padding of half the text's extra line
        // spacing.
        collapseView.setPadding(0, 0, 0, expanded ? ((int) contentView.getLineSpacingExtra()) / 2 : 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures normally unless setText has asked for a line count and the view is shown; while
        // GONE, needsMeasure stays set for the next visible pass.
        if (!needsMeasure || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            needsMeasure = false;

            // Measures first with no line limit and the toggle hidden to get the real line count.
            // Example: 12 lines with maxLines 8 and expanded true clamp to 8 lines, show the
            // toggle and measure again; 5 lines keep the toggle GONE and the text in full.
            setCollapseVisibility(GONE);
            contentView.setMaxLines(Integer.MAX_VALUE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            final int realLines = contentView.getLineCount();
            if (realLines > maxLines) {
                if (expanded) {
                    contentView.setMaxLines(maxLines);
                }
                setCollapseVisibility(VISIBLE);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    private boolean applyExpanded(boolean expand) {
        boolean applyChanged = false;
        // The new state is stored even when the toggle is hidden, but the views change and true is
        // returned only while the toggle is visible. A NullPointerException is logged and yields
        // false.
        expanded = expand;

        try {
            if (collapseView != null && collapseView.getVisibility() == VISIBLE) {
                contentView.setMaxLines(expanded ? maxLines : Integer.MAX_VALUE);
                collapseView.setText(expanded ? R.string.atom_gl_poiFeatureDescExpand : R.string.atom_gl_poiFeatureDescCollapse);
                collapseView.setCompoundDrawablesWithIntrinsicBounds(0, 0, expanded ? R.drawable.atom_gl_ct_expand : R.drawable.atom_gl_ct_collapse, 0);
                collapseView.setPadding(0, 0, 0, expanded ? (((int) contentView.getLineSpacingExtra()) / 2) : 0);
                applyChanged = true;
            }
        } catch (NullPointerException e) {
            Logger.error(e.getMessage());
        }

        return applyChanged;
    }

    private void setCollapseVisibility(int visibility) {
        collapseView.setVisibility(visibility);
    }

    public void setMaxCollapsedLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public void setText(CharSequence text){
        needsMeasure=true;
        contentView.setText(text);
        // An empty text hides the whole container.
        setVisibility(text.length() == 0 ? GONE : VISIBLE);
    }

    public void setTextAppearance(int appearance){
        // Uses the form of setTextAppearance that takes a Context, passing the application
        // context.
        contentView.setTextAppearance(TravelApplication.getAppContext(),appearance);
    }

    protected boolean needsMeasure = false;
    protected boolean responseContent;
    @ViewInject(R.id.expandContent)
    protected TextView contentView;
    @ViewInject(R.id.expandCollapse)
    protected TextView collapseView;
    protected boolean expanded = true;
    protected int maxLines = 8;
    protected ExpandListener expandListener;
}
