package com.vallalia.travelplan.fragment;

import com.vallalia.travelplan.activity.TitleFocusListener;

/**
 * A viewed POI as a recent entry (the same as the recent-look screen's TitleFocusListener).
 */
class PoiToRecentMapper extends TitleFocusListener {
}
