package com.vallalia.travelplan.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.vallalia.travelplan.R;

/**
 * Builds StateListDrawable selectors whose images follow pressed, focused and enabled states. Both
 * static builders use the same state order; createButtonSelector fixes the title-button images,
 * while createSelector takes three resource ids.
 */
public class SelectorUtility extends View {

    public SelectorUtility(Context context) {
        super(context);
    }

    public static StateListDrawable createButtonSelector(Context context) {

        StateListDrawable drawable = new StateListDrawable();
        Resources res = context.getResources();

        Drawable unclicked = res.getDrawable(R.drawable.common_title_button_unclicked);
        Drawable clicked = res.getDrawable(R.drawable.common_title_button_clicked);

        Drawable pressed = res.getDrawable(R.drawable.common_title_button_clicked);

        // StateListDrawable uses the first state set a view matches, so the order decides the
        // result. Enabled and pressed gives pressed, a focused view gives clicked even when
        // disabled, enabled alone gives unclicked, and the empty set catches the rest. Example: a
        // disabled view pressed without focus matches only the empty set and shows unclicked.
        drawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, pressed);
        drawable.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_focused }, clicked);
        drawable.addState(new int[] { android.R.attr.state_focused }, clicked);
        drawable.addState(new int[] { android.R.attr.state_enabled }, unclicked);
        drawable.addState(new int[] {}, unclicked);

        return drawable;
    }

    public static StateListDrawable createSelector(Context context, int unclickedId, int clickedId, int pressedId) {

        StateListDrawable drawable = new StateListDrawable();
        Resources res = context.getResources();

        // Resources.getDrawable throws Resources.NotFoundException for an id that does not exist,
        // before any state is added.
        Drawable unclicked = res.getDrawable(unclickedId);
        Drawable clicked = res.getDrawable(clickedId);

        Drawable pressed = res.getDrawable(pressedId);

        drawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, pressed);
        drawable.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_focused }, clicked);
        drawable.addState(new int[] { android.R.attr.state_focused }, clicked);
        drawable.addState(new int[] { android.R.attr.state_enabled }, unclicked);
        drawable.addState(new int[] {}, unclicked);

        return drawable;
    }

}
