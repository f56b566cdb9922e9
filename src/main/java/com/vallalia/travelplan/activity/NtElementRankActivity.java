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

/**
 * Popup for rating one POI element, placed next to an anchor at builder.top. Tapping the root
 * container closes it.
 */
public class NtElementRankActivity extends CmBaseActivity implements RatingBar.OnRatingBarChangeListener {
    protected NtElementRankActivity$Builder builder;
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

        builder = (NtElementRankActivity$Builder) pGetSerializableExtra("build");

        // An element id of 0 means no element was given.
        if (builder == null || builder.element == 0) {
            onBackPressed();
        } else {
            element = new NoteElementDao(getApplicationContext()).findById(builder.element);
            if (element == null || element.poi == null) {
                onBackPressed();
            } else {
                setContentView(R.layout.atom_gl_nt_element_rank);

                elementRankRootContainer.setOnClickListener(this);

                elementRank.setRating(element.poi.userScore);
                elementRank.setOnRatingBarChangeListener(this);
                int height = getResources().getDimensionPixelOffset(R.dimen.atom_gl_ntElementRankHeight);
                // Show the rank panel above the anchor when it would not fit below it
                if (builder.top + height >= TravelApplication.screenHeight - DeviceInfo.getStatusBarHeight(getResources())) {
                    elementRankContainer.setBackgroundResource(R.drawable.atom_gl_nt_element_rank_bg_down);
                    ViewGroup.MarginLayoutParams piki = (ViewGroup.MarginLayoutParams) elementRankContainer.getLayoutParams();
                    piki.topMargin = builder.top - height - DeviceInfo.getStatusBarHeight(getResources());
                    elementRankContainer.setLayoutParams(piki);
                } else {
                    ViewGroup.MarginLayoutParams piki = (ViewGroup.MarginLayoutParams) elementRankContainer.getLayoutParams();
                    // Otherwise the panel's top lines up with the anchor.
                    piki.topMargin = builder.top;
                    elementRankContainer.setLayoutParams(piki);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.elementRankRootContainer: {
                onBackPressed();
                break;
            }
        }
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Only changes made by the user are saved. Programmatic setRating calls are ignored.
        if (fromUser) {
            if (element != null && element.poi != null) {
                // The rating is truncated to an int, so 3.5 is stored as 3.
                element.poi.userScore = (int) rating;
                new NoteElementDao(getApplicationContext()).update(element);
                // Result 1920 is set only when a score was saved.
                setResult(1920);
            }
            onBackPressed();
        }
    }
}
