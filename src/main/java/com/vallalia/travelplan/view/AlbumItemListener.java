/*
 * Hands a tapped feature album from the recommend header on to a handler. A listener set on the
 * header itself comes first; the recommend bean's listener is used only as the fallback.
 */
package com.vallalia.travelplan.view;

import com.vallalia.travelplan.dest.view.adapter.DtPoiListAdapter;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListAlbumInfo;

/**
 * A feature album of the list header was tapped: the screen opens it.
 */
final class AlbumItemListener implements AlbumItemClickListener {
    private final DtPoiListRecommendHeaderView headerView;
    private final DtPoiListAdapter.RecommendBean recommendBean;

    AlbumItemListener(DtPoiListRecommendHeaderView headerView, DtPoiListAdapter.RecommendBean recommendBean) {
        this.headerView = headerView;
        this.recommendBean = recommendBean;
    }

    @Override
    public void onAlbumItemClick(SaMapListAlbumInfo album) {
        // When the header has a listener, the bean's listener is not called. A null album still
        // reaches the header's listener, while the fallback path drops it.
        if (headerView.albumItemClickListener != null) {
            headerView.albumItemClickListener.onAlbumItemClick(album);
        } else if (recommendBean.listener != null && album != null) {
            recommendBean.listener.openAlbum(album);
        }
    }
}
