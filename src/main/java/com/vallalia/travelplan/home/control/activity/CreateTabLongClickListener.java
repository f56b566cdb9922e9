package com.vallalia.travelplan.home.control.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

/**
 * Outside production, a long press on the create tab asks for a URL and opens it in the create
 * tab's web page (HomeActivity.dispatchInput).
 */
class CreateTabLongClickListener implements View.OnLongClickListener {
    private final HomeActivity activity;

    CreateTabLongClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        final EditText input = new EditText(activity);
        new AlertDialog.Builder(activity).setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.dispatchInput(input.getText().toString().trim());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();
        return true;
    }
}
