/*
 * Either main fragment can build it; both constructors discard the fragment, and a click only
 * dismisses the dialog, so nothing is saved or reloaded.
 */
package com.vallalia.travelplan.fragment;

import android.content.DialogInterface;

/**
 * "Cancel" of the switch-to-located-city dialog: the current city stays.
 */
public class SwitchCityCancelListener implements DialogInterface.OnClickListener {

    public SwitchCityCancelListener(DestMainFragment fragment) {
    }

    public SwitchCityCancelListener(DtMainFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
