/*
 * Rewraps its own text before measuring, so breaks fall at character boundaries wherever the next
 * character would pass the content width. This happens only when both measure specs are EXACTLY
 * and the view already has a size. Carriage returns are dropped, and each paragraph is measured
 * character by character with the view's Paint. TextView then measures the rewrapped text.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class AutoSplitTextView extends TextView {
	/**
	 * Defaults to true. When false, onMeasure skips the rewrap and measures the text as set.
	 */
	private boolean autoSplitEnabled = true;

	public AutoSplitTextView(Context context) {
		super(context);
	}

	public AutoSplitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoSplitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public void setAutoSplitEnabled(boolean autoSplitEnabled) {
		this.autoSplitEnabled = autoSplitEnabled;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// getWidth and getHeight are positive only after a layout, so the first measure pass uses
		// the text unchanged.
		if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY && getWidth() > 0 && getHeight() > 0) {
			if (autoSplitEnabled) {
				String text = getText().toString(); // 获取文本
				Paint textPaint = getPaint(); // 获取画笔
				int lineHzWidth = getWidth() - getPaddingLeft() - getPaddingRight(); // 行宽
				
		        // 这里是window,linux统一处理
		        String[] paragraphs = text.replaceAll("\r", "").split("\n");

		        StringBuilder fixedText = new StringBuilder();
		        for (String para : paragraphs)
		        {
		        	// A paragraph that fits the content width is appended whole.
		        	if (textPaint.measureText(para) <= lineHzWidth) {
		        		fixedText.append(para);
		        	} else {
		        		float lineHeight = 0;
		        		for (int i = 0; i != para.length(); ++i)
		        		{
		        			char ch = para.charAt(i);
		        			float charWidth = textPaint.measureText(String.valueOf(ch));
		        			lineHeight += charWidth;
		        			// lineHeight is the running line width. A character wider than the
		        			// whole line is still placed alone, because then lineHeight equals
		        			// charWidth. Example: with width 100 and 30 px characters, three fit;
		        			// the fourth makes 120, so a break is added, the count resets, and --i
		        			// reprocesses that character.
		        			if (lineHeight <= lineHzWidth || lineHeight == charWidth)
		        				fixedText.append(ch);
		        			else {
		        				fixedText.append("\n");
		        				lineHeight = 0;
		        				--i;
		        			}
		        		}
		        	}
		        	// Each paragraph ends with a newline. The last one is removed unless the
		        	// original text ended with one, so empty text yields an empty string and
		        	// setText is skipped.
		        	fixedText.append("\n");
		        }
		        if (!text.endsWith("\n"))
		        	fixedText.deleteCharAt(fixedText.length() - 1);
		        
		        String finalString = fixedText.toString();
		        if (!TextUtils.isEmpty(finalString))
		        	setText(finalString);
			}
		}
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
