package com.vallalia.travelplan.fragment;

import com.vallalia.travelplan.activity.PoiIdFilter;

/**
 * Recently viewed POIs: only a POI with an id is recorded (the same as the recent-look screen's PoiIdFilter).
 */
class PoiValidFilter extends PoiIdFilter {
}
