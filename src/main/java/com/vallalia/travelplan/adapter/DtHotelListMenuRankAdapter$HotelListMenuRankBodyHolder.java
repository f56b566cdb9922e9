package com.vallalia.travelplan.adapter;

import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.dest.control.bean.DtHotelPoiListResult;
import com.vallalia.travelplan.holder.ViewHolderLayout;
import com.vallalia.travelplan.utils.inject.ViewInject;

@ViewHolderLayout(value = R.layout.atom_gl_dt_hotel_menu_rank_body)
public class DtHotelListMenuRankAdapter$HotelListMenuRankBodyHolder extends BaseItemHolder<DtHotelPoiListResult.FilterValue> {

    @ViewInject(value = R.id.bodyTitle)
    protected TextView bodyTitle;

    public DtHotelListMenuRankAdapter$HotelListMenuRankBodyHolder(View itemView) {
        super(itemView);
    }

    /**
     * value must be non-null; the adapter skips null items. active drives the selected styling.
     */
    public void onBind(DtHotelPoiListResult.FilterValue value, boolean active) {
        bodyTitle.setText(value.display);
        bodyTitle.setSelected(active);
    }
}
