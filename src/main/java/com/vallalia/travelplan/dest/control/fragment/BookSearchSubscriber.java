package com.vallalia.travelplan.dest.control.fragment;

import com.vallalia.travelplan.network.api.result.BookSearchResult;

import rx.Subscriber;

/**
 * The guides (book/search) for the list's POI type: shown as the top list in the recommend
 * header.
 */
final class BookSearchSubscriber extends Subscriber<BookSearchResult> {
    private final DtPoiListQFragment fragment;

    BookSearchSubscriber(DtPoiListQFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(BookSearchResult result) {
        if (fragment.adapter != null) {
            fragment.adapter.getRecommendBean().topListResult = result;
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
