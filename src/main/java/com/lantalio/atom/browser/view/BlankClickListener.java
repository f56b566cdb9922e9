/*
 * Empty click handler; registering any listener makes HyView clickable, so taps on blank areas
 * stop here.
 */
package com.lantalio.atom.browser.view;

import android.view.View;

class BlankClickListener implements View.OnClickListener {
    final HyView hyView;

    BlankClickListener(HyView hyView) {
        this.hyView = hyView;
    }

    @Override public void onClick(View v) {

    }
}
