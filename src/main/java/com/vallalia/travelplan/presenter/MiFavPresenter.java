package com.vallalia.travelplan.presenter;

import com.vallalia.travelplan.model.MiFavResult;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;

import java.util.List;

/**
 * Loads and edits the user's favourites and their tags for the MINE tab.
 */
public interface MiFavPresenter {

    /**
     * Loads from the current offset; refresh also reloads the user's tags.
     */
    void loadFavs(boolean refresh);

    void reloadFavs();

    void setLoadOffset(int offset);

    void applyFilter(String filterTag, String tagName);

    void deleteFav(int id);

    void deleteSelectFav(String ids);

    void deleteTag(String tag);

    void renameTag(String oldTag, String newTag);

    /**
     * The list rows: index 0 is the tag filter row, the favourites follow.
     */
    List<MiFavResult> getFavList();

    String getLastUserId();

    int getSelectedCount();

    void setSelectedCount(int count);

    void showErrorView(int stringId);

    /**
     * The first favourite with a location, for the map; null when none has one.
     */
    SaMapSightPoi getMapPoi();

    boolean isMapNoticeEnabled();

    boolean isMapNoticeChecked();

    void setMapNoticeCheck(boolean checked);

    void release();
}
