package com.vallalia.travelplan.view;

import android.view.View;

/**
 * A tap on a UserBookItemView opens its travel note.
 */
final class ItemClickListener implements View.OnClickListener {

    private final UserBookItemView view;

    ItemClickListener(UserBookItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        UserBookItemView.openBook(view);
    }
}
