/*
 * Title bar for an exploration list that inflates a keyword title and a display-mode button and
 * lets its owner set the title, show or hide the button and attach the button's click handler.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;

public class SAExplorationSecondTitleView extends RelativeLayout {
    private ImageButton displayModeButton;

    private TextView titleText;

    public SAExplorationSecondTitleView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public SAExplorationSecondTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SAExplorationSecondTitleView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.sa_exploration_second_title, this);
        titleText = (TextView) findViewById(R.id.keywords_tv);
        displayModeButton = (ImageButton) findViewById(R.id.displayMode_btn);
        // Passing null still marks the bar clickable, so touches on the bar are consumed here
        // without reaching views beneath it.
        this.setOnClickListener(null);
    }

    public void setButtonClickListener(final OnClickListener listener) {
        displayModeButton.setOnClickListener(listener);
    }

    public void setTitle(final String title) {
        titleText.setText(title);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden button frees its space in the layout.
     */
    public void setNeedButton(final boolean isShow) {
        if (isShow) {
            displayModeButton.setVisibility(View.VISIBLE);
        } else {
            displayModeButton.setVisibility(View.GONE);
        }
    }
}
