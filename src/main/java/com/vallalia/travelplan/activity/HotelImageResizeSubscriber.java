package com.vallalia.travelplan.activity;

import com.vallalia.travelplan.helper.XxGalleryBuilder;
import com.vallalia.travelplan.model.DtHotelUrlString;
import com.vallalia.travelplan.network.api.result.ImageResizeResult;
import com.vallalia.travelplan.poi.model.PoiImage;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * The large versions of a hotel gallery category's photos: the photo viewer opens on the tapped
 * photo. The answer's locations pair with the photos by position; without them the original urls
 * are shown.
 */
final class HotelImageResizeSubscriber extends Subscriber<ImageResizeResult> {
    private final DtHotelGalleryActivity activity;
    private final List<DtHotelUrlString> urls;
    private final int urlIndex;

    HotelImageResizeSubscriber(DtHotelGalleryActivity activity, List<DtHotelUrlString> urls, int urlIndex) {
        this.activity = activity;
        this.urls = urls;
        this.urlIndex = urlIndex;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        open(null);
    }

    @Override
    public void onNext(ImageResizeResult result) {
        open(result == null ? null : result.getLocations(","));
    }

    private void open(String[] large) {
        if (activity.isFinishing()) {
            return;
        }
        List<PoiImage> images = new ArrayList<PoiImage>();
        for (int i = 0; i < urls.size(); i++) {
            PoiImage image = new PoiImage();
            image.url = urls.get(i).getUrl();
            image.largeUrl = large != null && i < large.length ? large[i] : image.url;
            images.add(image);
        }
        new XxGalleryBuilder(images).setPoiId(activity.hotelId).setDefaultPosition(urlIndex).build(activity);
    }
}
