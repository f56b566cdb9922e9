/*
 * Builds, in code, a horizontal bar with four slots: a back text button, then left, centre and
 * right containers, with the centre taking the leftover width. setTitleBar clears and refills
 * every slot. setTitle and setupSearchBar add their views into the centre column, where the small
 * title line sits last once setTitleBar has run. By default the back button calls the host
 * Activity's onBackPressed.
 */
package com.vallalia.travelplan.dest.view;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;

/**
 * The title bar of the destination screens: an optional back button, left items, the centre item
 * (the title) and right items; or a search bar (back button and search button).
 */
public class TitleBar extends LinearLayout {
    private final TextView backButton;
    private final LinearLayout leftContainer;
    private final LinearLayout centerContainer;
    private final LinearLayout rightContainer;
    private final TextView smallTitle;
    private Button searchButton;
    private TitleBarCenterItem titleItem;

    public TitleBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 48dp minimum height, converted to pixels for the screen's density.
        setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics()));
        backButton = new TextView(context);
        backButton.setText(R.string.dest_city_title_back);
        backButton.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        backButton.setPadding(padding, 0, padding, 0);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity context can go back; with any other context the tap does
                // nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
        leftContainer = new LinearLayout(context);
        centerContainer = new LinearLayout(context);
        centerContainer.setGravity(Gravity.CENTER);
        // The centre is a vertical column so the small title can sit under the title.
        centerContainer.setOrientation(VERTICAL);
        rightContainer = new LinearLayout(context);
        smallTitle = new TextView(context);
        smallTitle.setVisibility(GONE);
        addView(backButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(leftContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Zero width with weight 1 gives the centre all the space left after the other three slots
        // take their wrap-content widths.
        addView(centerContainer, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        addView(rightContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setTitleBar(boolean withBackBtn, TitleBarItem[] leftItems, TitleBarCenterItem centerItem, TitleBarItem[] rightItems) {
        backButton.setVisibility(withBackBtn ? VISIBLE : GONE);
        leftContainer.removeAllViews();
        if (leftItems != null) {
            for (TitleBarItem item : leftItems) {
                leftContainer.addView(item, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        centerContainer.removeAllViews();
        titleItem = centerItem;
        if (centerItem != null) {
            // Zero height with weight 1 lets the title fill the column above the small title line.
            centerContainer.addView(centerItem, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        // smallTitle is added again after removeAllViews, so each call leaves it as the last
        // child. Until setTitleBar has run, setSmallTitle changes a view that is not in the bar.
        centerContainer.addView(smallTitle);
        rightContainer.removeAllViews();
        if (rightItems != null) {
            for (TitleBarItem item : rightItems) {
                rightContainer.addView(item, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    public void setTitle(String title) {
        // With no centre item, whether none was passed or setTitleBar never ran, one is created
        // and put at index 0, above the small title.
        if (titleItem == null) {
            titleItem = new TitleBarCenterItem(getContext());
            centerContainer.addView(titleItem, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        titleItem.setContent(title);
        titleItem.refresh();
    }

    /**
     * A second, smaller line under the title; null or empty hides it.
     */
    public void setSmallTitle(String title) {
        smallTitle.setText(title);
        smallTitle.setVisibility(title == null || title.length() == 0 ? GONE : VISIBLE);
    }

    public void setBackButtonClickListener(OnClickListener listener) {
        // Replaces the default listener that calls onBackPressed.
        backButton.setOnClickListener(listener);
    }

    /**
     * Replaces the items by a search button filling the bar.
     */
    public void setupSearchBar(OnClickListener listener, boolean isBackEn, boolean isSearchEn) {
        // Clears every slot, keeps the small title and sets whether the back button shows.
        // titleItem becomes null, so a later setTitle adds a new title at index 0, above the
        // search button.
        setTitleBar(isBackEn, null, null, null);
        searchButton = new Button(getContext());
        searchButton.setText(R.string.dest_city_title_search);
        searchButton.setEnabled(isSearchEn);
        searchButton.setOnClickListener(listener);
        // Index 0 puts the search button above the small title line.
        centerContainer.addView(searchButton, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public TitleBarCenterItem getTitleItem() {
        return titleItem;
    }

    public Button getSearchButton() {
        // Null until setupSearchBar runs. Each call makes a new button, and the old one leaves the
        // bar through setTitleBar's removeAllViews.
        return searchButton;
    }
}
