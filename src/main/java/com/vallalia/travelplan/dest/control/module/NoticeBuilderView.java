package com.vallalia.travelplan.dest.control.module;

import android.view.ViewGroup;

import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.network.api.result.CityNotceListResult;

/**
 * The notices of a country or province (city/noticeList). The notice view itself is
 * dest.control.controller.NoticeController's; this is the country page's builder for it. build
 * gives null when there is no container to show the notices in.
 */
public class NoticeBuilderView {
    private final com.vallalia.travelplan.dest.control.controller.NoticeController notices;
    private ViewGroup container;

    public NoticeBuilderView(DtBaseActivity activity) {
        notices = new com.vallalia.travelplan.dest.control.controller.NoticeController(activity);
    }

    public NoticeBuilderView attachTo(ViewGroup container) {
        this.container = container;
        notices.setContainer(container);
        return this;
    }

    public NoticeBuilderView setType(int type) {
        notices.setType(type);
        return this;
    }

    public NoticeBuilderView setDistrictId(int districtId) {
        notices.setCityId(districtId);
        return this;
    }

    public NoticeBuilderView build() {
        if (container == null) {
            return null;
        }
        notices.build();
        return this;
    }

    public void setData(CityNotceListResult result) {
        notices.setData(result);
    }
}
