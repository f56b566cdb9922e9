/*
 * A SeekBar whose touch handling can be switched off. After setCanSeek(false), onTouchEvent
 * returns false before SeekBar sees the event, so the user cannot drag the thumb. Progress set
 * from code is not affected.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class DtAudioPlayerSeekBar extends SeekBar {

    protected boolean canSeek = true;

    public DtAudioPlayerSeekBar(Context context) {
        super(context);
    }

    public DtAudioPlayerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DtAudioPlayerSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCanSeek(boolean canSeek) {
        this.canSeek = canSeek;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canSeek) {
            // Returning false marks the touch as unhandled, so a press that starts here is not
            // followed by the rest of that gesture.
            return false;
        }
        return super.onTouchEvent(event);
    }
}
