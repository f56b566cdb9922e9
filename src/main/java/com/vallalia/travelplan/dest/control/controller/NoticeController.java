/*
 * Shows the current city's notices. Chained setters supply the container, type, city id and card
 * listener, and build checks the container and city id. setData rebuilds the container with one
 * card per notice, each calling back into onNoticeClick, and reports the count. setData uses the
 * container unchecked, so it relies on a build that returned non-null.
 */
package com.vallalia.travelplan.dest.control.controller;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.vallalia.travelplan.adapter.NoticeCallback;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.model.OnCardAvailableListener;
import com.vallalia.travelplan.network.api.result.CityNotceListResult;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.view.DestNoticeCardView;

/**
 * The notices of the current city (city/noticeList), one card each; a tapped notice opens its link.
 */
public class NoticeController implements NoticeCallback {
    private final DtBaseActivity activity;
    private ViewGroup container;
    private int type;
    private int cityId;
    private OnCardAvailableListener cardAvailableListener;

    public NoticeController(DtBaseActivity activity) {
        this.activity = activity;
    }

    public NoticeController setContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    public NoticeController setType(int type) {
        this.type = type;
        return this;
    }

    public NoticeController setCityId(int cityId) {
        this.cityId = cityId;
        return this;
    }

    public NoticeController setOnCardAvailableListener(OnCardAvailableListener listener) {
        this.cardAvailableListener = listener;
        return this;
    }

    /**
     * Null when there is no place for the notices or no city to ask for.
     */
    public NoticeController build() {
        // A city id of 0 or less, the default when setCityId is never called, makes build return
        // null.
        if (container == null || cityId <= 0) {
            return null;
        }
        return this;
    }

    public void setData(CityNotceListResult result) {
        // Cleared first so each answer replaces the previous cards.
        container.removeAllViews();
        // A null answer or list counts as zero: the container is left empty and the listener hears
        // 0.
        int count = result == null || result.list == null ? 0 : result.list.size();
        for (int i = 0; i < count; i++) {
            DestNoticeCardView card = new DestNoticeCardView(activity);
            card.bind(result.list.get(i), this);
            container.addView(card);
        }
        if (cardAvailableListener != null) {
            cardAvailableListener.onAvailable(count);
        }
    }

    @Override
    public void onNoticeClick(View view, CityNotceListResult.Notice notice) {
        // A notice with a null or empty link does nothing when tapped.
        if (notice != null && !TextUtils.isEmpty(notice.link)) {
            SaWebActivity.from(activity, notice.link);
        }
    }
}
