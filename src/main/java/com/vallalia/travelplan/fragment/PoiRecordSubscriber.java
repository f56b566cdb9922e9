package com.vallalia.travelplan.fragment;

import com.vallalia.travelplan.activity.CityWheelCancelListener;

/**
 * Stores a recent POI entry (the same as the recent-look screen's CityWheelCancelListener).
 */
class PoiRecordSubscriber extends CityWheelCancelListener {
}
