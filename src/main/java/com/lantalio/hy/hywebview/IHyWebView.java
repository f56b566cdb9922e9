package com.lantalio.hy.hywebview;

/**
 * The web view inside a pull-refresh web view.
 */
public interface IHyWebView extends com.lantalio.hy.context.IHyWebView {
}
