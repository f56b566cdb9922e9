/*
 * Inflates an expandable body layout into the inherited ExpandableTextView and routes clicks on
 * both the content and the toggle label to one handler. A click acts only while the toggle label
 * is visible. Each click flips expanded and switches the max line count, label text and right-hand
 * drawable together.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.inject.ViewInjector;

public class CtExpandableTextView extends ExpandableTextView {

    @ViewInject(id = R.id.expandCollapseText)
    protected TextView expandCollapseText;

    public CtExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.atom_gl_ct_body_content, this);
        // Must follow inflate, because the injected fields are looked up in the inflated layout.
        ViewInjector.inject(this);
        contentView.setOnClickListener(this);
        expandCollapseText.setOnClickListener(this);
    }

    @Override
    protected final void setCollapseVisibility(int visibility) {
        // Final, so subclasses cannot change how the toggle is shown or hidden.
        expandCollapseText.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        if (expandCollapseText.getVisibility() == View.VISIBLE) {
            // Max lines, label and drawable are all chosen from the new value, so they stay
            // consistent with each other.
            expanded = !expanded;
            contentView.setMaxLines(expanded ? maxCollapsedLines : Integer.MAX_VALUE);
            expandCollapseText.setText(expanded ? R.string.atom_gl_ctExpand : R.string.atom_gl_ctCollapse);
            expandCollapseText.setCompoundDrawablesWithIntrinsicBounds(0, 0, expanded ? R.drawable.atom_gl_ct_expand : R.drawable.atom_gl_ct_collapse, 0);
        }
    }

}
