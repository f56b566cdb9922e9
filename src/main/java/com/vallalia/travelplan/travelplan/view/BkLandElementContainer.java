/*
 * Shows a dialog with one POI's title, icon and memo, filled by from(). Taps on the content root
 * and on the memo go to a shared DialogClickListener, and touches outside close the dialog.
 * Showing and dismissing both ask the owner activity for user-chosen orientation. Dismissing also
 * calls release, which removes the dismiss listener.
 */
package com.vallalia.travelplan.travelplan.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.view.CmLockUpDialog;
import com.vallalia.travelplan.travelplan.model.BkLandElementModel;

public class BkLandElementContainer extends CmLockUpDialog implements DialogInterface.OnDismissListener {

    public BkLandElementContainer(Context context) {
        super(context);
        setCanceledOnTouchOutside(true);
        setOnDismissListener(this);
        ViewGroup container =
                (ViewGroup) getLayoutInflater().inflate(R.layout.atom_gl_nt_advance_galaxy_poi_full_screen,
                        null);
        setContentView(container);

        DialogClickListener listener = new DialogClickListener(this);
        container.setOnClickListener(listener);
        container.findViewById(R.id.bodyMemo).setOnClickListener(listener);
    }

    @Override
    public void release() {
        setOnDismissListener(null);
    }

    @Override
    public void onDismiss(DialogInterface arg0) {
        // Needs an owner activity. Dialog sets one when it is built from an Activity context.
        getOwnerActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        release();
    }

    @Override
    public void show() {
        getOwnerActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        super.show();
    }

    /**
     * bkLandElementModel must be non-null. Its avatar is used as a drawable resource id for the
     * left compound drawable, and 0 means no icon.
     */
    public void from(BkLandElementModel bkLandElementModel) {
        TextView bodyTitle = (TextView) findViewById(R.id.bodyTitle);
        if (null != bodyTitle) {
            bodyTitle.setText(bkLandElementModel.title);
            bodyTitle.setCompoundDrawablesWithIntrinsicBounds(bkLandElementModel.avatar, 0, 0, 0);
        }

        TextView bodyMemo = (TextView) findViewById(R.id.bodyMemo);
        if (null != bodyMemo) {
            bodyMemo.setText(bkLandElementModel.memo);
        }
    }
}
