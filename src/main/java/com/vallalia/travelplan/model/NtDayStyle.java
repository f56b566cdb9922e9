package com.vallalia.travelplan.model;

import com.vallalia.travelplan.R;

/**
 * Day display styles, each with a style id, a drawable resource for its avatar and a color
 * resource for its divider. A style uses 0 where it has none: the two Classic styles have no
 * avatar, and the others have no divider color.
 */
public enum NtDayStyle {

    Classic(0, 0, R.color.atom_gl_nt_day_style_default_divider), Classic_Blue_Divider(1, 0, R.color.atom_gl_blue), Calendar(
            2, R.drawable.atom_gl_nt_style_calendar, 0), Car(3, R.drawable.atom_gl_nt_style_car, 0), Balloon(4,
                    R.drawable.atom_gl_nt_style_balloon, 0), Camera(5, R.drawable.atom_gl_nt_style_camera, 0);

    public int styleId;
    public int avatar;
    public int dividerColor;

    private NtDayStyle(final int styleId, final int avatar, final int dividerColor) {
        this.styleId = styleId;
        this.avatar = avatar;
        this.dividerColor = dividerColor;
    }
}
