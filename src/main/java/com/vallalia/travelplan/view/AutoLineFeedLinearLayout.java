package com.vallalia.travelplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.vallalia.travelplan.dest.util.Logger;

import java.util.Hashtable;

/**
 * Places children left to right and wraps to a new line when a child would pass the right
 * padding edge. Bounds are computed in onMeasure and applied in onLayout.
 */
public class AutoLineFeedLinearLayout extends LinearLayout
{
	Hashtable childBounds;
	int curLeft;
	int curRight;
	int curTop;
	int curBottom;
	int lineCount;

	public AutoLineFeedLinearLayout(Context context)
	{
		super(context);
		childBounds = new Hashtable();
	}

	public AutoLineFeedLinearLayout(Context context, AttributeSet attributes)
	{
		super(context, attributes);
		childBounds = new Hashtable();
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int widthMeasureSpec1 = android.view.View.MeasureSpec.getSize(widthMeasureSpec);
		int childrenCount = getChildCount();
		curLeft = 0;
		curRight = 0;
		// The first line starts 5 px down. Each new line starts 5 px below the lowest child
		// bottom of the lines above.
		curTop = 5;
		curBottom = 0;
		lineCount = childrenCount <= 0 ? 0 : 1;
		int offset = 0;
		int lineBottom = 0;
		
		for (int counter = 0; counter < childrenCount; counter++)
		{
			View child = getChildAt(counter);
			// A spec of 0 is UNSPECIFIED, so each child takes its natural size.
			child.measure(0, 0);
			ChildBounds bounds = new ChildBounds(this);
			curLeft = measureLeft((counter - offset), counter);
			curRight = (curLeft + child.getMeasuredWidth());
			// The wrap test uses the child's right edge, which includes the padding and the 8 px
			// gaps that measureLeft adds to positions.
			if (counter > offset && curRight > widthMeasureSpec1 - getPaddingRight())
			{
				// the child does not fit, so it starts a new line
				offset = counter;
				curLeft = getPaddingLeft();
				curRight = (curLeft + child.getMeasuredWidth());
				curTop = lineBottom + 5;
				lineCount = lineCount + 1;
			}
			curBottom = curTop + 3 + child.getMeasuredHeight();
			lineBottom = Math.max(lineBottom, curBottom);
			bounds.left = curLeft;
			// Children are placed 3 px below their line top, and curBottom includes that
			// offset.
			bounds.top = curTop + 3;
			bounds.right = curRight;
			bounds.bottom = curBottom;
			childBounds.put(child, bounds);
		}

		setMeasuredDimension(widthMeasureSpec1, lineBottom);
	}

	@Override
	protected android.widget.LinearLayout.LayoutParams generateDefaultLayoutParams()
	{
		return new android.widget.LinearLayout.LayoutParams(0, 0);
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int childrenCount = getChildCount();
		for (int i = 0; i < childrenCount; i++)
		{
			View child = getChildAt(i);
			ChildBounds bounds = (ChildBounds)childBounds.get(child);
			if (bounds != null)
			{
				child.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
			} else
			{
				// A child without stored bounds is not laid out.
				Logger.debug(getClass().getSimpleName(), "Error");
			}
		}

	}

	/**
	 * The left edge is the padding plus, for each earlier child on the line, its width and 8. For
	 * example, with widths 40 and 60 and no padding, the third child starts at 116.
	 */
	private int measureLeft(int counter, int position)
	{
		return counter <= 0 ? getPaddingLeft() : measureLeft(counter - 1, position - 1) + getChildAt(position - 1).getMeasuredWidth() + 8;
	}

	public final int getLineCount()
	{
		return lineCount;
	}
}
