package com.vallalia.travelplan.adapter;

import android.view.View;

import com.vallalia.travelplan.network.api.result.CityNotceListResult;

/**
 * Tap on a notice card of the city header.
 */
public interface NoticeCallback {
    void onNoticeClick(View view, CityNotceListResult.Notice notice);
}
