/*
 * A ToggleButton with the same icon text building and attach relaying as the other widgets, except
 * that setText always stores the built text as a NORMAL buffer.
 */
package com.bramelia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.bramelia.IconTextBuilder;
import com.bramelia.core.AttachHelper;
import com.bramelia.core.AttachableView;
import com.bramelia.core.OnViewAttachListener;

/**
 *<p>带icon的toggleButton
 */
public class IconToggleButton extends ToggleButton implements AttachableView{

	/**
	 * Null until setOnViewAttachListener creates it; later calls reuse it and only swap the
	 * listener.
	 */
	private AttachHelper attachHelper;
	public IconToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //去掉默认的文字转换（如全部大写）
        this.setTransformationMethod(null);
    }

    public IconToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        //去掉默认的文字转换（如全部大写）
        this.setTransformationMethod(null);
    }

    public IconToggleButton(Context context) {
        super(context);
        //去掉默认的文字转换（如全部大写）
        this.setTransformationMethod(null);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        CharSequence build = IconTextBuilder.build(getContext(), text , this);
        // Ignores the requested BufferType, so a caller asking for EDITABLE or SPANNABLE still
        // gets NORMAL.
        super.setText(build,BufferType.NORMAL);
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
        // Runs after the ToggleButton's own attach handling, so that work is done before the
        // helper is told.
        attachHelper.onAttach();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachHelper.onDetach();
    }
}
