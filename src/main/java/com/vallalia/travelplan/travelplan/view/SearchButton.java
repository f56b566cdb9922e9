/*
 * Wraps a text label in a compound view whose layout is inflated into itself, then
 * ViewInjector.inject(this) runs; nothing else in the class assigns rootLayout or textView. The
 * full label is kept as the TextView's tag, while at most six characters plus "..." are shown.
 * getText reads that tag, so it returns the untruncated string set by either setText overload.
 * setTextColor resolves a color state list through the context kept at construction.
 */
package com.vallalia.travelplan.travelplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.inject.ViewInjector;

 public class SearchButton extends LinearLayout {

    @ViewInject(R.id.search_button_root)
    protected LinearLayout rootLayout;

    @ViewInject(R.id.search_button_txt)
    protected TextView textView;

    /**
     * Saved by initView so setTextColor can resolve resources after construction.
     */
    private Context context;

    public SearchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public SearchButton(Context context) {
        super(context);
        this.initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflation comes before ViewInjector.inject, so the inflated children are already
        // attached to this layout when injection runs.
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflator.inflate(R.layout.dest_filterbar_menuitem, this);
        ViewInjector.inject(this);
    }
    public void setTextSize(float dip) {
        textView.setTextSize(dip);
    }
    public void setTextColor(int id) {
        // The argument is a color state list resource id, not a packed color value.
        textView.setTextColor(context.getResources().getColorStateList(id));
    }

    public void setText(String str) {
        // The tag keeps the full string for getText, since the shown text may be cut.
        textView.setTag(str);
        // For example "Shanghai Pudong" (15 characters) shows as "Shangh..."; a string of six or
        // fewer characters shows unchanged.
        if (str.length() > 6) {
            textView.setText(str.substring(0, 6) + "...");
        } else {
            textView.setText(str);
        }
    }
    public void setText(int resId) {
        // Resolves the string resource, then applies the same tag and six-character display rule
        // as setText(String).
        String str = getResources().getString(resId);
        textView.setTag(str);
        if (str.length() > 6) {
            textView.setText(str.substring(0, 6) + "...");
        } else {
            textView.setText(str);
        }
    }

     public final String getText() {
        // Returns the tag string stored by setText, never the shortened text on screen.
        return textView.getTag().toString();
    }

     /**
      * Sets gravity on the inner root's layout params, not on this layout. The cast expects the
      * root's parent to be a LinearLayout. Calls made before the views are inflated are ignored.
      */
     @Override
    public void setGravity(int gravity){
         if (rootLayout == null) {
             return;
         }
         LayoutParams params = (LayoutParams) rootLayout.getLayoutParams();
         params.gravity = gravity;
         rootLayout.setLayoutParams(params);
     }
}
