/*
 * ViewGroup that places its children left to right and starts a new row when the next child,
 * counting its horizontal margins, would overflow the width. onMeasure splits the rows against the
 * width from the measure spec to find the widest row and the sum of the row heights. onLayout
 * repeats the split against getWidth(), keeps the rows in lineViews and lineHeights, and then
 * positions each child row by row. Children must carry MarginLayoutParams, which the
 * generateLayoutParams overrides supply. The two lists are cleared and rebuilt on every layout
 * pass.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TagFlowLayout extends ViewGroup {
    private List<List<View>> lineViews = new ArrayList<List<View>>();
    private List<Integer> lineHeights = new ArrayList<Integer>();

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill the parent in both directions.
        return new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size set here is provisional and is replaced by setMeasuredDimension at the end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mAvailableWidth = MeasureSpec.getSize(widthMeasureSpec);
        int mAvailableHeight = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // The computed width and height replace the spec size only when the mode is not EXACTLY.
        int width = 0;
        int height = 0;
        //记录每一行的宽度
        int lineWidth = 0;
        //记录每一行的高度
        int lineHeight = 0;
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            // Each child is measured against this view's own spec, and its margins are added
            // afterwards.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            //得到LayoutParams
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child
                    .getLayoutParams();
            // Both sizes include the margins, so the row fit test and the height totals count
            // margins.
            int childWidth = child.getMeasuredWidth() + lp.leftMargin
                    + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin
                    + lp.bottomMargin;
            //如果需要换行
            if (lineWidth + childWidth > mAvailableWidth) {
                //对比得到最大宽度
                width = Math.max(width, Math.max(lineWidth, childWidth));
                //重新开启新行叠加高度
                height += lineHeight;
                //重新开启新行记录宽度
                lineWidth = childWidth;
                // For example, with 300 available and child widths 120, 120 and 100: the rows run
                // 120 and then 240, and 340 overflows. The first row closes with width 240 and its
                // height added, and the new row starts at 100. A first child wider than the row
                // also takes this branch, and it adds a height of 0.
                lineHeight = childHeight;
            } else {
                //叠加行宽
                lineWidth += childWidth;
                //得到当前行额最大高度
                lineHeight = Math.max(lineHeight, childHeight);
            }
            //最后一行
            if (i == cCount - 1) {
                // The last row is only added here, so with no children width and height stay 0.
                width = Math.max(width, lineWidth);
                height += lineHeight;
            }
        }
        //进行测量模式判断，设置父容器对应值
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? mAvailableWidth : width, heightMode == MeasureSpec.EXACTLY ? mAvailableHeight : height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // onLayout can run many times, so the rows from the previous pass are dropped before
        // rebuilding.
        lineViews.clear();
        lineHeights.clear();
        // Rows here are split against the laid-out width rather than the measure spec, so they
        // match the size this view actually received.
        int width = getWidth();
        int lineWidth = 0;
        int lineHeight = 0;
        //临时的View容器，若一行放不完，存放到lineViews中
        List<View> lists = new ArrayList<View>();
        int cCount = getChildCount();
        // 遍历所有的子View
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child
                    .getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childhHeight = child.getMeasuredHeight();
            //如果宽度不够，则换下一行加载
            if (childWidth + lp.leftMargin + lp.rightMargin + lineWidth > width) {
                //将当前行高度添加到记录
                lineHeights.add(lineHeight);
                //记录此行View
                lineViews.add(lists);
                // The row counters reset to 0, and the child is added to the new row just below.
                // If the very first child is too wide, this records an empty row of height 0
                // before it.
                lineWidth = 0;
                lineHeight = 0;
                lists = new ArrayList<View>();
            }
            //理论上到换行的时候，就代表着当前行lineWidth也能让child放下
            lineWidth = lineWidth + childWidth + lp.leftMargin + lp.rightMargin;
            //用当前行最大高度
            lineHeight = Math.max(lineHeight, childhHeight + lp.topMargin + lp.bottomMargin);
            lists.add(child);
        }
        //添加最后一行元素
        lineHeights.add(lineHeight);
        // The open row is always added, so lineViews holds at least one list, possibly empty.
        lineViews.add(lists);
        //行内当前的left坐标
        int left = 0;
        //行上相对于父容器的top坐标，距离距离前排所有View高度总和
        int top = 0;
        //获取lineSize
        int lineNum = lineViews.size();
        for (int i = 0; i < lineNum; i++) {
            //获取第i行元素
            lists = lineViews.get(i);
            //获取第i行最大高度
            lineHeight = lineHeights.get(i);
            //开始遍历第i行所有子View
            for (int j = 0; j < lists.size(); j++) {
                View child = lists.get(j);
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child
                        .getLayoutParams();
                //相对周围容器的坐标
                int lc = left + lp.leftMargin;
                // A child's frame is its measured size, offset from the row origin by its left and
                // top margins. The next child starts after both horizontal margins.
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();
                //开始布局第i行第j个View
                child.layout(lc, tc, rc, bc);
                //left坐标后移
                left += child.getMeasuredWidth() + lp.rightMargin
                        + lp.leftMargin;
            }
            // Each row starts again at the left edge, and top moves down by that row's tallest
            // height, margins included.
            left = 0;
            //计算完一行后，Top坐标后移
            top += lineHeight;
        }
    }
}
