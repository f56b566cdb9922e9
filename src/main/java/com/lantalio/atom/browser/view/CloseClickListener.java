/*
 * Close button handler: it passes a back press to the host activity, which leaves or steps back.
 */
package com.lantalio.atom.browser.view;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final HyView hyView;

    CloseClickListener(HyView hyView) {
        this.hyView = hyView;
    }

    @Override public void onClick(View v) {
        hyView.act.onBackPressed();
    }
}
