/*
 * Moves a shared overscroll indicator image, found as a sibling in the parent layout, so that its
 * left margin follows the horizontal scroll offset of this list scaled to screen width.
 * measureWholeWidthWithModel must run before scrolling, because it sets the total content width
 * used as the divisor. The indicator is looked up lazily on the first scroll change and cached
 * until release.
 */
package com.vallalia.travelplan.travelplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.ScreenUtil;
import com.vallalia.travelplan.travelplan.model.bean.TPHoriElementModel;
import com.vallalia.travelplan.travelplan.util.Releasable;

public class TPHoriAdvanceListView extends HorizontalListView implements Releasable
{
    /**
     * Total content width from measureWholeWidthWithModel; it is the divisor in onChangedX, so it
     * must be non-zero before the first scroll change.
     */
    private int yMeasuredWholeWidth;
    private int yMeasuredOverScrollViewWidth;
	private ImageView yHoriGlobalOverScrollView;

	public TPHoriAdvanceListView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	public void findGlobalHoriOverScrollView()
	{
	    if (yHoriGlobalOverScrollView == null)
	    {
	        // The lookup goes through the parent because the indicator is a sibling, and its
	        // measured width is captured only here, once.
	        yHoriGlobalOverScrollView = (ImageView)((ViewGroup)getParent()).findViewById(R.id.yHoriGlobalOverScrollView);
	        if (yHoriGlobalOverScrollView != null)
	        {
	            yMeasuredOverScrollViewWidth = yHoriGlobalOverScrollView.getMeasuredWidth();
	        }
	    }
	}
	
	/**
	 * Sums the elements' widths; each call replaces the total of earlier ones.
	 */
	public void measureWholeWidthWithModel(TPHoriElementModel model)
	{
	    if (model != null)
	    {
	        yMeasuredWholeWidth = 0;
	        int count = model.size();
	        for (int i = 0; i < count; i++)
	        {
	            yMeasuredWholeWidth += model.get(i).getWidth();
	        }
	    }
	}
	
    @Override
    protected void onChangedX(int l, int t)
    {
    	findGlobalHoriOverScrollView();
    	
    	if (yHoriGlobalOverScrollView != null)
    	{
    		// Scales the offset by screen width over content width; e.g. screen 1080, offset 500
    		// and total 2000 give a margin of 270.
    		int margin = ScreenUtil.getScreenWidth()*l / yMeasuredWholeWidth;
    	    ViewGroup parent = (ViewGroup)getParent();
    		// The margin is applied only while the indicator still fits inside the parent's padded
    		// width; with no parent it is always applied.
    		if (parent == null || margin + yMeasuredOverScrollViewWidth
    		        <= ScreenUtil.getScreenWidth() - parent.getPaddingLeft() - parent.getPaddingRight())
    		{
    			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)yHoriGlobalOverScrollView.getLayoutParams();
    			params.leftMargin = margin;
    			yHoriGlobalOverScrollView.setLayoutParams(params);
    		}
    	}
    }

	@Override
	public void release() 
	{
	    // Clearing the cached indicator means the next scroll change looks it up and measures it
	    // again.
	    setOnScrollStateChangedListener(null);
		yHoriGlobalOverScrollView = null;
	}
}
