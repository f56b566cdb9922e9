package com.vallalia.travelplan.callback;

/**
 * Taps in the hotel information grid: the facility expand row and the telephone row.
 */
public interface HotelInfoListener {
    void pOnHotelFacilityExpandClick();

    void pOnHotelTelClick();
}
