package com.vallalia.travelplan.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.vallalia.travelplan.adapter.DtHotelGalleryAdapter;
import com.vallalia.travelplan.model.DtHotelImage;

/**
 * Scrolling the hotel gallery: the title shows the category of the first row wholly in view (a
 * tapped tab's header is, even where the list cannot scroll it up to the top).
 */
final class HotelGalleryScrollListener extends RecyclerView.OnScrollListener {
    private final DtHotelGalleryActivity activity;

    HotelGalleryScrollListener(DtHotelGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        DtHotelGalleryAdapter adapter = (DtHotelGalleryAdapter) recyclerView.getAdapter();
        if (first < 0 || adapter == null || first >= adapter.getItemCount()) {
            return;
        }
        DtHotelImage category = (DtHotelImage) adapter.getCategoryList().get(adapter.getCategoryAt(first));
        activity.titleView.setText(category.getName());
    }
}
