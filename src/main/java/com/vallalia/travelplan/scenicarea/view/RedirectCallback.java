package com.vallalia.travelplan.scenicarea.view;

import com.vallalia.travelplan.utils.RedirectHelper;

/**
 * Where a redirect link of the country page leads: opened as a plain web page.
 */
final class RedirectCallback implements RedirectHelper.Callback {
    private final SADestinationCountryView view;

    RedirectCallback(SADestinationCountryView view) {
        this.view = view;
    }

    @Override
    public void onRedirect(String target) {
        view.openLink(false, target);
    }
}
