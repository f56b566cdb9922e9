package com.vallalia.travelplan.presenter;

/**
 * Loads the photo stories of a destination: its city pictures and its photo list, page by page,
 * filtered by a tag.
 */
public interface MtMitoPresenter {
    void setStart(int start);

    void setDestId(int destId);

    void setDestType(int destType);

    void setApiFrom(String apiFrom);

    void setTag(String tag);

    void loadCityData();

    void loadImages();

    void release();
}
