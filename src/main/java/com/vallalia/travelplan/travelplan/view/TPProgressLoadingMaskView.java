/*
 * A mask that takes every touch event, so views below it receive none. When setGoneOnTouch(true)
 * has been called, lifting a finger hides the mask and deselects the sibling with id
 * yNaviTitleFlag found in the parent.
 */
package com.vallalia.travelplan.travelplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.travelplan.util.Releasable;

public class TPProgressLoadingMaskView extends LinearLayout implements Releasable
{
    private boolean isGoneOnTouch;
    
    public TPProgressLoadingMaskView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public boolean isGoneOnTouch()
    {
        return isGoneOnTouch;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Returning true for every event claims the whole gesture from its down event, which is
        // what lets the later up event reach this view.
        boolean result = true;
        
        if( isGoneOnTouch() && event.getAction() == MotionEvent.ACTION_UP )
        {
            setVisibility(View.GONE);
            
            if( getParent() != null )
            {
                View tabFlag = ( (ViewGroup)getParent() ).findViewById(R.id.yNaviTitleFlag);
                
                if( tabFlag != null )
                {
                	tabFlag.setSelected(false);
                }
            }
        }
        
        return result;
    }
    
    public void setGoneOnTouch(boolean gone)
    {
        isGoneOnTouch = gone;
    }

	/**
	 * The mask holds no resources, so release does nothing.
	 */
	@Override
	public void release() 
	{
	}
}
