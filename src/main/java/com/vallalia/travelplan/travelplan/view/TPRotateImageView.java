/*
 * An image view that spins without end about its centre once startRotation is called, and drops
 * the spin whenever it is made invisible or gone.
 */
package com.vallalia.travelplan.travelplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class TPRotateImageView extends ImageView
{
    public TPRotateImageView(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
    }

    public final void startRotation() 
    {
        // Any running animation is cleared before the new one starts, so calling again restarts
        // the turn from 0 degrees.
        this.clearAnimation();

        // One full turn about the view's centre each second at constant speed, repeated without
        // end.
        Animation animation = new RotateAnimation(0.0f, 360.0f, 
                Animation.RELATIVE_TO_SELF, 0.5f, 
                Animation.RELATIVE_TO_SELF, 0.5f);
        
        animation.setDuration( 1000l );
        animation.setRepeatMode( Animation.RESTART );
        animation.setRepeatCount( Animation.INFINITE );
        animation.setInterpolator( new LinearInterpolator() );
        
        this.startAnimation( animation );
    }
    
    /**
     * Stops the rotation when the view is not visible.
     */
    @Override
    public void setVisibility(int visibility)
    {
        // Becoming visible again does not restart the spin, so startRotation must be called again.
        if( visibility != VISIBLE )
        {
            clearAnimation();
        }
        
        super.setVisibility(visibility);
    }
}
