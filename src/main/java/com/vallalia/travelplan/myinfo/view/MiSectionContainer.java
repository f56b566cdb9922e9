/*
 * Inflates the mi_section layout into a vertical row and configures it from MiSection XML
 * attributes: label text and pixel size, arrow visibility, whether the switch is kept, and which
 * dividers remain and how far the bottom one is indented. Some of these choices remove children
 * with removeView, so later setters that look those children up by id find nothing and do nothing.
 * The public setters change the label, the value text and its colour, and the switch's listener
 * and checked state after inflation.
 */
package com.vallalia.travelplan.myinfo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.StyleableAttrs;
import com.vallalia.travelplan.common.view.FlatSwitchButton;

public class MiSectionContainer extends LinearLayout {

	public MiSectionContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.mi_section, this);
		
		TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.MiSection);
		int count = typedArray.getIndexCount();
		for (int i = 0; i < count; i++) {
			int attr = typedArray.getIndex(i);
			// attribute indices within the MiSection styleable
			switch (attr) {
			case 0:
				TextView sectionTextView = (TextView) findViewById(R.id.sectionText);
				if (sectionTextView != null) {
					sectionTextView.setText(typedArray.getText(attr));
				}
				break;
			case 1:
				TextView sectionTextSizeView = (TextView) findViewById(R.id.sectionText);
	            if (sectionTextSizeView != null) {
	                final float titleSize = typedArray.getDimensionPixelSize(attr, 16);
	                sectionTextSizeView.getPaint().setTextSize(titleSize);
	            }
				break;
			case 2:
				ImageView miSectionArrowView = (ImageView) findViewById(R.id.sectionArrow);
                if (miSectionArrowView != null) {
                	// The arrow is shown unless the attribute is false, and hiding uses GONE so it
                	// takes no space.
                	final boolean visibility = typedArray.getBoolean(attr, true);
                	miSectionArrowView.setVisibility(visibility ? View.VISIBLE : View.GONE);
                }
				break;
			case 4:
				FlatSwitchButton switchView = (FlatSwitchButton) findViewById(R.id.sectionSwitch);
                if (switchView != null) {
                    // Unlike the arrow, the switch is taken out of the hierarchy when false, so
                    // setSwitchListener and setSwitchChecked then have no effect on this row.
                    final boolean visibility = typedArray.getBoolean(attr, false);
                    if (visibility) {
                    	switchView.setVisibility(View.VISIBLE);
                    } else {
                    	removeView(switchView);
                    }
                }
                break;
			case 5: {
				ImageView topDivider = (ImageView) findViewById(R.id.sectionTopDivider);
				ImageView bottomDivider = (ImageView) findViewById(R.id.sectionBottomDivider);
				
				// index 3 holds the divider's left margin
				int margin = 0;
				if (typedArray.hasValue(3)) {
					margin = typedArray.getDimensionPixelOffset(3,
							0);
				}
				// Mode 0 keeps both dividers and indents the bottom one, 1 drops the top divider
				// without indenting, and 2 drops the top and indents the bottom; e.g. mode 2 with
				// a 16px margin leaves only a bottom divider starting 16px from the left. Any
				// other value changes nothing.
				switch (typedArray.getInt(attr, 0)) {
				case 0:
					setDividerMargin(bottomDivider, margin);
					break;
				case 1:
					removeView(topDivider);
					break;
				case 2:
					removeView(topDivider);
					setDividerMargin(bottomDivider, margin);
					break;
				}
			}
			default:
				break;
			}
		}
		typedArray.recycle();
	}
	
	/**
	 * A null divider is ignored, which covers a layout without that id; the divider's params must
	 * be MarginLayoutParams for the cast to hold, and reassigning them makes the new margin apply
	 * at the next layout.
	 */
	public void setDividerMargin(View divider, int margin) {
		if (divider == null) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) divider.getLayoutParams();
        lp.leftMargin = margin;
        
        divider.setLayoutParams(lp);
    }
	
	public void setText(String text) {
		TextView textView = (TextView) findViewById(R.id.sectionText);
		if (textView != null) {
			textView.setText(text);
		}
	}
	
	public void setValueText(String text) {
		TextView valueView = (TextView) findViewById(R.id.sectionValue);
		if (valueView != null) {
			valueView.setText(text);
		}
	}
	
	public void setValueTextColor(int color) {
		TextView valueView = (TextView) findViewById(R.id.sectionValue);
		if (valueView != null) {
			valueView.setTextColor(color);
		}
	}
	
	/**
	 * The type is stored as the switch's tag so one listener shared by several rows can tell them
	 * apart by reading the tag of the button it receives.
	 */
	public void setSwitchListener(final int type, CompoundButton.OnCheckedChangeListener listener) {
		FlatSwitchButton switchButton = (FlatSwitchButton) findViewById(R.id.sectionSwitch);
		if (switchButton != null) {
			switchButton.setTag(type);
			switchButton.setOnCheckedChangeListener(listener);
		}
	}
	
	public void setSwitchChecked(boolean isChecked) {
		FlatSwitchButton switchButton = (FlatSwitchButton) findViewById(R.id.sectionSwitch);
		if (switchButton != null) {
			switchButton.setChecked(isChecked);
		}
	}
}
