package com.vallalia.travelplan.adapter;

import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.dest.control.bean.DtHotelPoiListResult;
import com.vallalia.travelplan.holder.ViewHolderLayout;
import com.vallalia.travelplan.utils.inject.ViewInject;

/**
 * Reuses the body row layout so the footer has a row's size.
 */
@ViewHolderLayout(value = R.layout.atom_gl_dt_hotel_menu_rank_body)
public class DtHotelListMenuRankAdapter$HotelListMenuRankFooterHolder extends BaseItemHolder<DtHotelPoiListResult.FilterValue> {

    @ViewInject(value = R.id.bodyTitle)
    protected TextView bodyTitle;

    public DtHotelListMenuRankAdapter$HotelListMenuRankFooterHolder(View itemView) {
        super(itemView);
        // INVISIBLE rather than GONE keeps the row's space while showing no text.
        bodyTitle.setVisibility(View.INVISIBLE);
    }
}
