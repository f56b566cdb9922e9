/*
 * Lets the favourites presenter drive the screen: the root container's refresh and load-more
 * state, the loading and success masks, error text, toasts, the tag filter and multi-select mode.
 * It also gives the presenter the list adapter and the tag bar.
 */
package com.vallalia.travelplan.contract;

import com.vallalia.travelplan.adapter.MiFavRecyclerAdapter;
import com.vallalia.travelplan.view.MiFavTagHorizontalView;

/**
 * The favourites list of the MINE tab as its presenter sees it.
 */
public interface MiFavView {

    /**
     * stringId is a string resource id, as it is for miShowToast.
     */
    void setErrorView(int stringId);

    void setRootContainerCanLoadMore(boolean canLoadMore);

    void setRootContainerCanRefresh(boolean canRefresh);

    void setRootContainerLoadMore(boolean loadMore);

    void setRootContainerRefreshing(boolean refreshing);

    void setStateMaskerSuccess();

    void setStateMaskerLoading();

    String getFilterTag();

    void setFilterTag(String filterTag);

    MiFavTagHorizontalView getFavTagHorizontalView();

    boolean isSelectMode();

    boolean canReload();

    void setReloadStatus(boolean reload);

    void miShowToast(int stringId);

    void stopRootContainerLoadMoreSetLoadUI();

    void setMultiSelectMode(boolean selectMode);

    MiFavRecyclerAdapter getMiFavRecyclerAdapter();
}
