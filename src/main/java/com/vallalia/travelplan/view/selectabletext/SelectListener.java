package com.vallalia.travelplan.view.selectabletext;

/**
 * Told what text the user selected in a SelectableTextView.
 */
public interface SelectListener {

    void onTextSelected(CharSequence content);
}
