/*
 * Attaches or detaches the controller view of SmallPlayerActivity's media player as the box is
 * checked or unchecked; nothing happens before the player exists.
 */
package com.vallalia.travelplan.activity;

import android.widget.CompoundButton;

/**
 * Controller box of the small player: checked shows the player's own controller, unchecked hides it.
 */
class BtnSearchCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    private final SmallPlayerActivity activity;

    BtnSearchCheckedChangeListener(SmallPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (activity.mediaPlayer == null) {
            return;
        }
        // A failing attach or detach is only printed, and the checkbox keeps its new state.
        try {
            if (isChecked) {
                activity.mediaPlayer.attachControllerView();
            } else {
                activity.mediaPlayer.attachControllerView(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
