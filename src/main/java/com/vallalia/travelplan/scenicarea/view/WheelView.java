/*
 * Vertical picker wheel that lays out the items around currentItem as one multi-line text block,
 * draws the current item separately in a highlight colour, and shifts the text by a pixel
 * scrollOffset during drags. Items come from a WheelAdapter, and with cyclic set, indices wrap
 * around its count. Touches go to a GestureDetector built on WheelGestureListener and to a
 * WheelTouchListener; animated moves start a Scroller and post a message to a WheelHandler, and
 * these helpers can reach the package-private members here. Layouts are cached, dropped by
 * clearCaches on every item change, and rebuilt lazily in onMeasure or onDraw.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

public class WheelView extends View  {
    
   
    private static final int[] GRADIENT_COLORS = new int[] { 0, 0, 0 };


    /**
     * Text of the items from currentItem − (visibleItems/2 + 1) to currentItem + (visibleItems/2 +
     * 1), one per line, so 7 lines with 5 visible rows; null means rebuild on the next measure or
     * draw.
     */
    private StaticLayout itemsLayout;
    private StaticLayout labelLayout;
    /**
     * The current item alone, drawn over the middle row in the highlight paint; kept null while
     * scrolling, when itemsLayout carries that item instead.
     */
    private StaticLayout selectedLayout;
    
    private TextPaint itemPaint;
    private TextPaint selectedPaint;

    private int itemsWidth = 0;
    private int labelWidth = 0;

    WheelAdapter adapter = null;

    int currentItem = 0;
    private String label;

    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;

    /**
     * Cached pixel height of one row once it can be measured from itemsLayout; zero means not
     * measured yet.
     */
    private int itemHeight = 0;

    private Drawable centerDrawable;

    int visibleItems = 5;

    private GestureDetector gestureDetector;
    boolean cyclic = false;
    /**
     * True between notifyScrollStarted and stopScrolling; it decides whether the current item is
     * drawn inside the items block or in selectedLayout.
     */
    boolean isScrolling;
    Scroller scroller;
    /**
     * Pixel shift of the text from its resting position, added to the drawing translation;
     * clearCaches resets it to zero.
     */
    int scrollOffset;
    int lastScrollOffset;
    float lastTouchY;
    private List<WheelChangeListener> changeListeners = new LinkedList<WheelChangeListener>();
    private WheelChangedListener changedListener;
    private List<Object> scrollListeners = new LinkedList<Object>();
    
    /**
     * Applied only when the paints are first created in buildLayouts, so setTextSize has to be
     * called before the first measure.
     */
    private int textSize = 28;
    /**
     * Field initializers run before the constructor body, so this listener exists when initData
     * builds the gesture detector.
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new WheelGestureListener(this);

    public WheelView (Context context){
    	
    	super(context);
        initData(context);
    }

    public WheelView (Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }
    
    public WheelView (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData(context);
    }
    
    public void setTextSize(int textSize) {
		this.textSize = textSize;
	}
  
    private void initData(Context context) {
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
        
        scroller = new Scroller(context);
        
        this.setOnTouchListener(new WheelTouchListener(this));
    }
    
    /**
     * Dropping the caches makes the next measure or draw lay out the new adapter's items and
     * zeroes the offset; currentItem keeps its old value.
     */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        clearCaches();
        invalidate();
    }

  
    public void setInterpolator(Interpolator interpolator) {
        scroller.forceFinished(true);
        scroller = new Scroller(getContext(), interpolator);
    }
    
    public void setVisibleItems(int count) {
    	this.visibleItems = count;
        invalidate();
    }
    
    /**
     * An equal label is a no-op; a new one drops labelLayout so createLayouts rebuilds it.
     */
    public void setLabel(String label) {
        if (this.label == null || !this.label.equals(label)) {
            this.label = label;
            labelLayout = null;
            invalidate();
        }
    }

  
 public final void addChangeListener(WheelChangeListener listener) {
        this.changeListeners.add(listener);
    }

    /**
     * The one listener told which item the wheel moved from and to; null removes it.
     */
    public final void setChangedListener(WheelChangedListener listener) {
        this.changedListener = listener;
    }
    
    public final int getCurrentItem() {
        return currentItem;
    }
    
    /**
     * Does nothing without items or for the current index. Out-of-range indices wrap when cyclic,
     * e.g. with 10 items −3 becomes 7 and 12 becomes 2, and are ignored otherwise. An animated
     * move starts a 400 ms scroll of (index − currentItem) rows from the current offset, e.g. 3
     * rows of 40px is 120px, and leaves currentItem unchanged here; a plain move switches at once
     * and notifies both listener kinds with the old and new index.
     */
    public void setCurrentItem(int index, boolean animated) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        if (index < 0 || index >= adapter.getItemsCount()) {
            if (this.cyclic) {
                while (index < 0) {
                    index += adapter.getItemsCount();
                }
                index %= adapter.getItemsCount();
            } else{
                return;
            }
        }
        if (index != currentItem) {
            if (animated) {
                final int itemsToScroll = index - currentItem;
                scroller.forceFinished(true);
                lastScrollOffset = scrollOffset;
                final int scrollDistance = itemsToScroll * getItemHeight();
                scroller.startScroll(0, lastScrollOffset,
                	0, scrollDistance - lastScrollOffset, 400);
                startAnimation(0);
                notifyScrollStarted();
            } else {
                // Cleared before the switch so the next draw rebuilds the layouts around the new
                // item with a zero offset.
                clearCaches();
                final int oldItem = currentItem;
                this.currentItem = index;
                for(WheelChangeListener listener : changeListeners) {
                    listener.onChanged();
                }
                if (changedListener != null) {
                    changedListener.onChanged(this, oldItem, index);
                }
                invalidate();
            }
        }
    }
    
    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }
    

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
        clearCaches();
    }
    
    private void clearCaches() {
        this. itemsLayout = null;
        selectedLayout = null;
        scrollOffset = 0;
    }

   
    /**
     * Returns null without items, or for an out-of-range index when not cyclic; a cyclic index
     * wraps, e.g. −1 with 4 items gives item 3.
     */
    private String getItemText(int itemIndex) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return null;
        }
        final int count = adapter.getItemsCount();
        if ((itemIndex < 0 || itemIndex >= count) && !this.cyclic) {
            return null;
        } else {
            while (itemIndex < 0) {
                itemIndex += count;
            }
            itemIndex %= count;
        }
        return adapter.getItem(itemIndex);
    }

    
    /**
     * For currentItem 10 and 5 visible rows the lines hold items 7 to 13, joined by newlines with
     * none after the last. Missing items leave empty lines so every item keeps its row. With
     * isItemSelected false the current item's line stays empty, because selectedLayout draws it.
     */
    private String buildItemsText(boolean isItemSelected) {
        StringBuilder itemsRes = new StringBuilder();
        final int addItems = visibleItems / 2 + 1;
        for (int i = this.currentItem - addItems; i <= this.currentItem + addItems; i++) {
            if (isItemSelected || i != this.currentItem) {
                final String text = getItemText(i);
                if (text != null) {
                	String resizeText = null;
                	// Texts over 5 characters are cut to their first 3 plus "...", e.g. a
                	// 9-character name shows 3 characters and the dots, except for one literal
                	// that is kept whole; createLayouts applies the same rule to the selected
                	// text.
                	if(text != null && (text.length() > 5) && !"11-15天".equals(text)) {  
                		resizeText = text.substring(0, 3);
                		resizeText += "...";
                	} else {
                		resizeText = text;
                	}
                    itemsRes.append(resizeText);
                }
            }
            if (i < this.currentItem + addItems) {
                itemsRes.append("\n");
            }
        }
        return itemsRes.toString();
    }


    /**
     * Prefers the adapter's own maximum when it is positive; otherwise scans items from
     * currentItem − visibleItems/2 up to, but not including, currentItem + visibleItems, clipped
     * to the adapter's range, and returns the longest length found, or 0.
     */
    private int getMaxTextLength() {
        final WheelAdapter adapter = this.adapter;
        if (adapter == null) {
            return 0;
        }
        int adapterLength = adapter.getMaximumLength();
        if (adapterLength > 0) {
            return adapterLength;
        }
        String maxText = null;
        final int addItems = this.visibleItems / 2;
        for (int i = Math.max(this.currentItem - addItems, 0);
        		i < Math.min(this.currentItem + this.visibleItems, adapter.getItemsCount()); i++) {
            String text = adapter.getItem(i);
            if (text != null && (maxText == null || maxText.length() < text.length())) {
                maxText = text;
            }
        }
        return maxText != null ? maxText.length() : 0;
    }

    
    final int getItemHeight() {
        if (itemHeight != 0) {
            return itemHeight;
        } else if (itemsLayout != null && itemsLayout.getLineCount() > 2) {
            itemHeight = itemsLayout.getLineTop(2) - itemsLayout.getLineTop(1);
            return itemHeight;
        }

        return getHeight() / visibleItems;
    }

    /**
     * Returns the measured width. The item column gets the width of "0" times the longest text
     * length plus 10, e.g. 16px × 4 + 10 = 74, and the label gets its own text width. When the
     * width is fixed, or an AT_MOST limit is smaller, the available width is split in proportion,
     * e.g. 74 and 26 in 50px become 37 and 13.
     */
    private int buildLayouts(int widthSize, int mode) {
        
        if (itemPaint == null) {
            itemPaint = new TextPaint();
            itemPaint.setTextSize(textSize);
        }
        if (selectedPaint == null) {
            selectedPaint = new TextPaint();
            selectedPaint.setTextSize(textSize);
            selectedPaint.setShadowLayer(0.1f, 0, 0.1f, 0xFFC0C0C0);
        }
        if (this.centerDrawable == null) {
        	
            this.centerDrawable = getContext().getResources().getDrawable(android.R.color.transparent);
        }

        if (this.topShadow == null) {
            this.topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, GRADIENT_COLORS);
        }
        if (this.bottomShadow == null) {
            this.bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, GRADIENT_COLORS);
        }

        setBackgroundResource(android.R.color.transparent);
        final int maxLength = getMaxTextLength();
        if (maxLength > 0) {
            this.itemsWidth = (int) (Math.ceil(Layout.getDesiredWidth("0",
                    this.itemPaint)) * maxLength);
        } else {
            this.itemsWidth = 0;
        }
        this.itemsWidth += 10;

        this.labelWidth = 0;
        if (this.label != null && this.label.length() > 0) {
            this.labelWidth = (int) Math.ceil(Layout.getDesiredWidth(this.label,
                    this.selectedPaint));
        }

        boolean doubt = false;
        int width;
        if (mode != MeasureSpec.EXACTLY) {
            width = this.itemsWidth + this.labelWidth + 0;
            if (this.labelWidth > 0) {
                width += 0;
            }
            width = Math.max(width, getSuggestedMinimumWidth());

            if (mode == MeasureSpec.AT_MOST && widthSize < width) {
                width = widthSize;
                doubt = true;
            }
        } else {
            width = widthSize;
            doubt = true;
        }
        if (doubt) {
            int totalWidth = width - 0 - 0;
                // A width of zero or less leaves itemsWidth at zero or below, so no layouts are
                // created below.
                if (totalWidth <= 0) {
                    this.labelWidth = this.itemsWidth = 0;
                }
            if (this.labelWidth > 0) {
                this.itemsWidth = (int) ((double) this.itemsWidth * totalWidth / (this.itemsWidth + this.labelWidth));
                this.labelWidth = totalWidth - this.itemsWidth;
            } else {
                this.itemsWidth = totalWidth + 0;
            }
        }

        if (this.itemsWidth > 0) {
            createLayouts(this.itemsWidth, this.labelWidth);
        }

        return width;
    }

  
    /**
     * Each layout is rebuilt when missing or wider than asked, and otherwise widened in place,
     * since increaseWidthTo can only grow it. Items are right-aligned toward the label when there
     * is one and centred otherwise.
     */
    private void createLayouts(int widthItems, int widthLabel) {
        if (this.itemsLayout == null || this.itemsLayout.getWidth() > widthItems) {
            this.itemsLayout = new StaticLayout(buildItemsText(this.isScrolling), this.itemPaint,
                    widthItems, widthLabel > 0 ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_CENTER,
                    1.f, 20.0f, false);
        } else {
            this.itemsLayout.increaseWidthTo(widthItems);
        }

        if (!this.isScrolling &&
                (this.selectedLayout == null || this.selectedLayout.getWidth() > widthItems)) {
        	
            String selectedText = this.adapter != null ?
                    this.adapter.getItem(this.currentItem) : "";
            
    			
        	if(selectedText != null && (selectedText.length() > 5) && !"11-15天".equals(selectedText)) {  
        		selectedText = selectedText.substring(0, 3);
        		selectedText += "...";
        	}
        	
        	if (selectedText == null)
                selectedText = "";
            
            this.selectedLayout = new StaticLayout(selectedText, this.selectedPaint,
                    widthItems, widthLabel > 0 ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_CENTER,
                    1.f, 20.0f, false);
        } else if (this.isScrolling) {
            // While scrolling, the current item is part of itemsLayout, so the separate copy is
            // dropped.
            this.selectedLayout = null;
        } else {
            this.selectedLayout.increaseWidthTo(widthItems);
        }

        if (widthLabel > 0) {
            if (this.labelLayout == null || this.labelLayout.getWidth() > widthLabel) {
                this.labelLayout = new StaticLayout(this.label,
                        this.selectedPaint, widthLabel, Layout.Alignment.ALIGN_NORMAL, 1.f, 20.0f, false);
            } else {
                this.labelLayout.increaseWidthTo(widthLabel);
            }
        }
    }

    
    /**
     * Without an exact height the view asks for visibleItems rows minus 20px, e.g. 40 × 5 − 20 =
     * 180, at least the suggested minimum and capped by an AT_MOST limit; with no items layout yet
     * it asks for 0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize= MeasureSpec.getSize(heightMeasureSpec);

        int width = buildLayouts(widthSize, widthMode);
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = 0;
            if (this.itemsLayout != null) {
                height = Math.max(getItemHeight() * visibleItems + 0 - 20, getSuggestedMinimumHeight());
            }

            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }

        setMeasuredDimension(width, height);
    }
   
    
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Rebuilds dropped layouts: a full buildLayouts at the current width if no width was ever
        // computed, or just createLayouts with the last widths.
        if (this.itemsLayout == null) {
            if (this.itemsWidth == 0) {
                buildLayouts(getWidth(), MeasureSpec.EXACTLY);
            } else {
                createLayouts(this.itemsWidth, this.labelWidth);
            }
        }

        if (this.itemsWidth > 0) {
            
        	canvas.save();
            canvas.translate(0, 0);
            
            canvas.save();
            canvas.translate(0, -this.itemsLayout.getLineTop(1) + this.scrollOffset);
            itemPaint.setColor(0xFF959595);
            itemPaint.drawableState = getDrawableState();
            this.itemsLayout.draw(canvas);
            canvas.restore();
            
            selectedPaint.setColor(0xFF33CCCC);
            selectedPaint.drawableState = getDrawableState();
            Rect r = new Rect();
            this.itemsLayout.getLineBounds(visibleItems / 2, r);
            if (this.labelLayout != null) {
                canvas.save();
                canvas.translate(this.itemsLayout.getWidth() + 0, r.top);
                this.labelLayout.draw(canvas);
                canvas.restore();
            }

            if (this.selectedLayout != null) {
                canvas.save();
                canvas.translate(0, r.top + this.scrollOffset);
                this.selectedLayout.draw(canvas);
                canvas.restore();
            }
            canvas.restore();
        }
        
        // The centre marker and the two shadow bands are drawn on every pass, each band one row of
        // height/visibleItems tall.
        int center = getHeight()/2;
        int offset = getItemHeight()/2;
        centerDrawable.setBounds(0, center - offset, getWidth(), center + offset);
        centerDrawable.draw(canvas);
       
        topShadow.setBounds(0, 0, getWidth(), getHeight()/visibleItems);
        topShadow.draw(canvas);
        
        bottomShadow.setBounds(0, getHeight() - getHeight()/visibleItems, getWidth(), getHeight());
        bottomShadow.draw(canvas);
        
      
    }

    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        WheelAdapter adapter = this.adapter;
        if (adapter == null) {
            return true;
        }
        // Returns true for every event, so the view keeps the whole gesture; an UP that the
        // detector did not handle snaps the wheel.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            finishScrolling();
        }
        return true;
    }

    // Moves the wheel by delta pixels and switches the current item once whole items have scrolled past.
    final void doScroll(int delta) {
        // With 40px rows, current item 5 and an offset grown to 95, count is 2, so the wheel moves
        // to item 3 and 15px remain. Without cyclic, while scrolling, a target past either end is
        // clamped and count adjusted to match: from item 1, count 2 becomes 1 and 55px remain.
        scrollOffset += delta;
        int count = scrollOffset / getItemHeight();
        int pos = currentItem - count;
        if (cyclic && adapter.getItemsCount() > 0) {
            while (pos < 0) {
                pos += adapter.getItemsCount();
            }
            pos %= adapter.getItemsCount();
        } else if (isScrolling) {
            if (pos < 0) {
                count = currentItem;
                pos = 0;
            } else if (pos >= adapter.getItemsCount()) {
                count = currentItem - adapter.getItemsCount() + 1;
                pos = adapter.getItemsCount() - 1;
            }
        } else {
            pos = Math.min(Math.max(pos, 0), adapter.getItemsCount() - 1);
        }
        // setCurrentItem resets the offset, so keep it
        int offset = scrollOffset;
        if (pos != currentItem) {
            setCurrentItem(pos, false);
        } else {
            invalidate();
        }
        scrollOffset = offset - getItemHeight() * count;
        // An offset beyond the view height is folded back to just above it, e.g. 450 in a 200px
        // view becomes 250.
        if (scrollOffset > getHeight()) {
            scrollOffset = scrollOffset % getHeight() + getHeight();
        }
    }

    /**
     * Clears pending start and finish messages before posting the given one; callers pass 0 and 1,
     * the values of MSG_SCROLL_START and MSG_SCROLL_FINISH.
     */
    final void startAnimation(int message) {
        cancelAnimation();
        animationHandler.sendEmptyMessage(message);
    }

    final void cancelAnimation() {
        animationHandler.removeMessages(MSG_SCROLL_START);
        animationHandler.removeMessages(MSG_SCROLL_FINISH);
    }

    
    /**
     * Snaps to a row: past half a row the target moves to the neighbouring item, e.g. 25px with
     * 40px rows becomes 25 − 41 = −16, and the scroller runs that distance over 400 ms with
     * message 1. An offset within 1px stops at once.
     */
    final void finishScrolling() {
        WheelAdapter adapter = this.adapter;
        if (adapter != null) {
            int itemHeight = getItemHeight();
            lastScrollOffset = 0;
            int offset = this.scrollOffset;
            boolean needToIncrease = offset > 0 ?
                    this.currentItem < adapter.getItemsCount() : this.currentItem > 0;
            if ((this.cyclic || needToIncrease) && Math.abs((float) offset) > (float) itemHeight / 2) {
                if (offset < 0)
                    offset += itemHeight + 1;
                else
                    offset -= itemHeight + 1;
            }
            if (Math.abs(offset) > 1) {
                scroller.startScroll(0, 0, 0, offset, 400);
                startAnimation(1);
            } else {
                stopScrolling();
            }
        }
    }

    
    final void notifyScrollStarted() {
        if (!isScrolling) {
            isScrolling = true;
            for (Object scrollingListener: scrollListeners) {
            }
        }
    }

    /**
     * Dropping the caches rebuilds the layouts with the current item drawn separately again and
     * the offset at zero.
     */
    final void stopScrolling() {
        boolean needed = isScrolling;
        isScrolling = false;
        clearCaches();
        invalidate();
        if (needed) {
            for (Object scrollingListener: scrollListeners) {
            }
        }
    }

    private final int MSG_SCROLL_START = 0;
    private final int MSG_SCROLL_FINISH = 1;
    Handler animationHandler = new WheelHandler(this);
}
