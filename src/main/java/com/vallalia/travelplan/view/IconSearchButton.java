/*
 * A filter-bar menu item made of an icon-font label and two indicator images. Both constructors
 * inflate the layout and inject the views. The setText overloads keep the full text in the label's
 * tag and show a copy that is cut with "..." past a length limit; the FontIcon variant also
 * validates a colour and builds the label with IconBuilder. setSelected swaps the line indicator
 * for the triangle. setGravity positions the inner root.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bramelia.FontIcon;
import com.bramelia.widget.IconTextView;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.helper.IconBuilder;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.inject.ViewInjector;

public class IconSearchButton extends LinearLayout {

    @ViewInject(id = R.id.search_button_root) protected RelativeLayout searchButtonRoot;

    @ViewInject(id = R.id.icon_search_button_txt) protected IconTextView textView;

    @ViewInject(id = R.id.icon_search_button_line) protected ImageView lineIcon;

    @ViewInject(id = R.id.icon_search_button_tril) protected ImageView triangleIcon;

    private Context context;

    public IconSearchButton(Context context) {
        super(context);
        initView(context);
    }

    public IconSearchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    private void initView(Context context) {
        // The context is kept for setTextColor's colour-state-list lookup.
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.dest_filterbar_iconfont_menuitem, this);
        ViewInjector.inject(this);

    }

    public void setTextSize(float size) {
        textView.setTextSize(size);
    }

    public void setTextColor(int color) {
        // color is the resource id of a colour state list, not an ARGB value.
        textView.setTextColor(context.getResources().getColorStateList(color));
    }

    public void setText(String text) {
        // The tag keeps the full text, so callers can read it after the visible text has been
        // shortened.
        textView.setTag(text);
        // Longer strings show their first 6 characters plus "..."; for example, "Beijing City"
        // shows "Beijin...". A 6-character string is shown unchanged.
        if (text.length() > 6) {
            text = text.substring(0, 6) + "...";
        }
        textView.setText(text);
    }

    public void setText(int resid) {
        String text = getResources().getString(resid);
        textView.setTag(text);
        if (text.length() > 6) {
            text = text.substring(0, 6) + "...";
        }
        textView.setText(text);
    }

    public void setText(FontIcon font, String text) {
        // Defaults to grey text and a 5-character cut-off.
        setText(font, "#666666", 5, text);
    }

    public void setText(FontIcon font, String textColor, int length, String text) {
        // Unlike the other overloads, this one turns a null text into an empty label.
        if (text == null) {
            text = "";
        }
        textView.setTag(text);
        if (text.length() > length) {
            text = text.substring(0, length) + "...";
        }
        // Only #RRGGBB or #AARRGGBB are accepted. Anything else, such as "#abc" or "red", falls
        // back to grey before Color.parseColor is called.
        if (!textColor.matches("#([0-9A-Fa-f]{6}|[0-9A-Fa-f]{8})")) {
            textColor = "#666666";
        }
        textView.setTextColor(Color.parseColor(textColor));
        // The icon is always light grey, whatever textColor is. The label uses the already
        // shortened text.
        new IconBuilder().icon(font).iconColor("#cccccc").text(text).build().applyTo(textView);
    }

    @Override
    public void setGravity(int gravity) {
        // Applies gravity to the inner root's layout params, not to this LinearLayout's own
        // gravity. The cast needs the root's parent to be a LinearLayout. Calls made before the
        // views are inflated are ignored.
        if (searchButtonRoot == null) {
            return;
        }
        LinearLayout.LayoutParams layoutParams = (LayoutParams) searchButtonRoot.getLayoutParams();
        layoutParams.gravity = gravity;
        searchButtonRoot.setLayoutParams(layoutParams);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // In the selected state the triangle shows and the line hides; in the unselected state it
        // is the reverse.
        if (selected) {
            lineIcon.setVisibility(View.GONE);
            triangleIcon.setVisibility(View.VISIBLE);
        } else {
            lineIcon.setVisibility(View.VISIBLE);
            triangleIcon.setVisibility(View.GONE);
        }
    }
}
