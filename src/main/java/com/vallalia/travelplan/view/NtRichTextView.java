/*
 * Sets a RichTextMovementMethod on each setText while richText is true, and removes it otherwise.
 * clickRichText, reset at each touch, lets performClick report a click as handled without the
 * normal handling.
 */
package com.vallalia.travelplan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 富文本TextView
 * 原理：设置setMovementMethod(RichTextMovementMethod)
 * @see RichTextMovementMethod
 */
@SuppressLint("AppCompatCustomView")
public class NtRichTextView extends TextView {
    public NtRichTextView(Context context) {
        super(context);
    }

    public NtRichTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // TextView's constructor can call the overridden setText while richText is still false,
        // before field initializers run, so the movement method is installed again here.
        if (richText){
            setMovementMethod(new RichTextMovementMethod(this));
        }
    }

    public void setRichText(boolean richText) {
        this.richText = richText;
    }

    public void setOnClickRichText(boolean clickRichText) {
        this.clickRichText = clickRichText;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        if (richText){
            setMovementMethod(new RichTextMovementMethod(this));
        }else{
            setMovementMethod(null);
        }
    }

    @Override
    public boolean performClick() {
        return clickRichText || super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Clearing the flag first means it suppresses a click only if something sets it again
        // while this event is processed.
        setOnClickRichText(false);
        return super.onTouchEvent(event);
    }

    protected boolean richText = true;
    protected boolean clickRichText;
}
