package com.vallalia.travelplan.fragment;

import com.vallalia.travelplan.activity.SpotSuggestScrollListener;

/**
 * Recently viewed plans: only a plan with a title is recorded (the same as the recent-look screen's SpotSuggestScrollListener).
 */
class OverviewHasDataFilter extends SpotSuggestScrollListener {
}
