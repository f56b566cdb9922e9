/*
 * A vertical section row that inflates its own layout and then applies styled attributes from the
 * MiSection set to its label text, label size, arrow visibility and divider arrangement. Each
 * public method looks up its child view by ID on every call and does nothing, or returns null,
 * when that view is absent. The attribute loop in the constructor therefore depends on the layout
 * having been inflated first.
 */
package com.vallalia.travelplan.discovery.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.StyleableAttrs;

public class DCFilterSelectionContainer extends LinearLayout{

    /**
     * Only attributes actually set in XML are visited, because the loop runs over
     * getIndexCount/getIndex. Any attribute left unset keeps whatever the inflated layout defines.
     * The inflate call must stay above the loop, since every findViewById here searches the
     * children it adds.
     */
    public DCFilterSelectionContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.dc_filter_selection_container, this);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.MiSection);
        final int n = a.getIndexCount();
        for (int i = 0; i < n; ++i) {
            int attr = a.getIndex(i);
            switch (attr) {
            case 0: {
                TextView t = (TextView)findViewById(R.id.sectionText);
                if (t != null) {
                    t.setText(a.getText(attr));
                }
                break;
            }
            case 1: {
                TextView t = (TextView)findViewById(R.id.sectionText);
                if (t != null) {
                    // The dimension is read in pixels and written directly to the label's Paint.
                    // The fallback of 16 only applies if the value cannot be resolved as a
                    // dimension.
                    float textSize = (float)a.getDimensionPixelSize(attr, 16);
                    t.getPaint().setTextSize(textSize);
                }
                break;
            }
            case 2: {
                ImageView arrowIcon = (ImageView)findViewById(R.id.sectionArrow);
                if (arrowIcon != null) {
                    arrowIcon.setVisibility(a.getBoolean(attr, true) ? VISIBLE : GONE);
                }
                break;
            }
            // Index 3 is never handled as its own case; it is read here instead, so the divider
            // margin only takes effect when a divider mode is also set. Mode 0 keeps both dividers
            // and indents the bottom one. Mode 1 removes the top one and leaves the bottom
            // unindented. Mode 2 removes the top one and indents the bottom. For example, mode 2
            // with a 12px margin leaves one bottom divider inset by 12px. Any other mode changes
            // nothing.
            case 5: {
                ImageView divider1 = (ImageView)findViewById(R.id.sectionTopDivider);
                ImageView divider2 = (ImageView)findViewById(R.id.sectionBottomDivider);
                int margin = 0;
                // attribute index 3 holds the divider's left margin
                if (a.hasValue(3)) {
                    margin = a.getDimensionPixelOffset(3, 0);
                }
                int dividerVisibility = a.getInt(attr, 0);
                switch (dividerVisibility) {
                case 0:
                    setDividerMargin(divider2, margin);
                    break;
                case 1:
                    removeView(divider1);
                    break;
                case 2:
                    removeView(divider1);
                    setDividerMargin(divider2, margin);
                    break;
                }
                break;
            }
            }
        }
        // The TypedArray is released only after every attribute has been read, including the extra
        // read of index 3.
        a.recycle();
    }

    /**
     * Assumes the divider's layout params are MarginLayoutParams. A null divider is ignored.
     * Setting the params back is what makes the new left margin take effect.
     */
    public void setDividerMargin(View divider, int margin) {
        if (divider != null) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)divider.getLayoutParams();
            lp.leftMargin = margin;
            divider.setLayoutParams(lp);
        }
    }

    public void setText(String text) {
        TextView t = (TextView)findViewById(R.id.sectionText);
        if (t != null) {
            t.setText(text);
        }
    }

    public void setValueText(String text) {
        TextView t = (TextView)findViewById(R.id.sectionValue);
        if (t != null) {
            t.setText(text);
        }
    }

    public void setValueTextColor(int color) {
        TextView t = (TextView)findViewById(R.id.sectionValue);
        if (t != null) {
            t.setTextColor(color);
        }
    }

    /**
     * Returns the value view's current text as a String, which is an empty string when no text is
     * set, or null when the value view cannot be found.
     */
    public final String getValueText() {
        TextView t = (TextView)findViewById(R.id.sectionValue);
        if (t != null) {
            return t.getText().toString();
        }
        return null;
    }
}
