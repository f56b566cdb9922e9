/*
 * Shows the suggestion name as plain text in a "more" row whose root view is the title TextView.
 */
package com.vallalia.travelplan.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.AdapterHolder;
import com.vallalia.travelplan.model.DestSuggest;

@HolderLayout(value = R.layout.atom_gl_dest_search_suggest_more)
public class DestSearchSuggestMoreHolder extends AdapterHolder {

    protected TextView destSuggestTitle;

    public DestSearchSuggestMoreHolder(View convertView) {
        super(convertView);
        // The cast needs the more-row layout to have a TextView as its root.
        destSuggestTitle = (TextView) convertView;
    }

    @Override
    public void onBind(Context context, int index, DestSuggest destSuggest, DestSuggest prevSuggest, DestSuggest nextSuggest) {
        destSuggestTitle.setText(destSuggest.name);
    }
}
