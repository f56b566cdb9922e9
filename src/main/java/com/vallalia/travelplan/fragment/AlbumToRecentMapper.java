package com.vallalia.travelplan.fragment;

import com.vallalia.travelplan.activity.PoiDesireListListener;

/**
 * A viewed guide as a recent entry (the same as the recent-look screen's PoiDesireListListener).
 */
class AlbumToRecentMapper extends PoiDesireListListener {
}
