/*
 * Draws one month of a calendar list: a header layout stacked above a MonthView that paints every
 * CalendarDay cell and turns touches into selections. The cells list, title and listener come from
 * the caller; each cell draws itself and reports its own bounds. A press picks the cell under the
 * finger and starts a 150 ms PressTask. Release inside that cell reports a selection, and any
 * other ending reports a cancel.
 */
package com.vallalia.travelplan.dest.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.home.control.TravelApplication;

import java.util.ArrayList;
import java.util.Timer;

public class CalendarListMonth extends LinearLayout
{
	/**
	 * Shared by the header and the month view: full width with content height.
	 */
	static LinearLayout.LayoutParams fullWidthParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	//x1Y1x2Y2
	private static float[] dayPositions = new float[28];
	static
	{
		// fill in the coordinates of the horizontal grid lines
		for (int i = 0; i < dayPositions.length; i += 4)
		{
			dayPositions[i] = 0;
			// 28 values hold 7 lines of x1, y1, x2, y2; at i=8 the line is row 2 at y = 2 *
			// rowHeight, running from x 0 to the screen width.
			dayPositions[i + 1] = CalendarDay.rowHeight * (i / 4);
			dayPositions[i + 2] = TravelApplication.screenWidth;
			dayPositions[i + 3] = dayPositions[i + 1];
		}
	}
	private final MonthView monthView;
	private static Paint strokePaint;
	static
	{
		strokePaint = new Paint();
		strokePaint.setColor(0xffc7ced4); //边框颜色
		strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		strokePaint.setStrokeWidth(1);
	}
	public String title;
	public ArrayList<CalendarDay> cells = new ArrayList<CalendarDay>();
	CalendarDay pressedCell = null;
	Timer pressTimer;
	boolean touchEnded;
	public CalendarCellListener selectionListener;
	public CalendarListMonth(Context context, String title, ArrayList<CalendarDay> cells, CalendarCellListener selectionListener)
	{
		super(context);
		this.title = title;
		this.cells = cells;
		this.selectionListener = selectionListener;
		// Cancelled at once so its thread ends: up and cancel still have a timer to cancel, and
		// each press makes its own.
		pressTimer = new Timer();
		pressTimer.cancel();
		setOrientation(LinearLayout.VERTICAL);
		addView(inflate(context, R.layout.dest_hotel_calendar_item_header2, null), fullWidthParams);
		monthView = new MonthView(context);
		addView(monthView);
	}
	
	public final void refresh()
	{
		monthView.invalidate();
	}

    @Override
    public void getLocationOnScreen(int[] loc) {
        // Reports the grid's position instead of the whole layout's, so callers get coordinates
        // that leave out the header.
        monthView.getLocationOnScreen(loc);
    }

    public class MonthView extends View
	{
		public MonthView(Context context)
		{
			super(context);
			setLayoutParams(fullWidthParams);
		}
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			// Height is the bottom of the last cell rounded up, so cells must be non-empty and
			// their bounds set before measuring, or get throws.
			setMeasuredDimension(getMeasuredWidth(), (int) Math.ceil((cells.get(cells.size() - 1).bounds).bottom));
		}
		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					for (CalendarDay cell : cells)
					{
						if (cell.contains(event.getX(), event.getY()))
						{
							// Cells with state 2, or with day 9 to 13, are not pressable; the
							// break also stops the search, so at most one cell is ever pressed.
							if (cell.hasState(2) || cell.getDay() >= 9 && cell.getDay() < 14)
								break;
							pressedCell = cell;
							pressTimer = new Timer();
							touchEnded = false;
							// The task runs 150 ms later on the timer thread unless up or cancel
							// stops it first.
							pressTimer.schedule(new PressTask(CalendarListMonth.this, (byte) 0), 150);
							break;
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					touchEnded = true;
					pressTimer.cancel();

					if (pressedCell != null)
					{
						// A selection only counts if the finger lifts inside the same cell it went
						// down on.
						if (pressedCell.contains(event.getX(), event.getY()))
							selectionListener.onCellSelected(CalendarListMonth.this, pressedCell);
						else
							selectionListener.onSelectionCancelled();
						pressedCell = null;
					}

					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_OUTSIDE:
					touchEnded = true;
					pressTimer.cancel();

                    // The listener hears a cancel here even when no cell was pressed.
                    selectionListener.onSelectionCancelled();
					break;
				case MotionEvent.ACTION_MOVE:
					break;
			}
			// Consuming every event keeps move, up and cancel events coming to this view after the
			// down.
			return true;
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			for (int position = 0; position < cells.size(); position++)
			{
				CalendarDay cell = cells.get(position);
				cell.draw(canvas);
			}
		}
	}
}
