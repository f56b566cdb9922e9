/*
 * Binds a note-type suggestion into a row. The name goes into the title through the inherited
 * word-segment helper. The subtitle view shows the subtitle text, or is removed from the layout
 * when there is none.
 */
package com.vallalia.travelplan.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.AdapterHolder;
import com.vallalia.travelplan.model.DestSuggest;
import com.vallalia.travelplan.utils.inject.ViewInject;

@LayoutInject(layout = R.layout.atom_gl_dest_search_suggest_note)
public class DestSearchSuggestNoteHolder extends AdapterHolder {

    @ViewInject(id = R.id.destSuggestTitle)
    protected TextView destSuggestTitle;

    @ViewInject(id = R.id.destSuggestSubTitle)
    protected TextView destSuggestSubTitle;

    public DestSearchSuggestNoteHolder(final View rootView) {
        super(rootView);
    }

    @Override
    public void onBind(final Context context, final int position, final DestSuggest destSugget, final DestSuggest nextPositionDestSugget, final DestSuggest previousPositionDestSugget) {
        setTextWithWordSegment(destSuggestTitle, destSugget.name);
        // TextUtils.isEmpty is true for both null and an empty string. The VISIBLE branch must
        // restore visibility because this view may have been set GONE for an earlier suggestion.
        if (TextUtils.isEmpty(destSugget.subTitle)) {
            destSuggestSubTitle.setVisibility(View.GONE);
        } else {
            destSuggestSubTitle.setVisibility(View.VISIBLE);
            destSuggestSubTitle.setText(destSugget.subTitle);
        }
    }
}
