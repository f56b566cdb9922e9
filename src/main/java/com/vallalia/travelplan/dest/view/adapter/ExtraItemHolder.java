package com.vallalia.travelplan.dest.view.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.BaseItemHolder;
import com.vallalia.travelplan.callback.HotelPoiBinder;
import com.vallalia.travelplan.dest.control.bean.DtHotelPoiListResult;

/**
 * Row 12 of a POI list: an extra entry (search the whole city, another city, a landmark POI).
 * Tapping it hands the entry to the list screen.
 */
public class ExtraItemHolder extends BaseItemHolder {
    protected HotelPoiBinder hotelPoiBinder;
    protected final TextView nameView;
    protected final TextView descView;

    public ExtraItemHolder(View itemView) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(R.id.dtExtraItemName);
        descView = (TextView) itemView.findViewById(R.id.dtExtraItemDesc);
    }

    public void setHotelPoiBinder(HotelPoiBinder binder) {
        hotelPoiBinder = binder;
    }

    public void bind(final DtHotelPoiListResult.ExtraItem extraItem) {
        if (hotelPoiBinder != null) {
            hotelPoiBinder.bindExtraItem(extraItem);
        }
        nameView.setText(extraItem.name);
        String desc = !TextUtils.isEmpty(extraItem.poiName) ? extraItem.poiName : extraItem.destCityName;
        descView.setText(desc);
        descView.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hotelPoiBinder instanceof PoiItemListener) {
                    ((PoiItemListener) hotelPoiBinder).onExtraItemClick(extraItem);
                }
            }
        });
    }
}
