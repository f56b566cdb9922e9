/*
 * Builds one TextView per label into a container given through the setters, and keeps them in an
 * array where index is group minus one. showAnchor, hideAnchor and setSelectedAnchor look anchors
 * up by group number 1 to 3. Calls made before build, or with a group out of range, do nothing.
 * setFixed must come before build, since build reads it to set each anchor's starting visibility.
 */
package com.vallalia.travelplan.dest.control.controller;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.dest.control.DtBaseActivity;

/**
 * The anchor bar of the city header: one anchor per card group (1 traffic and hotels, 2 food and
 * play, 3 around and questions). An anchor shows while its group has a visible card; a tap reports
 * the tapped anchor view and its group.
 */
public class AnchorBarController implements View.OnClickListener {
    /**
     * The label order fixes the group numbers: index 0 is group 1, so reordering this array
     * changes which group each anchor stands for.
     */
    private static final int[] LABELS = {R.string.dest_city_anchor_traffic, R.string.dest_city_anchor_play, R.string.dest_city_anchor_around};
    private final DtBaseActivity activity;
    private ViewGroup container;
    private AnchorClickListener listener;
    private boolean fixed;
    /**
     * Null until build. After a build with no container it is an array of nulls, which every
     * lookup and the selection loop tolerate.
     */
    private TextView[] anchors;

    public AnchorBarController(DtBaseActivity activity) {
        this.activity = activity;
    }

    public AnchorBarController setContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    public AnchorBarController setOnAnchorClickListener(AnchorClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * A fixed bar keeps every anchor shown, whether its group has cards or not.
     */
    public AnchorBarController setFixed(boolean fixed) {
        this.fixed = fixed;
        return this;
    }

    public AnchorBarController build() {
        anchors = new TextView[LABELS.length];
        if (container == null) {
            return this;
        }
        container.removeAllViews();
        for (int i = 0; i < LABELS.length; i++) {
            TextView anchor = new TextView(activity);
            anchor.setText(LABELS[i]);
            anchor.setGravity(Gravity.CENTER);
            // The tag holds the 1-based group that onClick reads back; for example i = 2 gives
            // group 3.
            anchor.setTag(i + 1);
            anchor.setOnClickListener(this);
            anchor.setVisibility(fixed ? View.VISIBLE : View.GONE);
            // Zero width with weight 1 shares the bar's width equally among the shown anchors.
            container.addView(anchor, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            anchors[i] = anchor;
        }
        return this;
    }

    public void showAnchor(int cardIndex) {
        TextView anchor = anchorOf(cardIndex);
        if (anchor != null) {
            anchor.setVisibility(View.VISIBLE);
        }
    }

    public void hideAnchor(int cardIndex) {
        TextView anchor = anchorOf(cardIndex);
        if (anchor != null && !fixed) {
            anchor.setVisibility(View.GONE);
        }
    }

    public void setSelectedAnchor(int cardIndex) {
        if (anchors == null) {
            return;
        }
        for (int i = 0; i < anchors.length; i++) {
            if (anchors[i] != null) {
                // Only the anchor whose group equals cardIndex is selected. A group outside 1 to 3
                // clears every selection.
                anchors[i].setSelected(i + 1 == cardIndex);
            }
        }
    }

    private TextView anchorOf(int cardIndex) {
        if (anchors == null || cardIndex < 1 || cardIndex > anchors.length) {
            return null;
        }
        return anchors[cardIndex - 1];
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer set in build. The selection is updated before the listener hears
        // of the tap.
        int cardIndex = (Integer) v.getTag();
        setSelectedAnchor(cardIndex);
        if (listener != null) {
            listener.onAnchorClick(v, cardIndex);
        }
    }
}
