package com.vallalia.travelplan.fragment;

import com.vallalia.travelplan.activity.AlbumToRecentFunc;

/**
 * A viewed guide as a recent entry (the same as the recent-look screen's AlbumToRecentFunc).
 */
class AlbumToRecentMapper extends AlbumToRecentFunc {
}
