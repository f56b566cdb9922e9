package com.vallalia.travelplan.emoj;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The text field of the reply bar on the "my comments" pages.
 */
public class EmojParrotContentEditView extends EmojContentEditView {

    public EmojParrotContentEditView(Context context) {
        super(context);
    }

    public EmojParrotContentEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
