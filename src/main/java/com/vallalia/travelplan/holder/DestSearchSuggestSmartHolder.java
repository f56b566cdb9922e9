/*
 * Binds a smart-type suggestion: its name fills the title through the inherited word-segment
 * helper. The subtitle is shown with its text, or hidden with GONE when missing.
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

@LayoutInject(layout = R.layout.atom_gl_dest_search_suggest_smart)
public class DestSearchSuggestSmartHolder extends AdapterHolder {

    @ViewInject(id = R.id.destSuggestTitle)
    protected TextView destSuggestTitle;

    @ViewInject(id = R.id.destSuggestSubTitle)
    protected TextView destSuggestSubTitle;

    public DestSearchSuggestSmartHolder(final View rootView) {
        super(rootView);
    }

    @Override
    public void onBind(final Context context, final int position, final DestSuggest destSugget, final DestSuggest nextPositionDestSugget, final DestSuggest previousPositionDestSugget) {
        setTextWithWordSegment(destSuggestTitle, destSugget.name);
        // Null and empty subtitles both hide the view. The else branch must set VISIBLE again,
        // since an earlier suggestion may have left this view GONE.
        if (TextUtils.isEmpty(destSugget.subTitle)) {
            destSuggestSubTitle.setVisibility(View.GONE);
        } else {
            destSuggestSubTitle.setVisibility(View.VISIBLE);
            destSuggestSubTitle.setText(destSugget.subTitle);
        }
    }
}
