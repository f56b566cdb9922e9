/*
 * Shows a pop-up panel with a rating bar for scoring the point of interest attached to a note
 * element. The Builder passes in the element id and a vertical anchor position. onCreate loads the
 * element, seeds the bar with its stored score and places the panel below or above the anchor. A
 * user rating is saved, returned as result 1920, and then closes the panel.
 */
package com.vallalia.travelplan.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.DeviceInfo;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.db.impl.NoteElementDao;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.NoteElement;
import com.vallalia.travelplan.utils.inject.ViewInject;
import android.content.Intent;
import java.io.Serializable;

public class NtElementRankActivity extends CmBaseActivity implements RatingBar.OnRatingBarChangeListener {
    protected Builder builder;
    protected NoteElement element;
    @ViewInject(id = R.id.elementRankRootContainer)
    protected ViewGroup elementRankRootContainer;
    @ViewInject(id = R.id.elementRankContainer)
    protected ViewGroup elementRankContainer;
    @ViewInject(id = R.id.elementRank)
    protected RatingBar elementRank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        builder = (Builder) pGetSerializableExtra("build");

        // A missing builder, an element id of 0, or an element without a poi closes the screen
        // before any layout is set.
        if (builder == null || builder.element == 0) {
            onBackPressed();
        } else {
            element = new NoteElementDao(getApplicationContext()).findById(builder.element);
            if (element == null || element.poi == null) {
                onBackPressed();
            } else {
                setContentView(R.layout.atom_gl_nt_element_rank);

                elementRankRootContainer.setOnClickListener(this);

                // The bar is seeded before the listener is attached, so the stored score is never
                // reported as a change.
                elementRank.setRating(element.poi.userScore);
                elementRank.setOnRatingBarChangeListener(this);
                // Placement example: with a screen height of 2000, a status bar of 50 and a panel
                // height of 300, top 1800 gives 2100 >= 1950, so the panel sits above with a top
                // margin of 1800 - 300 - 50 = 1450; top 500 places it below with a margin of 450.
                int height = getResources().getDimensionPixelOffset(R.dimen.atom_gl_ntElementRankHeight);
                // Show the rank panel above the anchor when it would not fit below it
                if (builder.top + height >= TravelApplication.screenHeight - DeviceInfo.getStatusBarHeight(getResources())) {
                    elementRankContainer.setBackgroundResource(R.drawable.atom_gl_nt_element_rank_bg_down);
                    ViewGroup.MarginLayoutParams piki = (ViewGroup.MarginLayoutParams) elementRankContainer.getLayoutParams();
                    piki.topMargin = builder.top - height - DeviceInfo.getStatusBarHeight(getResources());
                    elementRankContainer.setLayoutParams(piki);
                } else {
                    ViewGroup.MarginLayoutParams piki = (ViewGroup.MarginLayoutParams) elementRankContainer.getLayoutParams();
                    piki.topMargin = builder.top - DeviceInfo.getStatusBarHeight(getResources());
                    elementRankContainer.setLayoutParams(piki);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // A tap on the root container dismisses the panel without saving.
            case R.id.elementRankRootContainer: {
                onBackPressed();
                break;
            }
        }
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Programmatic changes are ignored. A user rating is truncated to an int (3.5 is stored as
        // 3) and saved, and the panel closes even when there was no element to update.
        if (fromUser) {
            if (element != null && element.poi != null) {
                element.poi.userScore = (int) rating;
                new NoteElementDao(getApplicationContext()).update(element);
                setResult(1920);
            }
            onBackPressed();
        }
    }

    /**
     * Carries the element id, its book and the top position used to place the panel.
     */
    public static class Builder implements Serializable {
        private static final long serialVersionUID = -2858513931337084919L;
        protected int book;
        protected int element;
        protected int top;

        public Builder setBook(int book) {
            this.book = book;

            return this;
        }

        public Builder setElement(int element) {
            this.element = element;

            return this;
        }

        public Builder setTop(int top) {
            this.top = top;

            return this;
        }

        /**
         * Starts the screen for a result with request code 19, using a fade transition in place of
         * the default animation.
         */
        public void build(NoteMainActivity current) {
            Intent piki = new Intent(current, NtElementRankActivity.class);

            piki.putExtra("EXTRA_ID", element);
            piki.putExtra("EXTRA_BOOK_ID", book);
            piki.putExtra("build", this);
            current.startActivityForResult(piki, 19);
            current.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }
}
