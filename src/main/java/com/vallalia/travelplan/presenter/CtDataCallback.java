package com.vallalia.travelplan.presenter;

/**
 * Another name for mvp.IParrotUIPresenter: a presenter of the "my comments" pages.
 */
public interface CtDataCallback extends com.vallalia.travelplan.mvp.IParrotUIPresenter {
}
