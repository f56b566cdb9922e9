/*
 * Serves as one title-bar button: a frame holding a single centered, single-line IconTextView. The
 * setTextTypeItem overloads set its text and, optionally, its color. getIconView hands out the
 * inner view for any further styling.
 */
package com.vallalia.travelplan.dest.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bramelia.widget.IconTextView;
import com.vallalia.travelplan.R;

/**
 * A button of the title bar: a text (which may hold font icons) centered in the item. The owner
 * gives it an id and a click listener.
 */
public class TitleBarItem extends FrameLayout {

    private final IconTextView iconView;

    public TitleBarItem(Context context) {
        super(context);
        iconView = new IconTextView(context);
        iconView.setGravity(Gravity.CENTER);
        iconView.setSingleLine(true);
        iconView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        iconView.setTextColor(getResources().getColor(R.color.dest_gray_333));
        // 10dp converted to pixels for the screen density, so the side padding has the same
        // physical size on each device; at density 2.0 it is 20px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        iconView.setPadding(padding, 0, padding, 0);
        // Wrap width keeps the tap area as wide as the text plus its padding, and full height
        // fills the bar.
        addView(iconView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setTextTypeItem(int textResId) {
        iconView.setText(textResId);
    }

    /** colorResId is a color resource id. */
    public void setTextTypeItem(int textResId, int colorResId) {
        iconView.setText(textResId);
        // Loaded as a state list, so a selector resource can vary the color by state; a plain
        // color resource works as well.
        iconView.setTextColor(getResources().getColorStateList(colorResId));
    }

    public void setTextTypeItem(int textResId, ColorStateList colors) {
        iconView.setText(textResId);
        iconView.setTextColor(colors);
    }

    public void setTextTypeItem(CharSequence text) {
        iconView.setText(text);
    }

    /**
     * Returns the live inner view, so changes made through it stay until a later setTextTypeItem
     * overwrites the text or color.
     */
    public IconTextView getIconView() {
        return iconView;
    }
}
