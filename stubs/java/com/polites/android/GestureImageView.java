// Stand-in for com.polites.android.GestureImageView (polites gesture-image-view, not served by any
// registry): the image view the plan image screen shows a picture in. Only what the app calls is
// here; pinch zoom is left out, the picture is shown fitted.
package com.polites.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GestureImageView extends ImageView {

    public GestureImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
