package com.lantalio.hy.view.loading;

/**
 * The loading view of ad pages.
 */
public interface IAdLoadingView extends ILoadingView {
}
