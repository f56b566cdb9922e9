/*
 * Runs a one-time guide overlay. needToVisible shows it only when the "Bk_Guide" preferences file
 * lacks a key of that name. Showing writes that key, so later calls skip the guide. When a touch
 * is released, the view removes itself from its parent.
 */
package com.vallalia.travelplan.travelplan.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.vallalia.travelplan.common.view.CmLockUpContainer;

public class BkGuideContainer extends CmLockUpContainer {

    /**
     * Used as both the preferences file name and the key. Only the key's presence is checked; the
     * stored value 1 is never read here.
     */
    static final String Bk_Guide = "Bk_Guide";
    
    public BkGuideContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Removal detaches the view, so calling visible afterwards cannot bring it back on
                // screen unless it is re-added.
                gone();
                break;
        }

        return super.onTouchEvent(event);
    }

    public void visible() {
        if (getContext() != null) {
            setVisibility(View.VISIBLE);
            writeGuide(getContext());
        }
    }

    public void gone() {
        if (getParent() != null) {
            ViewGroup parent = (ViewGroup) getParent();
            parent.removeView(this);
        }
    }

    public static void writeGuide(Context context) {
        SharedPreferences pref = context.getSharedPreferences(Bk_Guide, Context.MODE_PRIVATE);

        if (pref == null) {
            return;
        }

        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(Bk_Guide, 1);
        editor.apply();
    }

    public static boolean containsGuide(Context context) {
        SharedPreferences pref = context.getSharedPreferences(Bk_Guide, Context.MODE_PRIVATE);
        return pref != null && pref.contains(Bk_Guide);
    }

    public void needToVisible() {
        if (getContext() != null && !containsGuide(getContext())) {
            visible();            
        }
    }
}
