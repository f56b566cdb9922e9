package com.vallalia.travelplan.travelplan.view;

import android.view.View;

/**
 * A tap on the element popup (its background or its memo) closes it.
 */
class DialogClickListener implements View.OnClickListener {

    private final BkLandElementContainer dialog;

    DialogClickListener(BkLandElementContainer dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
