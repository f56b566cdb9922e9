package com.vallalia.travelplan.fragment;

import com.vallalia.travelplan.activity.OverviewToRecentFunc;

/**
 * A viewed plan as a recent entry (the same as the recent-look screen's OverviewToRecentFunc).
 */
class OverviewToRecentMapper extends OverviewToRecentFunc {
}
