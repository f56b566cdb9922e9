/*
 * Shows an empty-result discovery row whose root view is the title TextView: the suggestion name,
 * a resource spacer, and the query name drawn at 80% size in grey.
 */
package com.vallalia.travelplan.holder;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.AdapterHolder;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.DestSuggest;

@HolderLayout(value = R.layout.atom_gl_dest_search_suggest_empty_discovery)
public class DestSearchSuggestEmptyDiscoveryHolder extends AdapterHolder {

    protected TextView destSuggestTitle;

    public DestSearchSuggestEmptyDiscoveryHolder(View convertView) {
        super(convertView);
        // Casting the root assumes the layout is a bare TextView; another root type throws here.
        destSuggestTitle = (TextView) convertView;
    }

    @Override
    public void onBind(Context context, int index, DestSuggest destSuggest, DestSuggest prevSuggest, DestSuggest nextSuggest) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(destSuggest.name).append(TravelApplication.getAppString(R.string.atom_gl_suggest_empty_space));
        int pos = ssb.length();
        ssb.append(destSuggest.queryName);
        ssb.setSpan(new RelativeSizeSpan(0.8f), pos, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Both spans start at pos and end at the current length, and SPAN_EXCLUSIVE_EXCLUSIVE
        // keeps text inserted at either edge from taking on the size or color.
        ssb.setSpan(new ForegroundColorSpan(TravelApplication.getAppResources().getColor(R.color.atom_gl_grey)), pos,
                ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        destSuggestTitle.setText(ssb);
    }
}
