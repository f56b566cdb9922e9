/*
 * City comment variant that replaces the place-label binding. Each row reads the review word
 * followed by either the place type and name or the city name, and only the place form is
 * clickable and link-colored. The label is shown or hidden through its height rather than its
 * visibility, and isPoiVisible here always returns true.
 */
package com.vallalia.travelplan.comment.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.comment.model.CtComment;
import com.vallalia.travelplan.comment.model.CtValue;
import com.vallalia.travelplan.poi.model.PoiTypeHelper;

public class CtCityAdapter extends CtBaseAdapter {

    public CtCityAdapter(Context context, CtValue ctValue) {
        super(context, ctValue);
    }
    
    @Override
    protected boolean isPoiVisible(int position, CtComment ctComment) {
        return true;
    }

    @Override
    public void setCommentPoiContent(View parentView, int position, CtComment ctComment) {
        TextView ctPoi = (TextView) parentView.findViewById(R.id.ctPoi);
        if (ctPoi != null) {
            ctPoi.setTag(position);

            // The place form needs both a positive poiId and a nonzero poiType. Otherwise the city
            // form is used, even for a comment that has a place id.
            boolean hasPoi = ctComment.poiId > 0;
            StringBuffer stringBuffer = new StringBuffer();
            if (hasPoi && ctComment.poiType != 0) {
                // Only the place form gets the listener, which leads to CtAdapter's place
                // navigation.
                ctPoi.setOnClickListener(this);
                stringBuffer.append(getString(R.string.atom_gl_ctPoi, getString(R.string.atom_gl_ctReview), getString(PoiTypeHelper.getPoiTypeRes(ctComment.poiType)), ctComment.poiName));
            } else { 
                ctPoi.setOnClickListener(null);
                stringBuffer.append(getString(R.string.atom_gl_ctPoi, getString(R.string.atom_gl_ctReview), getString(R.string.atom_gl_ctCity), ctComment.cityName));
            } 
            
            if (hasPoi && ctComment.poiType != 0) {
                Spannable spanText = new SpannableString(stringBuffer.toString());
                // Coloring starts after the last ']' and runs to the end; with no ']', lastIndexOf
                // gives -1, so the whole text is colored.
                spanText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.st_link)), stringBuffer.lastIndexOf("]") + 1, stringBuffer.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ctPoi.setText(spanText);
            } else {
                ctPoi.setText(stringBuffer.toString());
            }

            boolean isPoiVisible = isPoiVisible(position, ctComment);
            // The height is rewritten on each bind: WRAP_CONTENT when visible, 0 otherwise. This
            // depends on the label's params being RelativeLayout params.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ctPoi.getLayoutParams();
            layoutParams.height = isPoiVisible ? RelativeLayout.LayoutParams.WRAP_CONTENT : 0;
            ctPoi.setLayoutParams(layoutParams);
        }
    }
}
