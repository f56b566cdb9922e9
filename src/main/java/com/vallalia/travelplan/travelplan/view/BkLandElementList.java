/*
 * Shows a book's elements as a horizontally scrolling strip, keeps a floating label naming the day
 * of the leftmost cell, and moves an indicator bar in the parent view in step with the scroll.
 * initWithElement must run first: it builds the model, the adapter and the total width that
 * seekTo, getElementIndex and onChangedX read. The label and the indicator are looked up by id in
 * the parent view, so both work only once the list is attached. release cancels the model's and
 * adapter's tasks and removes the scroll listener.
 */
package com.vallalia.travelplan.travelplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.Releasable;
import com.vallalia.travelplan.common.util.TaskCanceller;
import com.vallalia.travelplan.common.DeviceInfo;
import com.vallalia.travelplan.travelplan.adapter.BkLandElementListAdapter;
import com.vallalia.travelplan.travelplan.model.BkLandElementModel;
import com.vallalia.travelplan.travelplan.model.bean.BkElement;

/**
 * 笔记横向滑动处理
 * <p/>
 */
public class BkLandElementList extends HorizontalListView implements Releasable, HorizontalListView.OnScrollStateChangedListener {

    private BkLandElementModel bkLandElementModel;
    private BkLandElementListAdapter bkLandElementListAdapter;

    /**
     * Sum of all cell widths, used as the divisor when the scroll offset is mapped to the
     * indicator position; set by measureWholeWidthWithModel.
     */
    private int yMeasuredWholeWidth;
    /**
     * Indicator width, read once when the indicator is first found.
     */
    private int yMeasuredOverScrollViewWidth;
    private ImageView yHoriGlobalOverScrollView;

    public BkLandElementList(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The list listens to its own scroll state so the floating label follows touch scrolling.
        setOnScrollStateChangedListener(this);
    }

    @Override
    public void release() {
        TaskCanceller.cancel(bkLandElementModel);
        TaskCanceller.cancel(bkLandElementListAdapter);
        setOnScrollStateChangedListener(null);
    }

    public void initWithElement(BkElement bkElement, int bkPageID) {
        bkLandElementModel = new BkLandElementModel();
        bkLandElementModel.create();

        bkLandElementModel.initWithElement(bkElement, getResources(), DeviceInfo.getScreenInfo());
        // The label starts on the first cell; an empty model leaves it unchanged.
        if (bkLandElementModel.size() > 0) {
            setFloatText(bkLandElementModel.get(0));
        }

        bkLandElementListAdapter = new BkLandElementListAdapter(getContext(), bkLandElementModel, bkPageID);
        // The width is summed before the adapter is attached, so onChangedX has its divisor once
        // scrolling begins.
        measureWholeWidthWithModel(bkLandElementModel);
        setAdapter(bkLandElementListAdapter);
    }

    /**
     * Scrolls to the first cell whose elementIndex reaches id, by summing the widths of the cells
     * before it. Example: widths 100, 200, 150 with elementIndex 0, 1, 2 and id 2 give x = 300. If
     * no cell reaches id, x is the full width and the label shows the last cell examined.
     */
    public void seekTo(int id) {
        if (bkLandElementModel != null) {
            int x = 0;
            int size = bkLandElementModel.size();
            BkLandElementModel tmp = null;
            for (int i = 0; i < size; i++) {
                tmp = bkLandElementModel.get(i);
                if (tmp == null) {
                    continue;
                }
                if (tmp.elementIndex >= id) {
                    break;
                }
                x += tmp.width;
            }

            setFloatText(tmp);
            scrollTo(x);
        }
    }

    /**
     * Returns the elementIndex of the leftmost visible cell, or 0 when there is no model or no
     * item at that position.
     */
    public int getElementIndex() {
        if (bkLandElementModel != null) {
            BkLandElementModel tmp = bkLandElementModel.get(mLeftViewAdapterIndex);
            if (tmp != null) {
                return tmp.elementIndex;
            }
        }
        return 0;
    }

    @Override
    public void onScrollStateChanged(ScrollState scrollState) {
        // Only touch scrolling updates the label; other scroll states leave it as it was.
        if (scrollState == ScrollState.SCROLL_STATE_TOUCH_SCROLL && bkLandElementListAdapter != null) {
            setFloatText(bkLandElementListAdapter.getItem(mLeftViewAdapterIndex));
        }
    }

    protected void setFloatText(final BkLandElementModel item) {
        if (item != null) {
            if (item.preface) {
                floatViewText(getResources().getString(R.string.bkPreface));
            } else if (item.dayOrder == BkElement.COLLECT_DAY_ORDER) {
                floatViewText(getResources().getString(R.string.bkElementCollect));
            } else {
                // dayOrder is zero-based, so day 0 is shown as day 1.
                floatViewText(getResources().getString(R.string.peListDateShort, item.dayOrder + 1));
            }
        }
    }

    @Override
    protected void onChangedX(int l, int t) {
        findGlobalHoriOverScrollView();
        if (yHoriGlobalOverScrollView != null) {
            // Example: a 1080 px screen, scroll offset 500 and whole width 3000 give a left margin
            // of 1080 * 500 / 3000 = 180.
            int screenWidth = DeviceInfo.getScreenWidth();
            // 按滚动比例换算指示条的左边距
            int leftMargin = screenWidth * l / yMeasuredWholeWidth;
            ViewGroup lps = (ViewGroup) getParent();
            if (lps != null) {
                // If the bar would pass the parent's inner width, it keeps its last position
                // instead of being moved further.
                if (leftMargin + yMeasuredOverScrollViewWidth > screenWidth - lps.getPaddingLeft() - lps.getPaddingRight()) {
                    return;
                }
            }
            MarginLayoutParams lp = (MarginLayoutParams) (yHoriGlobalOverScrollView.getLayoutParams());
            lp.leftMargin = leftMargin;
            yHoriGlobalOverScrollView.setLayoutParams(lp);
        }
    }

    public void measureWholeWidthWithModel(BkLandElementModel cellModel) {
        if (cellModel != null) {
            // Reset before summing so repeated calls don't accumulate; a null model keeps the
            // previous total.
            yMeasuredWholeWidth = 0;
            int size = cellModel.size();
            for (int i = 0; i < size; i++) {
                yMeasuredWholeWidth += cellModel.get(i).width;
            }
        }
    }

    public void findGlobalHoriOverScrollView() {
        // The lookup is cached: once the bar is found, neither it nor its width is read again;
        // while it is not found, the parent is searched on every scroll.
        if (yHoriGlobalOverScrollView == null) {
            ViewGroup parent = (ViewGroup) getParent();
            yHoriGlobalOverScrollView = (ImageView) parent.findViewById(R.id.yHoriGlobalOverScrollView);
            if (yHoriGlobalOverScrollView != null) {
                yMeasuredOverScrollViewWidth = yHoriGlobalOverScrollView.getMeasuredWidth();
            }
        }
    }

    /**
     * The label is looked up in the parent on every call; a parent without it leaves the text
     * unset.
     */
    protected void floatViewText(String text) {
        ViewGroup parent = (ViewGroup) getParent();
        TextView floatTextView = (TextView) parent.findViewById(R.id.yBkLandElementFloatView);
        if (floatTextView != null) {
            floatTextView.setText(text);
        }
    }
}
