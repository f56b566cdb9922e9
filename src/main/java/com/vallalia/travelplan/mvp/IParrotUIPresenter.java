package com.vallalia.travelplan.mvp;

/**
 * A presenter of the "my comments" pages as their fragments see it.
 */
public interface IParrotUIPresenter {

    /**
     * Loads the list again from its first page; showLoading shows the loading state meanwhile.
     */
    void refresh(boolean showLoading);
}
