/*
 * Compound sort tab that inflates sa_poi_sort_tab into itself and keeps references to its title,
 * arrow icon, bottom line and a separate indicator image. Selection drives its look: setSelected
 * recolors the title and swaps the arrow icon, while setTrilSelected only toggles the indicator
 * image.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramelia.lib.BrameLiaIcons;
import com.bramelia.widget.IconTextView;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.helper.IconBuilder;
import com.vallalia.travelplan.home.control.TravelApplication;

/**
 * 排序按钮，选中时文字为蓝色，未选中时为深灰色
 */
public class SAPOISortButton extends FrameLayout {
    private TextView titleText;
    private Context context;
    private IconTextView arrowIcon;
    private ImageView bottomLine;
    private ImageView trilImage;

    public SAPOISortButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public SAPOISortButton(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.sa_poi_sort_tab, this);

        titleText = (TextView) findViewById(R.id.search_button_txt);
        arrowIcon = (IconTextView) findViewById(R.id.search_button_txt_arrow);
        bottomLine = (ImageView) findViewById(R.id.search_button_bottom_line);
        trilImage = (ImageView) findViewById(R.id.search_button_tril);
    }

    /**
     * Besides setting the normal selected state, this sets the title to a fixed color and rebuilds
     * the arrow icon. Any color state list set earlier through setTextColor is therefore replaced
     * on each call.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            titleText.setTextColor(TravelApplication.getAppResources().getColor(R.color.main_blue));
            IconBuilder iconBuilder = new IconBuilder();
            iconBuilder.color("#33CCCC").icon(BrameLiaIcons.travel_extra_ShangSanJiao).build().into(arrowIcon);
        } else {
            titleText.setTextColor(TravelApplication.getAppResources().getColor(R.color.dest_gray_666));
            IconBuilder iconBuilder = new IconBuilder();
            iconBuilder.color("#666666").icon(BrameLiaIcons.travel_extra_XiaSanJiao).build().into(arrowIcon);
        }
    }

    public void setTextSize(float sp) {
        titleText.setTextSize(sp);
    }

    /**
     * Takes a color resource id and applies it as a ColorStateList, so the text follows view
     * states until setSelected sets a fixed color.
     */
    public void setTextColor(int textColorID) {
        titleText.setTextColor(context.getResources().getColorStateList(textColorID));
    }

    public void setText(String text) {
        titleText.setText(text);
    }

    public void setText(int textId) {
        titleText.setText(textId);
    }

    public final String getText() {
        return titleText.getText().toString();
    }

    /**
     * getTitle and getLabel both return the same text as getText.
     */
    public final String getTitle() {
        return getText();
    }

    public final String getLabel() {
        return getText();
    }

    public void setTrilSelected(boolean selected) {
        // The null check lets the button work with a layout that has no indicator image;
        // invalidate forces a redraw after the state change.
        if (trilImage != null) {
            trilImage.setSelected(selected);
            trilImage.invalidate();
        }
    }
}
