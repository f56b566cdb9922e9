/*
 * An ImageView that plays a frame animation over a solid fill and swallows all touches, so it can
 * serve as a loading mask; becoming visible restarts the animation and any other visibility stops
 * it.
 */
package com.vallalia.travelplan.travelplan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.vallalia.travelplan.R;

public class TPCamelImagView extends ImageView {

    private int backgroundColorRes = R.color.tp_bg_color;

    public TPCamelImagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setVisibility and stopAnimationDrawable cast the drawable to AnimationDrawable, so this
        // resource must stay an animation list.
        setImageResource(R.drawable.tp_camel_list);
        setScaleType(ScaleType.CENTER_INSIDE);
    }

    private void stopAnimationDrawable(){
        AnimationDrawable frameAnimation =
            (AnimationDrawable) getDrawable();
        if (null != frameAnimation && frameAnimation.isRunning()){
            frameAnimation.stop();
        }
    }

    public static void setLoadingMaskVisible(Window window,boolean visible){
        View yLoadingMaskView = window.findViewById(R.id.yLoadingMaskView);
        if (yLoadingMaskView != null){
            yLoadingMaskView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The fill is painted before super draws the frame, so the area around the centred image
        // shows this colour rather than what lies beneath.
        canvas.drawColor(getResources().getColor(backgroundColorRes));
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch, so nothing under the view receives it.
        return true;
    }

    public void setTransparentBackground(){
        backgroundColorRes = android.R.color.transparent;
    }

    @Override
    public void setVisibility(int visibility) {

        switch (visibility){
            case View.VISIBLE:
                // Stopping first makes start() replay from the first frame even if the animation
                // was already running.
                stopAnimationDrawable();

                AnimationDrawable frameAnimation =
                    (AnimationDrawable) getDrawable();
                if (null != frameAnimation) {
                    frameAnimation.start();
                }
                break;

            default:
                stopAnimationDrawable();
        }

        super.setVisibility(visibility);
    }
}
