package com.vallalia.travelplan.fragment;

import com.vallalia.travelplan.activity.PoiRecentSubscriber;

/**
 * Stores a recent POI entry (the same as the recent-look screen's PoiRecentSubscriber).
 */
class PoiRecordSubscriber extends PoiRecentSubscriber {
}
