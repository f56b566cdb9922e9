/*
 * Reply-thread version of the city place label, with the same review-plus-place or
 * review-plus-city text. Here the place form depends only on a positive poiId, not on poiType.
 * Visibility is inherited from CtBaseReplyAdapter, so only the head row gets full height.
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

public class CtCityReplyAdapter extends CtBaseReplyAdapter {

    public CtCityReplyAdapter(Context context, CtValue ctValue) {
        super(context, ctValue);
    }

    @Override
    public void setCommentPoiContent(View parentView, int position, CtComment ctComment) {
        TextView ctPoi = (TextView) parentView.findViewById(R.id.ctPoi);
        if (ctPoi != null) {
            ctPoi.setTag(position);

            boolean hasPoi = ctComment.poiId > 0;
            StringBuffer stringBuffer = new StringBuffer();
            // Unlike CtCityAdapter, a zero poiType does not fall back to the city form;
            // PoiTypeHelper is asked for whatever poiType holds.
            if (!hasPoi) {
                ctPoi.setOnClickListener(null);
                stringBuffer.append(getString(R.string.atom_gl_ctPoi, getString(R.string.atom_gl_ctReview), getString(R.string.atom_gl_ctCity), ctComment.cityName));
            } else {
                ctPoi.setOnClickListener(this);
                stringBuffer.append(getString(R.string.atom_gl_ctPoi, getString(R.string.atom_gl_ctReview), getString(PoiTypeHelper.getPoiTypeRes(ctComment.poiType)), ctComment.poiName));
            }
            
            if (hasPoi) {
                Spannable spanText = new SpannableString(stringBuffer.toString());
                // Coloring runs from just after the last ']' to the end, or over the whole text
                // when there is no ']'.
                spanText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.st_link)), stringBuffer.lastIndexOf("]") + 1, stringBuffer.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ctPoi.setText(spanText);
            } else {
                ctPoi.setText(stringBuffer.toString());
            }

            // Inherited, so position 0 gets WRAP_CONTENT and every other row gets height 0.
            // Rewriting on each bind resets recycled rows.
            boolean isPoiVisible = isPoiVisible(position, ctComment);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ctPoi.getLayoutParams();
            layoutParams.height = isPoiVisible ? RelativeLayout.LayoutParams.WRAP_CONTENT : 0;
            ctPoi.setLayoutParams(layoutParams);
        }
    }
    
}
