package com.vallalia.travelplan.adapter;

import com.vallalia.travelplan.model.CtNotice;

/**
 * Receives the tap on a notice row of NoticeAdapter.
 */
public interface NoticeClickListener {

    void onNoticeClick(int position, CtNotice listItem);
}
