package com.vallalia.travelplan.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * The on/off switch of the settings rows: a checkable button that flips on each tap.
 */
public class FlatSwitchButton extends CompoundButton {

    public FlatSwitchButton(Context context) {
        this(context, null);
    }

    public FlatSwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlatSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }
}
