/*
 * Text block that clips long content to a set number of lines and toggles between clipped and full
 * text with a shadow and an arrow icon. setText flags a re-measure. The next onMeasure first lays
 * the text out with no line limit; only if it exceeds maxCollapsedLines does it show the icon,
 * clip the text and measure again. Taps on the text or the icon flip the state through setExpanded
 * and report it to the ExpandListener, unless setResponseContentCallback has given content taps to
 * the listener. When expanded is true, the text is held to maxCollapsedLines and the shadow shows;
 * false removes the limit.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.listener.ExpandListener;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.inject.ViewInjector;
import com.vallalia.travelplan.view.selectabletext.SelectableTextView;

public class NtExpandAutoLinkContainer extends LinearLayout implements View.OnClickListener {

    @ViewInject(R.id.expandContent)
    protected SelectableTextView contentView;
    @ViewInject(R.id.expandContentShadow)
    protected ImageView contentShadow;
    @ViewInject(R.id.expandCollapse)
    protected ImageView collapseIcon;

    protected ExpandListener expandListener;
    protected boolean needsMeasure = false;
    /**
     * True is the clipped state: while it is set, setExpanded and onMeasure both limit the text to
     * maxCollapsedLines.
     */
    protected boolean expanded = true;
    //>>>>>是否拦截整个ContentView点击事件
    protected boolean responseContentEnabled;
    protected int maxCollapsedLines = 8; // 8 max visible lines when collapsed


    public NtExpandAutoLinkContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.atom_gl_nt_expand_auto_link, this);
        ViewInjector.inject(this);
        this.setOrientation(VERTICAL);
        contentView.setOnClickListener(this);// 点击可以观看较多行
        collapseIcon.setOnClickListener(this);// 点击收起
        contentView.setSelectListener(new ContentSelectListener(this));
    }

    public void setOnExpandViewClickListener(ExpandListener listener) {
        expandListener = listener;
    }

    public void setResponseContentCallback(boolean enabled) {
        responseContentEnabled = enabled;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // With content response on, a text tap goes only to the listener. Otherwise it falls
            // through and toggles like the icon.
            case R.id.expandContent:
                if (responseContentEnabled) {// 允许点击文本内容时，就处理
                    if (expandListener != null) {
                        expandListener.eOnContentClick(this);
                    }
                    break;
                }
                // otherwise fall through and toggle expansion
            case R.id.expandCollapse:
                // setExpanded returns true only when the icon is visible, so short text that never
                // showed the icon neither toggles nor notifies.
                if (collapseIcon.getVisibility() == VISIBLE && setExpanded(!expanded)) {
                    if (expandListener != null) {
                        expandListener.onExpand(this, expanded);
                    }
                }
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // show expanded content to check how many lines it has
        if (needsMeasure && getVisibility() != INVISIBLE) {
            // The flag is cleared first so the second super.onMeasure call below does not repeat
            // this check. Example with the default of 8: a 12-line text shows the icon, is clipped
            // to 8 lines and is measured again, while a 6-line text keeps the icon and shadow
            // gone.
            needsMeasure = false;
            setExpandVisibility(GONE);
            contentView.setMaxLines(Integer.MAX_VALUE);

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (contentView.getLineCount() > maxCollapsedLines) {
                if (expanded) {
                    contentView.setMaxLines(maxCollapsedLines); // update expand state and view
                }
                collapseIcon.setVisibility(VISIBLE);
                contentShadow.setVisibility(expanded ? VISIBLE : GONE);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Always stores the new state, but changes the views and returns true only while the icon is
     * visible.
     */
    public final boolean setExpanded(boolean newValue) {
        boolean updated = false;

        expanded = newValue;
        if (collapseIcon.getVisibility() == VISIBLE) {
            updated = true;
            collapseIcon.setImageResource(expanded ? R.drawable.cm_expand : R.drawable.cm_expand_p);
            contentShadow.setVisibility(expanded ? VISIBLE : GONE);
            contentView.setMaxLines(expanded ? maxCollapsedLines : Integer.MAX_VALUE);
        }

        return updated;
    }


    private void setExpandVisibility(int visibility) {
        contentShadow.setVisibility(visibility);
        collapseIcon.setVisibility(visibility);
    }

    public void setMaxCollapsedLines(int max) {
        maxCollapsedLines = max;
    }

    /**
     * Queues a line-count check for the next measure pass, so the icon's visibility follows the
     * new text.
     */
    public void setText(CharSequence charSequence) {
        needsMeasure = true;
        contentView.setText(charSequence);
    }
}
