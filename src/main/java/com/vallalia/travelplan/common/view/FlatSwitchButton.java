package com.vallalia.travelplan.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * The on/off switch of the settings rows: a checkable button that flips on each tap.
 */
public class FlatSwitchButton extends CompoundButton {

    public FlatSwitchButton(Context context) {
        super(context);
    }

    public FlatSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlatSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
