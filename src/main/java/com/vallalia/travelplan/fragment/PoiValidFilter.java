package com.vallalia.travelplan.fragment;

import com.vallalia.travelplan.activity.WheelCancelListener;

/**
 * Recently viewed POIs: only a POI with an id is recorded (the same as the recent-look screen's WheelCancelListener).
 */
class PoiValidFilter extends WheelCancelListener {
}
