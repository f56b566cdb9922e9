package com.vallalia.travelplan.holder;

import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;

import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.dest.view.DtReserveHotelHeaderView;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.PoiReserveHotelPrice;
import com.vallalia.travelplan.model.PoiReserveHotelPriceCondition;

import java.util.Calendar;
import java.util.List;

/**
 * Header of the POI detail page for a hotel (type 2): the check-in and check-out dates (the
 * calendar answers the page under request 1001 and the page sets them back here) and the room
 * prices of those dates from the batch request: a room name opens its detail drawer (a room with
 * no vendor: nothing), its price the booking page of the vendor whose price it shows (the
 * lowest); with no rooms a row says there are none; a last row reloads the prices.
 */
public class PoiHotelHeaderHolder extends PoiHeaderHolder {

    protected final DtReserveHotelHeaderView headerDate;
    protected Calendar checkInDate;
    protected Calendar checkOutDate;

    public PoiHotelHeaderHolder(View itemView) {
        super(itemView);
        headerDate = (DtReserveHotelHeaderView) itemView.findViewById(R.id.headerDate);
        Calendar[] dates = DtReserveHotelHeaderView.getDefaultDates();
        checkInDate = dates[0];
        checkOutDate = dates[1];
    }

    public void setCheckInOutDate(Calendar checkInDate, Calendar checkOutDate) {
        this.checkInDate = checkInDate;
        this.checkOutDate = checkOutDate;
        headerDate.setCheckinAndOut(checkInDate, checkOutDate);
    }

    public Calendar getCheckInDate() {
        return checkInDate;
    }

    public Calendar getCheckOutDate() {
        return checkOutDate;
    }

    public void bindHotelPrices(List<PoiReserveHotelPrice> hotelPrices, List<PoiReserveHotelPriceCondition> hotelPriceConditions, boolean hasFilterPriceRegion) {
        headerReserveParentContainer.removeAllViews();
        if (hotelPrices != null) {
            for (final PoiReserveHotelPrice hotelPrice : hotelPrices) {
                // the vendor whose price the row shows (setList keeps the lowest)
                PoiReserveHotelPrice.Vendor shown = null;
                for (int i = 0; shown == null && hotelPrice.list != null && i < hotelPrice.list.length; i++) {
                    shown = hotelPrice.list[i].priceNumber == hotelPrice.lowestPriceNumber ? hotelPrice.list[i] : null;
                }
                final PoiReserveHotelPrice.Vendor vendor = shown;
                LinearLayout row = new LinearLayout(itemView.getContext());
                newRow(row, hotelPrice.name).setOnClickListener(v -> {
                    if (vendor != null) {
                        wrapperClickListener.poiOnHeaderReserveHotelPriceDetailClick(Pair.create(hotelPrice, vendor));
                    }
                });
                if (vendor != null) {
                    newRow(row, TravelApplication.getResString(R.string.atom_gl_bkPoiListPrice, hotelPrice.lowestPriceNumber))
                            .setOnClickListener(v -> wrapperClickListener.poiOnHeaderReserveHotelPriceItemClick(vendor));
                }
                headerReserveParentContainer.addView(row);
            }
        }
        if (ArrayUtils.isEmpty(hotelPrices)) {
            newRow(headerReserveParentContainer, TravelApplication.getResString(R.string.dest_reserve_no_room_can_be_choose));
        }
        newRow(headerReserveParentContainer, TravelApplication.getResString(R.string.poi_hotel_price_refresh))
                .setOnClickListener(v -> wrapperClickListener.poiOnHeaderReserveHotelPriceRefresh());
    }
}
