package com.vallalia.travelplan.model;

import android.widget.EditText;
import android.widget.TextView;

/**
 * A tag being edited on the add-tag page: its name, whether the user typed it (isNew) or picked it
 * from their tags at position, and the views showing and editing it.
 */
public class TagItem {

    public String name;
    public boolean isNew;
    public int position;
    public EditText editText;
    public TextView textView;
}
