package com.vallalia.travelplan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.db.impl.DestSearchHistory;
import com.vallalia.travelplan.holder.ViewHolderLayout;
import com.vallalia.travelplan.utils.inject.ViewInject;

@ViewHolderLayout(value = R.layout.atom_gl_dest_search_recommend_history_body)
public class DestSearchHistoryAdapter$DestSearchHistoryHolder extends BaseViewHolder<DestSearchHistory> {
    @ViewInject(value = R.id.destSearchRecommendHistoryTitle)
    protected TextView destSearchRecommendHistoryTitle;

    public DestSearchHistoryAdapter$DestSearchHistoryHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBind(Context context, int position, DestSearchHistory value, DestSearchHistory section, DestSearchHistory action) {
        // The entry rides on the view's tag so a click handler can read the keyword back.
        destSearchRecommendHistoryTitle.setTag(value);
        // Clears selection carried over from a recycled row.
        destSearchRecommendHistoryTitle.setSelected(false);
        // value must be non-null; the adapter does not bind null entries.
        destSearchRecommendHistoryTitle.setText(value.searchKeyword);
    }
}
