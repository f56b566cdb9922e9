package com.vallalia.travelplan.fragment;

import com.vallalia.travelplan.activity.OverviewTitleFilter;

/**
 * Recently viewed plans: only a plan with a title is recorded (the same as the recent-look screen's OverviewTitleFilter).
 */
class OverviewHasDataFilter extends OverviewTitleFilter {
}
