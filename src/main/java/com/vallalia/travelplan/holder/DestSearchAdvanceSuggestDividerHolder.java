/*
 * Divider row holder: the annotation ties it to the divider layout, and it adds no fields or
 * binding of its own.
 */
package com.vallalia.travelplan.holder;

import android.view.View;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.AdapterHolder;

@HolderLayout(value = R.layout.atom_gl_dest_search_advance_suggest_divider)
public class DestSearchAdvanceSuggestDividerHolder extends AdapterHolder {

    public DestSearchAdvanceSuggestDividerHolder(View convertView) {
        super(convertView);
    }
}
