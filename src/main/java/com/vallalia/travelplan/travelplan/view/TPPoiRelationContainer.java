/*
 * A horizontal container that fills a bar from its left edge across a given percent of its own
 * width, drawn behind its children, and can write that percent followed by "%" into its first
 * child when it is a TextView. The bar is drawn only after a color string is set, and its length
 * and the displayed text are set separately.
 */
package com.vallalia.travelplan.travelplan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.travelplan.util.StringUtil;

public class TPPoiRelationContainer extends LinearLayout
{
    private String yRelativePercentColor;
    private int yRelativePercentLength;
    
    public TPPoiRelationContainer(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
        
        // Let this ViewGroup draw itself so that onDraw is called.
        setWillNotDraw(false);
    }
    
    /**
     * Draws a filled bar whose width is the relative percent of the view width.
     * @param canvas the canvas on which to draw the view
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        
        if (!StringUtil.isEmpty(yRelativePercentColor))
        {
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, which
            // would fail the draw.
            paint.setColor(Color.parseColor(yRelativePercentColor));
            
            Rect rect = new Rect();
            // E.g. width 300 and length 40 give a bar 120 pixels wide, filled from the top to the
            // bottom.
            rect.set(0, 0, getWidth() * yRelativePercentLength / 100, getHeight());
            canvas.drawRect(rect, paint);
        }
    }
    
    public void setRelativePercentText(int percent)
    {
        TextView percentTextView = null;
        
        if(getChildCount()>0 && getChildAt(0) instanceof TextView)
        {
        	percentTextView = (TextView)getChildAt(0);
        }
        
        if (percentTextView != null)
        {
        	// Zero or negative values are shown as 1, the same floor setRelativePercentLength
        	// applies to the bar.
        	percent = percent > 0 ? percent : 1;
        	
        	int total = 2;
    		String[] list = new String[total];
    		list[0] = String.valueOf(percent);
    		list[1] = "%";
        	
        	percentTextView.setText(StringUtil.concat(list));
        }
    }
    
    public void setRelativePercentColor(String color)
    {
        yRelativePercentColor = color;
    }
    
    public void setRelativePercentLength(int percent)
    {
        yRelativePercentLength = percent > 0 ? percent : 1;
    }
}
