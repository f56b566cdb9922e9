/*
 * Sets a long-click and a click listener on the highlight's text view, replacing any set before,
 * and both share the selected flag. A long press highlights the whole text and reports it, and a
 * later tap removes the highlight.
 */
package com.vallalia.travelplan.view.selectabletext;

import android.view.View;

/**
 * Text selection in a SelectableTextView: a long press selects the whole text, shows it with the
 * Highlight and tells the SelectListener; a tap clears the selection.
 */
public class SelectionHelper {

    private final Highlight highlight;
    private SelectListener selectListener;
    private boolean selected;

    public SelectionHelper(final Highlight highlight) {
        this.highlight = highlight;
        highlight.getTextView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                CharSequence text = highlight.getTextView().getText();
                // Returning false on empty text leaves the long press unconsumed and nothing
                // selected.
                if (text == null || text.length() == 0) {
                    return false;
                }
                highlight.show(0, text.length());
                selected = true;
                if (selectListener != null) {
                    selectListener.onTextSelected(text.toString());
                }
                // Consuming the long press stops the view from also firing its click, which would
                // otherwise clear the selection at once.
                return true;
            }
        });
        highlight.getTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected) {
                    highlight.clear();
                    selected = false;
                }
            }
        });
    }

    public void setSelectListener(SelectListener listener) {
        this.selectListener = listener;
    }
}
