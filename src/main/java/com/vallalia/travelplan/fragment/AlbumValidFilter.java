package com.vallalia.travelplan.fragment;

import com.vallalia.travelplan.activity.AlbumFilter;

/**
 * Recently viewed guides: only a guide with an id is recorded (the same as the recent-look screen's AlbumFilter).
 */
class AlbumValidFilter extends AlbumFilter {
}
