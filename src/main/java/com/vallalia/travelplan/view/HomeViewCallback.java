package com.vallalia.travelplan.view;

import android.content.DialogInterface;

import com.vallalia.travelplan.model.ExploreActivityNavResult;

/**
 * What the home screen shows for its helpers: a confirm dialog, the invitation dialogs, the
 * community tab's promotion.
 */
public interface HomeViewCallback {
    void showConfirmDialog(String title, String msg, String posBtn, String negBtn,
            DialogInterface.OnClickListener posOnClick, DialogInterface.OnClickListener negOnClick);

    void showInvitationDialog(int type, boolean isFirstTry);

    void updateNavPromotion(ExploreActivityNavResult result);
}
