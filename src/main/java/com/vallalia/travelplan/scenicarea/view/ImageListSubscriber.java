/*
 * Keeps the country's picture list on the view for the gallery. When the list has pictures, the
 * header shows their total count and its icon. Errors are only logged, and the header stays as it
 * was.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.util.Log;
import android.view.View;

import com.vallalia.travelplan.network.api.result.PoiImageListResult;

import rx.Subscriber;

/**
 * The country's pictures arrived (image/list): the header shows how many there are; the list is kept
 * for the gallery.
 */
final class ImageListSubscriber extends Subscriber<PoiImageListResult> {
    private final SADestinationCountryView view;

    ImageListSubscriber(SADestinationCountryView view) {
        this.view = view;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Log.e("SADestinationCountryView", "image list", e);
    }

    @Override
    public void onNext(PoiImageListResult result) {
        // Stored before the empty check, so a null or empty result still replaces an earlier list.
        view.imageList = result;
        if (result == null || result.list == null || result.list.isEmpty()) {
            return;
        }
        // totalCount is shown rather than list.size(), so the count can be larger than the list
        // returned.
        view.headerImageCountView.setText(String.valueOf(result.totalCount));
        view.headerImageCountView.setVisibility(View.VISIBLE);
        view.headerImageCountIcon.setVisibility(View.VISIBLE);
    }
}
