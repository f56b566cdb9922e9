/*
 * Shows a landmark suggestion with a title and an optional subtitle, both set through
 * setTextWithWordSegment; the two TextViews are the fields marked with ViewInject ids.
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

@HolderLayout(value = R.layout.atom_gl_dest_search_suggest_landmark)
public class DestSearchSuggestLandmarkHolder extends AdapterHolder {

    @ViewInject(value = R.id.destSuggestTitle)
    protected TextView destSuggestTitle;

    @ViewInject(value = R.id.destSuggestSubTitle)
    protected TextView destSuggestSubTitle;

    public DestSearchSuggestLandmarkHolder(View convertView) {
        super(convertView);
    }

    @Override
    public void onBind(Context context, int index, DestSuggest destSuggest, DestSuggest prevSuggest, DestSuggest nextSuggest) {
        setTextWithWordSegment(destSuggestTitle, destSuggest.name);
        // A null or empty subtitle hides its view so it takes no space. Otherwise the view is made
        // visible again, because each bind sets the state and a view hidden by an earlier bind
        // would stay hidden.
        if (TextUtils.isEmpty(destSuggest.subTitle)) {
            destSuggestSubTitle.setVisibility(View.GONE);
        } else {
            destSuggestSubTitle.setVisibility(View.VISIBLE);
            setTextWithWordSegment(destSuggestSubTitle, destSuggest.subTitle);
        }
    }
}
