/*
 * A Button whose setText hands each new text, together with this view, to IconTextBuilder and
 * shows the result, keeping the caller's BufferType. It can also report window attach and detach
 * to a listener through an AttachHelper that forwards the matching window callbacks.
 */
package com.bramelia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.bramelia.IconTextBuilder;
import com.bramelia.core.AttachHelper;
import com.bramelia.core.AttachableView;
import com.bramelia.core.OnViewAttachListener;

/**
 *<p>带icon的button
 */
public class IconButton extends Button implements AttachableView{

	/**
	 * Stays null until setOnViewAttachListener first runs; the attach and detach callbacks use it
	 * without a null check.
	 */
	private AttachHelper attachHelper;
	
	public IconButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //去掉默认的文字转换（如全部大写）
        this.setTransformationMethod(null);
    }

    public IconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        //去掉默认的文字转换（如全部大写）
        this.setTransformationMethod(null);
    }

    public IconButton(Context context) {
        super(context);
        //去掉默认的文字转换（如全部大写）
        this.setTransformationMethod(null);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        CharSequence build = IconTextBuilder.build(getContext(), text , this);
        super.setText(build, type);
    }

    @Override
    public void setOnViewAttachListener(OnViewAttachListener listener) {
        // Created on first use and reused after, so a later call only hands a new listener to the
        // same helper.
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

}
