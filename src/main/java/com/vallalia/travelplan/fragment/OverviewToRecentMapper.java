package com.vallalia.travelplan.fragment;

import com.vallalia.travelplan.activity.SpotSearchTextWatcher;

/**
 * A viewed plan as a recent entry (the same as the recent-look screen's SpotSearchTextWatcher).
 */
class OverviewToRecentMapper extends SpotSearchTextWatcher {
}
