package com.vallalia.travelplan.fragment;

import com.vallalia.travelplan.activity.OverviewIdFilter;

/**
 * Recently viewed plans: only a plan with an id is recorded (the same as the recent-look screen's OverviewIdFilter).
 */
class OverviewValidFilter extends OverviewIdFilter {
}
