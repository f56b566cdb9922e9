/*
 * An expandable text block made of a text view and a toggle button. setText raises pendingMeasure.
 * The next measure while not INVISIBLE counts the full lines, and if there are more than
 * maxCollapsedLines it shows the toggle and clamps the text when expanded is true. Tapping the
 * toggle, or the text when responseContent is false, flips expanded. It then updates the label,
 * icon and line limit, tells the listener, and logs a statistic when expanded becomes false. In
 * this code, expanded being true goes with the clamped, short display.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.listener.ExpandListener;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.inject.ViewInjector;

public class SaBestPathRouteContainer extends LinearLayout implements View.OnClickListener {

    @ViewInject(R.id.expandContent)
    protected TextView expandContent;
    @ViewInject(R.id.expandCollapse)
    protected TextView expandCollapse;

    protected ExpandListener expandClickListener;

    /**
     * When true, taps on the text go to the listener's content callback instead of toggling.
     */
    protected boolean responseContent;

    /**
     * Raised by setText and cleared by the first measure pass that runs while the view is not
     * INVISIBLE.
     */
    protected boolean pendingMeasure = false;

    /**
     * Starts true, which onMeasure and onClick treat as showing at most maxCollapsedLines lines.
     */
    protected boolean expanded = true;

    /**
     * A change takes effect on the next toggle, or on the next measure after setText.
     */
    protected int maxCollapsedLines = 3;

    public SaBestPathRouteContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.atom_gl_sa_best_path_route, this);
        ViewInjector.inject(this);
        setOrientation(VERTICAL);
        expandContent.setOnClickListener(this);
        expandCollapse.setOnClickListener(this);
    }

    public void setOnExpandViewClickListener(ExpandListener expandClickListener) {
        this.expandClickListener = expandClickListener;
    }

    public void setResponseContentCallback(boolean responseContent) {
        this.responseContent = responseContent;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.expandContent:
                // With responseContent false there is no break, so control falls into the toggle
                // case and a tap on the text acts like the button.
                if (responseContent) {
                    if (expandClickListener != null) {
                        expandClickListener.eOnContentClick(this);
                    }
                    break;
                }
            case R.id.expandCollapse:
                // The flag, the views and the listener are updated only while the button is
                // visible.
                boolean isCall = false;
                if (expandCollapse.getVisibility() == VISIBLE) {
                    expanded = !expanded;
                    expandCollapse.setText(expanded ? R.string.atom_gl_saBestPathRouteExpand : R.string.atom_gl_saBestPathRouteCollapse);
                    expandCollapse.setCompoundDrawablesWithIntrinsicBounds(0, 0, expanded ? R.drawable.atom_gl_ct_expand : R.drawable.atom_gl_ct_collapse, 0);
                    // With the default of 3, true clamps the text to 3 lines and false lifts the
                    // limit.
                    expandContent.setMaxLines(expanded ? maxCollapsedLines : Integer.MAX_VALUE);
                    isCall = true;
                }
                if (isCall && expandClickListener != null) {
                    expandClickListener.onExpand(this, expanded);
                }

                // Logged only on a real toggle that leaves expanded false, the display with no
                // line limit.
                if (isCall && !expanded) {
                    if (getContext() != null) {
                        StatisticsLogger.log(
                                47,
                                "2",
                                1);
                    }
                }
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (pendingMeasure && getVisibility() != INVISIBLE) {
            pendingMeasure = false;
            // The toggle is hidden and the limit lifted, so the first pass counts every line of
            // the text.
            setCollapseVisibility(GONE);
            expandContent.setMaxLines(Integer.MAX_VALUE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Example: 5 lines against a limit of 3 clamps to 3 (only if expanded is true) and
            // shows the toggle. With 3 lines or fewer, the toggle stays GONE and the text stays
            // unlimited.
            if (expandContent.getLineCount() > maxCollapsedLines) {
                if (expanded) {
                    expandContent.setMaxLines(maxCollapsedLines);
                }
                setCollapseVisibility(VISIBLE);
                // A second pass is needed because the clamp and the now visible toggle change the
                // height.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void setCollapseVisibility(int visibility) {
        expandCollapse.setVisibility(visibility);
    }

    public void setMaxCollapsedLines(int maxCollapsedLines) {
        this.maxCollapsedLines = maxCollapsedLines;
    }

    public void setText(CharSequence spannable) {
        // The flag is raised before the text changes, so the next measure checks the new line
        // count.
        pendingMeasure = true;
        expandContent.setText(spannable);
    }
}
