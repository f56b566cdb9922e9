/*
 * Menu row with a title and an optional intro line. Its look depends on whether it sits in the
 * left column (setIsLeft) and whether it is selected. Left rows use the filter-menu background
 * when unselected and white when selected, and show a right arrow only after setHasSubItem(true);
 * other rows stay white with no arrow. setSelected reads isLeft and hasSubItem, so set those
 * before selection changes for the colors to match.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;

/**
 * POI菜单项
 */
public class SAPoiMenuItemView extends LinearLayout {
    private TextView titleText;
    private TextView introText;
    private Context context;
    /**
     * Set through setIsLeft; decides which branch setSelected takes.
     */
    private boolean isLeft = false;

    public SAPoiMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SAPoiMenuItemView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.sa_poi_menu_item, this);
        titleText = (TextView) findViewById(R.id.sa_poi_menu_item);
        titleText.setBackgroundColor(context.getResources().getColor(android.R.color.white));

        introText = (TextView) findViewById(R.id.sa_poi_menu_intro);
        introText.setBackgroundColor(context.getResources().getColor(android.R.color.white));
    }

    /**
     * setCompoundDrawables replaces all four sides, so this clears any right arrow set by
     * setHasSubItem, and setHasSubItem in turn clears this left drawable.
     */
    public void setDrawableLeft(int resid) {
        Drawable drawable = context.getResources().getDrawable(resid);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleText.setCompoundDrawables(drawable, null, null, null);
    }

    public void setHasSubItem(boolean has) {
        hasSubItem = has;
        if (hasSubItem) {
            titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.atom_gl_bk_arrow, 0);
        } else {
            titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Read by setSelected to pick the arrow for left rows; stays false unless setHasSubItem is
     * called.
     */
    private boolean hasSubItem = false;

    public void setIsLeft(boolean isLeft) {
        this.isLeft = isLeft;
        // The background follows the title's current selected state, so calling this after
        // setSelected(true) keeps a selected left row white.
        if (isLeft && !titleText.isSelected()) {
            titleText.setBackgroundColor(getResources().getColor(R.color.dest_poi_filter_menu_item_bg));
            setBackgroundColor(getResources().getColor(R.color.dest_poi_filter_menu_item_bg));
        } else {
            titleText.setBackgroundColor(context.getResources().getColor(android.R.color.white));
            setBackgroundColor(context.getResources().getColor(android.R.color.white));
        }
        // The intro line is hidden in every case; setIntroText shows it again for non-empty text.
        introText.setVisibility(View.INVISIBLE);
    }

    public void setText(String text) {
        titleText.setText(text);
    }

    public void setIntroText(String intro) {
        if (!TextUtils.isEmpty(intro)) {
            introText.setText(intro);
            introText.setVisibility(View.VISIBLE);
        } else {
            introText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * super.setSelected is not called. Selecting the title's parent passes the state down to its
     * children, so titleText.isSelected() below reflects the new value.
     */
    @Override
    public void setSelected(boolean selected) {
        ((View) titleText.getParent()).setSelected(selected);

        if (isLeft) {
            if (titleText.isSelected()) {
                titleText.setBackgroundColor(context.getResources().getColor(android.R.color.white));
                // Selected left rows switch to the atom_gl_bk_arrow_p drawable when they have a
                // sub item.
                titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, hasSubItem ? R.drawable.atom_gl_bk_arrow_p : 0, 0);
                setBackgroundColor(context.getResources().getColor(android.R.color.white));
            } else {
                titleText.setBackgroundColor(getResources().getColor(R.color.dest_poi_filter_menu_item_bg));
                titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, hasSubItem ? R.drawable.atom_gl_bk_arrow : 0, 0);
                setBackgroundColor(getResources().getColor(R.color.dest_poi_filter_menu_item_bg));
            }
        } else {
            titleText.setBackgroundColor(context.getResources().getColor(android.R.color.white));
            titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            setBackgroundColor(context.getResources().getColor(android.R.color.white));
            introText.setBackgroundColor(context.getResources().getColor(android.R.color.white));
        }
    }

}
