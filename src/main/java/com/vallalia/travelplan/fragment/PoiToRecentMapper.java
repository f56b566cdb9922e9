package com.vallalia.travelplan.fragment;

import com.vallalia.travelplan.activity.PoiToRecentFunc;

/**
 * A viewed POI as a recent entry (the same as the recent-look screen's PoiToRecentFunc).
 */
class PoiToRecentMapper extends PoiToRecentFunc {
}
