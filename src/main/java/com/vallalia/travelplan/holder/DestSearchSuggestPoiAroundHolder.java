/*
 * Binds a suggestion as a single text row whose layout root is the title view itself, showing the
 * name with a left icon chosen by PoiTypeHelper from the suggestion's type.
 */
package com.vallalia.travelplan.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.AdapterHolder;
import com.vallalia.travelplan.helper.PoiTypeHelper;
import com.vallalia.travelplan.model.DestSuggest;

@LayoutInject(layout = R.layout.atom_gl_dest_search_suggest_poi_around)
public class DestSearchSuggestPoiAroundHolder extends AdapterHolder {

    protected TextView destSuggestTitle;

    public DestSearchSuggestPoiAroundHolder(final View rootView) {
        super(rootView);
        // The layout root must itself be a TextView; any other root makes this cast throw
        // ClassCastException.
        destSuggestTitle = (TextView) rootView;
    }

    @Override
    public void onBind(final Context context, final int position, final DestSuggest destSugget, final DestSuggest nextPositionDestSugget, final DestSuggest previousPositionDestSugget) {
        setTextWithWordSegment(destSuggestTitle, destSugget.name);
        // Only the left drawable is set; the zeros leave top, right and bottom empty.
        destSuggestTitle.setCompoundDrawablesWithIntrinsicBounds(PoiTypeHelper.getInstance().getIconRes(destSugget.type), 0, 0, 0);
    }
}
