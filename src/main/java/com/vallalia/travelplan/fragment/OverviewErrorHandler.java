package com.vallalia.travelplan.fragment;

import com.vallalia.travelplan.activity.HotcitySideBarTouchListener;

/**
 * A recent plan entry could not be stored: only logged (the same as the recent-look screen's HotcitySideBarTouchListener).
 */
class OverviewErrorHandler extends HotcitySideBarTouchListener {
}
