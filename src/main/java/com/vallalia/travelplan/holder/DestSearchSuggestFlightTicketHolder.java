/*
 * Sets the title of this row, the root TextView, to the suggestion name using
 * setTextWithWordSegment from AdapterHolder.
 */
package com.vallalia.travelplan.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.AdapterHolder;
import com.vallalia.travelplan.model.DestSuggest;

@HolderLayout(value = R.layout.atom_gl_dest_search_suggest_flight_ticket)
public class DestSearchSuggestFlightTicketHolder extends AdapterHolder {

    protected TextView destSuggestTitle;

    public DestSearchSuggestFlightTicketHolder(View convertView) {
        super(convertView);
        // The layout root must be a TextView, since it is cast and used as the title.
        destSuggestTitle = (TextView) convertView;
    }

    @Override
    public void onBind(Context context, int index, DestSuggest destSuggest, DestSuggest prevSuggest, DestSuggest nextSuggest) {
        setTextWithWordSegment(destSuggestTitle, destSuggest.name);
    }
}
