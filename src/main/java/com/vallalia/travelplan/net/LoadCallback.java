package com.vallalia.travelplan.net;

/**
 * How a plan list load ended, for the screen showing it.
 */
public interface LoadCallback {
    /**
     * The load failed; type is the text and typeRes the picture of the masker.
     */
    void loadDataError(String type, int typeRes);

    void updateNoData();

    void refreshComplete();
}
