package com.vallalia.travelplan.fragment;

import com.vallalia.travelplan.activity.AlbumSubscriber;

/**
 * Stores a recent guide entry (the same as the recent-look screen's AlbumSubscriber).
 */
class AlbumRecordSubscriber extends AlbumSubscriber {
}
