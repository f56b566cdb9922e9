package com.lantalio.hy.view.loading;

/**
 * The loading and failure view over a hybrid web view.
 */
public interface ILoadingView {

	void setLoadingState();

	void setFailState();

	void hideLoading();

	/** Pages opened without a loading view still show the failure view. */
	void setNotShowLoadButShowFail(boolean notShowLoad);
}
