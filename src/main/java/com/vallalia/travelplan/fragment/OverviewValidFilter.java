package com.vallalia.travelplan.fragment;

import com.vallalia.travelplan.activity.CityWheelOkListener;

/**
 * Recently viewed plans: only a plan with an id is recorded (the same as the recent-look screen's CityWheelOkListener).
 */
class OverviewValidFilter extends CityWheelOkListener {
}
