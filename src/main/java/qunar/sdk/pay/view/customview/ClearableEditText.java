/*
 * An EditText that shows a clear icon at its right end while it has focus and holds text, and
 * empties itself when that icon is tapped. Text and focus callbacks decide when the icon is shown;
 * touch handling remembers whether a press started over the icon and clears on release. setStyle
 * optionally switches the typeface style between filled and empty text.
 */
package qunar.sdk.pay.view.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import qunar.sdk.pay.DrawableRes;
import qunar.sdk.pay.utils.ColorValues;

/**
 * 带清除按钮的输入框
 *
 */
public class ClearableEditText extends EditText implements TextWatcher,
        View.OnFocusChangeListener {

    /**
     * Taken from the right compound drawable set in layout, else the default delete drawable;
     * sized to its intrinsic bounds.
     */
    Drawable clearIcon;
    /**
     * Snapshot of the drawables taken at the first show or hide, restored when the icon is hidden.
     */
    private Drawable[] compoundDrawables;
    private boolean clearPressed;
    private boolean styleSet;
    private int filledStyle, emptyStyle;
    private boolean focused;


    public ClearableEditText(Context context) {
        super(context);
        this.clearIcon = getCompoundDrawables()[2];  //用户未设置自定义clear,使用默认clear
        // In the layout editor this block is skipped, so clearIcon may stay null there.
        if (!isInEditMode()) {
            if (clearIcon == null) {
                clearIcon = getResources().getDrawable(DrawableRes.qmp_sdk_btn_delete);
            }
            clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
                    clearIcon.getIntrinsicHeight());
        }
        setHintTextColor(ColorValues.hintColor);
        addTextChangedListener(this);
        setOnFocusChangeListener(this);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.clearIcon = getCompoundDrawables()[2];
        if (!isInEditMode()) {
            if (clearIcon == null) {
                clearIcon = getResources().getDrawable(DrawableRes.qmp_sdk_btn_delete);
            }
            clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
                    clearIcon.getIntrinsicHeight());
        }
        setHintTextColor(ColorValues.hintColor);
        addTextChangedListener(this);
        setOnFocusChangeListener(this);
    }

    public void setStyle(int filled, int empty) {
        this.styleSet = true;
        this.filledStyle = filled;
        this.emptyStyle = empty;
    }

    private void updateClearIcon() {
        setClearIconVisible(getText().length() > 0);
    }

    private void setClearIconVisible(boolean visible) {
        if (compoundDrawables == null) {
            compoundDrawables = getCompoundDrawables();
        }
        // The right slot gets clearIcon when visible and the snapshot's own right drawable when
        // hidden; the other three slots are kept.
        if (visible) {
            setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0],
                    compoundDrawables[1], clearIcon, compoundDrawables[3]);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0],
                    compoundDrawables[1], compoundDrawables[2],
                    compoundDrawables[3]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // A press counts only while focused with text, and only right of width minus right
                // padding minus icon width: width 600, padding 20, icon 40 means x above 540.
                clearPressed = focused && getText().length() > 0 && clearIcon != null
                        && event.getX() > (this.getWidth() - getPaddingRight() - clearIcon
                        .getIntrinsicWidth());
                break;
            case MotionEvent.ACTION_UP:
                if (clearPressed) {
                    setText("");
                    setClearIconVisible(false);
                }
                break;
        }
        // Always passed on, so normal EditText touch handling still runs, also for taps that clear
        // the text.
        return super.onTouchEvent(event);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (focused) {
            updateClearIcon();
        }
        if (styleSet) {
            // Once setStyle was called, every text change picks the filled style when text is
            // present and the empty style otherwise.
            setTypeface(null, getText().length() > 0 ? filledStyle : emptyStyle);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.focused = hasFocus;
        // Losing focus always hides the icon, even with text present.
        if (hasFocus) {
            updateClearIcon();
        } else {
            setClearIconVisible(false);
        }
    }
}
