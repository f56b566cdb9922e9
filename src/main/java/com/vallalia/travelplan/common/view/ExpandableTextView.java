/*
 * A text view that shows a set number of lines (4 by default) while collapsed and all lines while
 * expanded, switching between them through maxLines. Measuring caches the collapsed and expanded
 * heights. When the text has more lines than the collapsed count, it shows an expand or collapse
 * label and icon on expandButton, or a bottom drawable on the text itself if there is no button.
 */
package com.vallalia.travelplan.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.vallalia.travelplan.R;

public class ExpandableTextView extends TextView {
	private boolean expanded = false;
	private int expandedHeight, collapsedHeight, measuredWidth, collapsedMaxLines = 4;
	private long animationDuration = 400;
	private boolean measured, forcedState;
	public TextView expandButton;

	public ExpandableTextView(final Context context) {
		super(context);
	}

	public ExpandableTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpandableTextView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// On the first pass, the size left by the previous measure is kept as the expanded size,
		// then the text is measured again with the collapsed line limit.
		if (!measured) {
			measuredWidth = getMeasuredWidth();
			expandedHeight = getMeasuredHeight();
			setMaxLines(collapsedMaxLines);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			collapsedHeight = getMeasuredHeight();
			measured = true;
			setMeasuredDimension(measuredWidth, expanded ? expandedHeight : collapsedHeight);
		} else if (null != getTag() && !forcedState) {
			setTag(null);
			measuredWidth = getMeasuredWidth();
			final int lineHeight = getLineHeight();
			expandedHeight = getLineCount() * lineHeight + 1;
			collapsedHeight = lineHeight * collapsedMaxLines + 1;
			setMeasuredDimension(measuredWidth, expanded ? expandedHeight : collapsedHeight);
		}
		if (getLineCount() > collapsedMaxLines) {
			if (null != expandButton) {
				expandButton.setText(expanded ? R.string.atom_gl_ctCollapse : R.string.atom_gl_ctExpand);
				expandButton.setVisibility(VISIBLE);
				expandButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, expanded ? R.drawable.atom_gl_ct_collapse : R.drawable.atom_gl_ct_expand, 0);
			} else {
				setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, expanded ? R.drawable.cm_expand_p : R.drawable.cm_expand);
			}
		} else if (null != expandButton) {
			expandButton.setVisibility(GONE);
			expandButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		} else {
			setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Treats min lines as the collapsed line count; TextView's own minimum is left unchanged.
	 */
	@Override
	public void setMinLines(final int minlines) {
		collapsedMaxLines = minlines;
	}

	public final void toggle() {
		// Does nothing while forcedState is set; setExpanded clears it.
		if (expanded) {
			if (!forcedState) {
				setMaxLines(collapsedMaxLines);
				expanded = false;
			}
		} else {
			if (!forcedState) {
				setMaxLines(Integer.MAX_VALUE);
				expanded = true;
			}
		}
	}

	public void setExpanded(final boolean expanded) {
		this.expanded = expanded;
		forcedState = false;
		setMaxLines(expanded ? Integer.MAX_VALUE : collapsedMaxLines);
	}

	public void setAnimationDuration(final long duration) {
		animationDuration = duration;
	}
}
