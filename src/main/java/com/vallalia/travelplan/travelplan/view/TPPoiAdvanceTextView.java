/*
 * Draws its own text over a TextView, with one decoration bitmap at the top left and another at
 * the bottom right, and wraps the text into lines that fit between them. Each draw places the
 * bitmaps and works out the usable width and line count from where they sit. The text is split
 * into lines only while the line list is empty, so the split is reused until setAdvanceText clears
 * it. The last line may end with an ellipsis, and if it runs into the bottom-right bitmap its
 * final two characters move to a new line.
 */
package com.vallalia.travelplan.travelplan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.travelplan.util.CollectionUtil;
import com.vallalia.travelplan.travelplan.util.Releasable;
import com.vallalia.travelplan.travelplan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class TPPoiAdvanceTextView extends TextView implements Releasable
{
    private final static String NEWLINE       = "\n";
    private final static String SHORT         = "...";
    /**
     * Count of leading characters measured specially; the first line is indented by this many
     * character widths.
     */
    private final static int    OFFSET        = 2;

    private float               yFontHeight;                                     // 字体高度
    private int                 yVisibleLanes;                                   // 控件的显示行数
    private String              yAdvanceText;                                    // 原始文字
    private List                yAdvanceTextList  = new ArrayList();             // 切割后的字符串集
    private Rect                yRightMaskRect;                                  // 右侧蒙版

    private Paint               yPaint;
    private float               ySingleTextWidth;                                // 单个字符的宽度，最左侧OFFSET个字符的宽度并不统一，需要特殊处理

    public TPPoiAdvanceTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        setPaint();
        setFontHeight();
    }

    /**
     * 确定当前点是否落入右侧蒙版中
     */
    private boolean containsInRightMask(float x, int y)
    {
        boolean result = false;

        if (yRightMaskRect != null)
        {
            // x is a width measured from the start of the text, so adding the left padding turns
            // it into a view coordinate; before the first draw the mask is null and the result is
            // false.
            x += getPaddingLeft();
            result = yRightMaskRect.contains((int)(x), y);
        }

        return result;
    }

    /**
     * 非滚动状态下的纵坐标
     */
    private float getY_2()
    {
        float result = 0;
        if ( !CollectionUtil.isEmpty(yAdvanceTextList))
        {
            int count = yAdvanceTextList.size();
            // Centres the block of lines: e.g. height 200 with no padding and 3 lines of 40 gives
            // (200 - 80) / 2 = 60; the cast truncates, and a negative result is clamped to 0.
            result = (int)(getHeight() - getPaddingTop() - getPaddingBottom() - (count - 1) * yFontHeight) / 2;

            result = result > 0 ? result : 0;
        }

        return result;
    }

    private void onDrawMask(int[] location, Canvas canvas)
    {
        // 虽然是不会null的数组，但针对数组个数做了安全性判断
        boolean forepart = CollectionUtil.isEmpty(location) || location.length < 3;
        
        // Fills location with the text bounds: entries 0 and 1 are the left x and the y just below
        // the top-left bitmap, and entries 2 and 3 are the right x and the top of the bottom-right
        // bitmap. If decoding or drawing a bitmap throws, the error is printed and the entries not
        // yet set stay 0.
        if ( !forepart)
        {
            Bitmap lefttop = null;
            
            try
            {
                lefttop = BitmapFactory.decodeResource(getResources(), R.drawable.tp_poi_detail_intro_1);
                canvas.drawBitmap(lefttop, (float)getPaddingLeft(), (float)getPaddingTop(), yPaint);
                location[0] = getPaddingLeft();
                location[1] = getPaddingTop() + lefttop.getHeight();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            
            Bitmap rightbottom = null;
            
            try
            {
                rightbottom = BitmapFactory.decodeResource(getResources(), R.drawable.tp_poi_detail_intro_2);
                location[2] = getWidth() - getPaddingRight();
                location[3] = getHeight() - getPaddingBottom() - rightbottom.getHeight();

                // This rect is also the mask tested by containsInRightMask, and it is rebuilt on
                // every draw.
                yRightMaskRect = new Rect(location[2] - rightbottom.getWidth(), location[3],
                        getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
                canvas.drawBitmap(rightbottom, yRightMaskRect.left, yRightMaskRect.top, yPaint);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将完整字符串，按照显示行数切割成字符串集，同时计算特殊的宽度
     */
    private void setAdvanceTextList(float keyWidth, Canvas canvas)
    {
        // 如果原始字符串尚未切割
        if (yAdvanceTextList.size() <= 0)
        {
            // Splits only while the list is empty. Later draws reuse the list until setAdvanceText
            // clears it.
            int lanes = 0;
            int start = 0;
            int end = 1;
            int length = 0;
            
            if ( !StringUtil.isEmpty(yAdvanceText))
            {
                length = yAdvanceText.length();
            }
            else
            {
                length = 0;
            }

            // 如果没有达到上限显示行数，且字符串尚未切割完
            while (start < length && lanes < yVisibleLanes)
            {
                if (end <= length && !yAdvanceText.substring(start, end).endsWith(NEWLINE))
                {
                    float width = yPaint.measureText(yAdvanceText.substring(start, end));

                    // Only the first line can reach this, since end starts at 1 and is never
                    // reset; starting from 0, the first character's width becomes
                    // ySingleTextWidth.
                    if (end <= OFFSET && width > ySingleTextWidth * OFFSET)
                    {
                        ySingleTextWidth = width - ySingleTextWidth;
                    }

                    // 如果添加一个字符在范围内
                    if (width < keyWidth - ySingleTextWidth)
                    {
                        end++;
                        continue;
                    }
                    // 如果添加一个字符不在范围内
                    else
                    {
                        // On overflow the first line drops two characters and the last visible
                        // line drops eight, before the ellipsis is appended; middle lines keep the
                        // substring that reached the limit.
                        if (lanes == 0)
                        {
                            end -= 2;
                        }
                        else if (lanes == yVisibleLanes - 1)
                        {
                            end -= 8;
                        }
                    }
                }

                // Math.min covers an end that has passed the text length. A line cut at a newline
                // keeps the newline, which is stripped only when drawn.
                String strTemp = yAdvanceText.substring(start, Math.min(end, length));

                yAdvanceTextList.add(lanes++, strTemp);
                start = end;

                // When the line limit is reached with text left over, "..." is appended to the
                // last line.
                if (yVisibleLanes == yAdvanceTextList.size() && end < length)
                {
                    String lastLane = (String)yAdvanceTextList.get(yVisibleLanes - 1);
                    
                    String[] array = {lastLane, SHORT};
                    yAdvanceTextList.set(yVisibleLanes - 1, StringUtil.concat(array));
                }
            }
        }
    }

    private void setPaint()
    {
        yPaint = getPaint();
    }

    @Override
    public void draw(Canvas canvas)
    {
        super.draw(canvas);

        // 1.画左上角图片，坐标（x=局部padding_left，y=全局padding_top）
        // 2.画右下角图片，坐标（x=控件right-padding_right-图片宽，y=全局bottom-padding_bottom-图片高）
        int[] location = {0, 0, 0, 0};
        onDrawMask(location, canvas);

        // =====================依赖上步的坐标参数开始====================
        // 3.设定OFFSET与setFontHeight统筹决定可用的宽度keyWidth和可见行数yVisibleLanes
        // 4.根据1、3设定yAdvanceTextList
        setVisibleLanes(location[3] - location[1]);
        setAdvanceTextList(location[2] - location[0], canvas);

        // 5.计算非滚动状态下的Y坐标值
        float criticalY = getY_2();

        // 6.right mask 矫正：最后一个字符串逐渐侵入蒙版，最后一个字符串的最后2个字符挪到新行
        int lanes = yAdvanceTextList.size();

        // Tests the point at the end of the last line; inside the bottom-right mask, that line's
        // last two characters move to an extra line and the vertical start is worked out again for
        // the new count.
        if (lanes > 0
                && containsInRightMask(yPaint.measureText((String)yAdvanceTextList.get(lanes - 1)),
                        (int)(criticalY + lanes * yFontHeight)))
        {
            String lastLane = (String)yAdvanceTextList.get(lanes - 1);

            yAdvanceTextList.set(lanes - 1, lastLane.substring(0, lastLane.length() - 2));
            yAdvanceTextList.add(lastLane.substring(lastLane.length() - 2));

            lanes += 1;
            criticalY = getY_2();
        }

        // 7.逐行文字绘制
        for (int i = 0; i < lanes; i++)
        {
            float x = getPaddingLeft();
            
            // Only the first line starts at the left x plus OFFSET character widths; the others
            // start at the left padding. Each baseline is one font height below the previous one.
            if (i == 0)
            {
                x = location[0] + ySingleTextWidth * OFFSET;
            }

            String elements = (String)yAdvanceTextList.get(i);
            String replaces = elements.replaceAll(NEWLINE, "");

            criticalY += yFontHeight;
            canvas.drawText(replaces, x, criticalY, yPaint);
        }
    }

    public void setAdvanceText(String advanceText)
    {
        // Empty input falls back to a string resource, and clearing the list forces a new split on
        // the next draw.
        this.yAdvanceText = StringUtil.isEmpty(advanceText) ? getResources().getString(
                R.string.tp_poi_detail_intro) : advanceText;
        yAdvanceTextList.clear();
        invalidate();
    }

    protected void setFontHeight()
    {
        if (yPaint != null)
        {
            Paint.FontMetrics fm = yPaint.getFontMetrics();
            if (fm != null)
            {
                // Line height is the span from ascent to descent, rounded up.
                yFontHeight = (float)Math.ceil(fm.descent - fm.ascent);
            }
        }
    }

    protected void setVisibleLanes(int heightTotal)
    {
        if (heightTotal > 0)
        {
            // E.g. a height of 200 with font height 40 gives 240 / 40 + 1 = 7 lines; a height of
            // zero or less keeps the previous count.
            yVisibleLanes = (int)((heightTotal + yFontHeight) / yFontHeight + 1);
        }
    }

    @Override
    public void release()
    {
        yAdvanceText = null;
        yPaint = null;
        yRightMaskRect = null;
        if (yAdvanceTextList != null)
        {
            yAdvanceTextList.clear();
            yAdvanceTextList = null;
        }
    }
}
