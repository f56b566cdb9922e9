/*
 * Subclass of PhotoView that saves each click listener it is given in a public field, then passes
 * the same listener on to PhotoView.
 */
package com.vallalia.travelplan.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import uk.co.senab.photoview.PhotoView;

public class CmZoomPhotoView extends PhotoView {

    public CmZoomPhotoView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public View.OnClickListener clickListener;

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Each call replaces the stored listener, so only the latest one is kept.
        this.clickListener = l;
        super.setOnClickListener(l);
    }

}
