/*
 * Shows a text block that can be clamped to a line limit, with an optional icon that toggles the
 * clamp. setText marks the view for remeasure, and the next onMeasure lays the text out unclamped
 * to count its lines. It clamps the text and shows the icon only when the count exceeds
 * maxCollapsedLines. Clicks on the text, the icon or the view itself go through onClick, which
 * either reports a content click or flips the clamp through applyExpanded and notifies the
 * ExpandListener. bindViews must run before setText, since it assigns the injected views that
 * setText uses.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.callback.ExpandListener;
import com.vallalia.travelplan.dest.util.Logger;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.inject.ViewInjector;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    protected boolean needsMeasure = false;
    /**
     * Despite the name, true means the text is clamped to maxCollapsedLines and false means it
     * shows every line; onMeasure and applyExpanded both read it this way.
     */
    protected boolean expanded = true;
    protected boolean contentClickEnabled;
    protected int maxCollapsedLines = 8;

    @ViewInject(id = R.id.expandContent)
    protected TextView contentView;

    @ViewInject(id = R.id.expandCollapse, optional = true)
    protected ImageView collapseView;

    protected ExpandListener expandListener;

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Only this constructor makes clicks on the layout itself reach onClick; with the other
        // two, only the children wired in bindViews do.
        this.setOnClickListener(this);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnExpandViewClickListener(ExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    public void setResponseContentCallback(boolean respond) {
        this.contentClickEnabled = respond;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.expandContent:
                if (this.contentClickEnabled) {
                    if (null != expandListener) {
                        expandListener.eOnContentClick(this);
                    }
                    break;
                }
                // 不响应内容点击时，按展开/收起处理
            default:
                // The flag flips either way, but the listener hears about a toggle only when
                // applyExpanded applied it, which needs the icon to exist and be visible.
                if (applyExpanded(!this.expanded) && null != expandListener) {
                    expandListener.onExpand(this, this.expanded);
                }
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!this.needsMeasure || getVisibility() == View.GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            this.needsMeasure = false;
            setCollapseVisibility(View.GONE);
            // Lines are first unlimited so getLineCount reports the full length; for 12 lines and
            // a limit of 8, the text is clamped to 8 if the flag is true, the icon is shown, and
            // the layout is measured again with the new sizes.
            contentView.setMaxLines(Integer.MAX_VALUE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (contentView.getLineCount() > maxCollapsedLines) {
                if (this.expanded) {
                    contentView.setMaxLines(maxCollapsedLines);
                }
                setCollapseVisibility(View.VISIBLE);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    public final boolean applyExpanded(boolean val) {
        this.expanded = val;
        try {
            // The icon is visible only after onMeasure found more lines than the limit, so short
            // text leaves the line limit and icon image unchanged and returns false.
            if (null != collapseView && collapseView.getVisibility() == View.VISIBLE) {
                this.collapseView.setImageResource(this.expanded ? R.drawable.cm_expand : R.drawable.cm_expand_p);
                this.contentView.setMaxLines(this.expanded ? maxCollapsedLines : Integer.MAX_VALUE);
                return true;
            }
        } catch (NullPointerException e) {
            Logger.error(e.getMessage());
        }
        return false;
    }

    protected void setCollapseVisibility(int visibility) {
        if (null != this.collapseView) {
            this.collapseView.setVisibility(visibility);
        }
    }

    public final void bindViews() {
        ViewInjector.inject(this);
        this.contentView.setOnClickListener(this);
        if (null != this.collapseView) {
            this.collapseView.setOnClickListener(this);
        }
    }

    public void setMaxCollapsedLines(int lines) {
        this.maxCollapsedLines = lines;
    }

    public void setText(CharSequence text) {
        this.needsMeasure = true;
        this.contentView.setText(text);
        // An empty text hides the whole view, and a null text throws at length().
        this.setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setTextAppearance(int resId) {
        this.contentView.setTextAppearance(TravelApplication.appContext(), resId);
    }

}
