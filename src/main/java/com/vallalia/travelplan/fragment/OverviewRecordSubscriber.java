package com.vallalia.travelplan.fragment;

import com.vallalia.travelplan.activity.ConvertConfirmListener;

/**
 * Stores a recent plan entry (the same as the recent-look screen's ConvertConfirmListener).
 */
class OverviewRecordSubscriber extends ConvertConfirmListener {
}
