package com.vallalia.travelplan.fragment;

import android.text.TextUtils;

import com.vallalia.travelplan.utils.FragmentUrlOpener;
import com.vallalia.travelplan.utils.HybridPageLauncher;

/**
 * A traffic card link of the DEST page was resolved: the page it leads to opens as a hybrid page.
 */
public class RedirectUrlCallback implements FragmentUrlOpener.Callback {
    private final DestMainFragment fragment;

    public RedirectUrlCallback(DestMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUrl(String url) {
        if (!TextUtils.isEmpty(url) && fragment.getActivity() != null) {
            HybridPageLauncher.open(fragment.getActivity(), "travel_gonglue", url);
        }
    }
}
