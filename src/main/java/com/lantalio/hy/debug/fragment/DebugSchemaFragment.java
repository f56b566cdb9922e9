/*
 * Debug page that loads a URL in a new HyPRWebView placed under the title bar. It takes the URL
 * and title from the host intent's "url" and "title" extras and returns the base contentLayout as
 * its root.
 */
package com.lantalio.hy.debug.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lantalio.hy.hywebview.HyPRWebView;

public class DebugSchemaFragment extends DebugBaseFragment
{
    public static String EXTRA_URL = "url";
    public static String EXTRA_TITLE = "title";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        setTitleText(getActivity().getIntent().getStringExtra(EXTRA_TITLE));
        HyPRWebView webView = new HyPRWebView(getActivity());
        // Added after the title bar, so the web view fills the rest of the vertical layout.
        contentLayout.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.loadUrl(getActivity().getIntent().getStringExtra(EXTRA_URL));
        return contentLayout;
    }
}
