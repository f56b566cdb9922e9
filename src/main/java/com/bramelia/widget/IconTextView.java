/*
 * A TextView that builds icon text in setText and relays window attach and detach through a lazily
 * created AttachHelper, like the button widgets. It also keeps icon colors in step with the text
 * color: when the pressed state is dispatched and the text colors vary by state, each IconSpan in
 * the text gets the color for the current drawable state.
 */
package com.bramelia.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.SpannedString;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bramelia.IconTextBuilder;
import com.bramelia.core.AttachHelper;
import com.bramelia.core.AttachableView;
import com.bramelia.core.IconSpan;
import com.bramelia.core.OnViewAttachListener;

/**
 *<p>带icon的TextView
 */
public class IconTextView extends TextView implements AttachableView{

  	private AttachHelper attachHelper;
    
	public IconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 去掉默认的文字转换（如全部大写）
        this.setTransformationMethod(null);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
     // 去掉默认的文字转换（如全部大写）
        this.setTransformationMethod(null);
    }

    public IconTextView(Context context) {
        super(context);
     // 去掉默认的文字转换（如全部大写）
        this.setTransformationMethod(null);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
    	
        CharSequence build = IconTextBuilder.build(getContext(), text , this);
        super.setText(build, type);
    }

    @Override
    public void setOnViewAttachListener(OnViewAttachListener listener) {
        if(attachHelper == null){
            attachHelper = new AttachHelper(this);
        }
        attachHelper.setListener(listener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachHelper.onAttach();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachHelper.onDetach();
    }

    @Override
    protected void dispatchSetPressed(boolean pressed){
        super.dispatchSetPressed(pressed);
        ColorStateList textColors = getTextColors();
        // A plain color has no per-state variants, so icons are left alone.
        if (textColors.isStateful()) {
            // 让图标颜色跟随按下状态
            try {
                // The cast expects the displayed text to be a SpannedString; any other text type
                // throws, and the catch below only prints the trace, leaving icon colors
                // unchanged.
                IconSpan[] iconSpans = ((SpannedString) getText()).getSpans(0, length(),IconSpan.class);
                if (iconSpans != null) {
                    for (IconSpan iconSpan : iconSpans) {
                    	// Asks the color list for the current state with 0 as fallback, so a state
                    	// missing from the list gives every icon color 0, which as an ARGB int is
                    	// fully transparent.
                    	iconSpan.color = textColors.getColorForState(getDrawableState(), 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
