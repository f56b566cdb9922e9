/*
 * A filter bar with three SAPOISortButton controls (label, days and sort) and a no-network panel
 * that starts hidden. Both constructors share initView, which inflates the layout and caches the
 * child views. Callers reach the buttons and the panel through the getters, attach their own
 * behaviour and toggle the panel's visibility themselves. setNoNetworkText sets the panel's
 * message and top icon.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.StringUtil;

public class SaPeripheryFilterLine extends LinearLayout {

    private TextView noNetworkTextView;
    private SAPOISortButton labelButton;
    private SAPOISortButton daysButton;
    private SAPOISortButton sortButton;
    private LinearLayout noNetworkLayout; // 无网络布局图

    public SaPeripheryFilterLine(Context context) {
        super(context);
        this.initView(context);
    }

    public SaPeripheryFilterLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.sa_periphery_filter_line, this);
        this.labelButton = (SAPOISortButton) findViewById(R.id.sa_periphery_filter_label);
        this.daysButton = (SAPOISortButton) findViewById(R.id.sa_periphery_filter_days);
        this.sortButton = (SAPOISortButton) findViewById(R.id.sa_periphery_filter_sort);
        noNetworkLayout = (LinearLayout) findViewById(R.id.layout_no_network);
        // In Android, passing null to setOnClickListener still marks the layout clickable. Taps on
        // the panel are therefore consumed here and do not reach the views behind it.
        noNetworkLayout.setOnClickListener(null);
        noNetworkLayout.setVisibility(View.GONE);
        noNetworkTextView = (TextView) findViewById(R.id.no_network);
    }

    public final SAPOISortButton getLabelButton() {
        return this.labelButton;
    }

    public final SAPOISortButton getDaysButton() {
        return this.daysButton;
    }

    public final SAPOISortButton getSortButton() {
        return this.sortButton;
    }

    public void setNoNetworkText(String text, int id) {
        // Both arguments are required. An empty text or a non-positive drawable id leaves the
        // panel unchanged, with neither the text nor the icon updated.
        if (!StringUtil.isEmpty(text) && id > 0) {
            noNetworkTextView.setText(text);
            Drawable drawTop = getContext().getResources().getDrawable(id);
            // setCompoundDrawables draws nothing without bounds, so the drawable is first sized to
            // its minimum width and height.
            drawTop.setBounds(0, 0, drawTop.getMinimumWidth(), drawTop.getMinimumHeight());
            noNetworkTextView.setCompoundDrawables(null, drawTop, null, null);
            // This drops any click or touch handlers attached to the text earlier. The null click
            // listener also makes the text clickable, so taps on it stop there.
            noNetworkTextView.setOnClickListener(null);
            noNetworkTextView.setOnTouchListener(null);
        }
    }

    public final LinearLayout getNoNetworkLayout() {
        return this.noNetworkLayout;
    }
}
