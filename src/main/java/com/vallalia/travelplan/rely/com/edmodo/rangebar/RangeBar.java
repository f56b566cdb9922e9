/*
 * Lays out tickCount evenly spaced ticks between 20 dp margins. It draws the full bar, the
 * selected span and two thumbs, and shows cap text only under the thumbs' ticks. A touch picks a
 * thumb on down, snaps it to the nearest tick on each move, and reports both indices to the
 * listener once on up or cancel. setTickCount, setThumbIndices and moveThumb keep 0 <= leftIndex
 * <= rightIndex <= tickCount-1. When both thumbs share a tick, the direction of the first move
 * decides which thumb moves.
 */
package com.vallalia.travelplan.rely.com.edmodo.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal bar of evenly spaced ticks with two thumbs that snap to ticks; the text under each
 * tick comes from the cap texts. The listener hears the thumbs' tick indices when a drag ends.
 */
public class RangeBar extends View {

    /**
     * Never below 2, so tickX never divides by zero.
     */
    private int tickCount = 2;
    private String[] capTexts;
    private int leftIndex = 0;
    /**
     * Starts on the last tick of the default two.
     */
    private int rightIndex = 1;
    private OnRangeBarChangeListener listener;
    private boolean draggingLeft;
    private boolean dragging;
    /**
     * Set on down when the thumbs share a tick and the touch lands within the 8 dp thumb radius.
     * moveThumb then waits for the first move off that tick to choose a thumb.
     */
    private boolean joinedAtDown;
    /**
     * The tick under the finger at down; moving back onto it leaves joined thumbs where they are.
     */
    private int downIndex;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        barPaint.setColor(Color.parseColor("#dddddd"));
        barPaint.setStrokeWidth(2 * density);
        activePaint.setColor(Color.parseColor("#33cccc"));
        activePaint.setStrokeWidth(3 * density);
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
    }

    public void setTickCount(int tickCount) {
        // Values under 2 become 2, and the thumbs reset to the two ends. For example, 5 ticks
        // gives indices 0 and 4.
        this.tickCount = Math.max(2, tickCount);
        leftIndex = 0;
        rightIndex = this.tickCount - 1;
        invalidate();
    }

    public void setCapTexts(String[] capTexts) {
        this.capTexts = capTexts;
        invalidate();
    }

    public void setThumbIndices(int left, int right) {
        // Out-of-range or crossed indices are ignored, and the thumbs stay where they are.
        if (left < 0 || right >= tickCount || left > right) {
            return;
        }
        leftIndex = left;
        rightIndex = right;
        invalidate();
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    /** left thumb's tick index */
    public int getLeftIndex() {
        return leftIndex;
    }

    /** right thumb's tick index */
    public int getRightIndex() {
        return rightIndex;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 56 dp tall unless the parent's spec limits it; the width is whatever the spec gives.
        int height = (int) (56 * density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float margin() {
        return 20 * density;
    }

    private float tickX(int index) {
        float width = getWidth() - 2 * margin();
        // For example, a 440 px view at density 1 has a 400 px track, so with 5 ticks index 2 sits
        // at 20 + 400*2/4 = 220.
        return margin() + width * index / (tickCount - 1);
    }

    private int nearestTick(float x) {
        float width = getWidth() - 2 * margin();
        // Before layout, or when the view is narrower than both margins, every touch maps to tick
        // 0.
        if (width <= 0) {
            return 0;
        }
        // This is tickX in reverse, rounded and clamped. With the numbers above, x 260 gives
        // round(240*4/400) = round(2.4) = 2.
        int index = Math.round((x - margin()) * (tickCount - 1) / width);
        return Math.max(0, Math.min(tickCount - 1, index));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = 18 * density;
        canvas.drawLine(tickX(0), y, tickX(tickCount - 1), y, barPaint);
        canvas.drawLine(tickX(leftIndex), y, tickX(rightIndex), y, activePaint);
        canvas.drawCircle(tickX(leftIndex), y, 8 * density, activePaint);
        canvas.drawCircle(tickX(rightIndex), y, 8 * density, activePaint);
        if (capTexts != null) {
            float textY = y + 26 * density;
            // capTexts can be shorter than tickCount; ticks without a text draw none, and a shared
            // tick draws its text once.
            if (leftIndex < capTexts.length) {
                canvas.drawText(capTexts[leftIndex], tickX(leftIndex), textY, textPaint);
            }
            if (rightIndex != leftIndex && rightIndex < capTexts.length) {
                canvas.drawText(capTexts[rightIndex], tickX(rightIndex), textY, textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = nearestTick(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                // Picks the nearer thumb. When both share a tick, the left thumb is chosen only
                // for a touch left of it; otherwise the right one is.
                draggingLeft = Math.abs(event.getX() - tickX(leftIndex)) <= Math.abs(event.getX() - tickX(rightIndex))
                        && (leftIndex != rightIndex || event.getX() < tickX(leftIndex));
                joinedAtDown = leftIndex == rightIndex && Math.abs(event.getX() - tickX(leftIndex)) <= 8 * density;
                downIndex = index;
                // Stops a scrolling parent from taking the drag away.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    moveThumb(index, downIndex);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // The release position is applied before the listener hears both indices.
                    moveThumb(index, leftIndex);
                    dragging = false;
                    if (listener != null) {
                        listener.onIndexChange(leftIndex, rightIndex);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * The moving thumb is bounded by the other one, so the thumbs can meet but never cross. Joined
     * thumbs split by direction: a move to a lower tick than from moves the left thumb.
     */
    private void moveThumb(int index, int from) {
        if (joinedAtDown) {
            if (index == from) {
                return;
            }
            draggingLeft = index < from;
            joinedAtDown = false;
        }
        if (draggingLeft) {
            leftIndex = Math.min(index, rightIndex);
        } else {
            rightIndex = Math.max(index, leftIndex);
        }
        invalidate();
    }
}
