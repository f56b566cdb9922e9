package com.vallalia.travelplan.fragment;

import com.vallalia.travelplan.activity.OverviewRecentSubscriber;

/**
 * Stores a recent plan entry (the same as the recent-look screen's OverviewRecentSubscriber).
 */
class OverviewRecordSubscriber extends OverviewRecentSubscriber {
}
