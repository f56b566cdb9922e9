/*
 * Binds no text: it only sets the row's top margin, so the first row sits 64dp down and every
 * other row has none.
 */
package com.vallalia.travelplan.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.AdapterHolder;
import com.vallalia.travelplan.common.util.DensityUtil;
import com.vallalia.travelplan.model.DestSuggest;

@HolderLayout(value = R.layout.atom_gl_dest_search_suggest_empty)
public class DestSearchSuggestEmptyHolder extends AdapterHolder {

    public DestSearchSuggestEmptyHolder(View convertView) {
        super(convertView);
    }

    @Override
    public void onBind(Context context, int index, DestSuggest destSuggest, DestSuggest prevSuggest, DestSuggest nextSuggest) {
        // Layout params that are not MarginLayoutParams throw on this cast; null params skip the
        // change.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        if (mlp != null) {
            // only the first item gets a top margin
            mlp.topMargin = index == 0 ? (int) DensityUtil.dpToPx(context.getResources(), 64.0f) : 0;
            // Setting the params again asks the view to lay out with the new margin.
            itemView.setLayoutParams(mlp);
        }
    }
}
