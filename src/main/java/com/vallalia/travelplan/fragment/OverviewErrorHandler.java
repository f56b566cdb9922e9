package com.vallalia.travelplan.fragment;

import com.vallalia.travelplan.activity.OverviewRecentErrorAction;

/**
 * A recent plan entry could not be stored: only logged (the same as the recent-look screen's OverviewRecentErrorAction).
 */
class OverviewErrorHandler extends OverviewRecentErrorAction {
}
