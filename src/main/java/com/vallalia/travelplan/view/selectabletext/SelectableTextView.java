/*
 * A rich text view with its own text selection. The constructor reads a selection background
 * colour and a cursor handle colour from the view's attributes, builds a Highlight from them and
 * hands it to a SelectionHelper. Callers attach a SelectListener through setSelectListener, which
 * forwards it to that helper.
 */
package com.vallalia.travelplan.view.selectabletext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.vallalia.travelplan.CommonViewStyleables;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.view.NtRichTextView;

public class SelectableTextView extends NtRichTextView {

    private int selectedColor;
    private int cursorHandleColor;
    private SelectionHelper selectionHelper;

    public SelectableTextView(Context context) {
        this(context, null);
    }

    public SelectableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Index 0 of the styleable is the selected background colour and index 1 the handle
        // colour; each falls back to an app colour resource when the attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, CommonViewStyleables.SelectableTextView);
        selectedColor = typedArray.getColor(0,
                ContextCompat.getColor(context, R.color.text_checked_bg_color));
        cursorHandleColor = typedArray.getColor(1,
                ContextCompat.getColor(context, R.color.main_blue));
        // Recycled only after both reads, since a TypedArray must not be read after recycle.
        typedArray.recycle();
        Highlight highlight = new Highlight(this).backgroundColor(selectedColor).build().cursorHandleColor(cursorHandleColor);
        selectionHelper = new SelectionHelper(highlight);

        // 系统自带的选中高亮设为透明
        setHighlightColor(Color.TRANSPARENT);
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setCursorHandleColor(int cursorHandleColor) {
        this.cursorHandleColor = cursorHandleColor;
    }

    public void setSelectListener(SelectListener listener) {
        // The helper is always created in the constructor, so it is not null here.
        this.selectionHelper.setSelectListener(listener);
    }
}
