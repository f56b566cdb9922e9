package com.vallalia.travelplan.callback;

import com.vallalia.travelplan.dest.control.bean.DtHotelPoiListResult;

/**
 * A POI list screen that binds the extra rows (other city, whole city, landmark) of its list:
 * bindExtraItem is told each extra row shown; a screen with nothing to add keeps the default.
 * A tap on an extra row goes to the screen's PoiItemListener.onExtraItemClick when it has one.
 */
public interface HotelPoiBinder {

    default void bindExtraItem(DtHotelPoiListResult.ExtraItem extraItem) {
    }
}
