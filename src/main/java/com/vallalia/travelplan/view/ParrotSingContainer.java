/*
 * A reply bar holding an EmojParrotContentEditView and a send button for one CtData item. bindData
 * stores the item and wires a single ParrotClickListener, built from this container and the
 * callback, to both views. show swaps in another item, reveals the bar and focuses the field, and
 * hide hides the bar and drops the typed text.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.callback.CtDataCallback;
import com.vallalia.travelplan.emoj.EmojParrotContentEditView;
import com.vallalia.travelplan.model.CtData;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.inject.ViewInjector;

public class ParrotSingContainer extends LinearLayout {

    public ParrotSingContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.atom_parrot_sing, this);
        ViewInjector.inject(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch so it does not reach views behind the bar.
        return true;
    }

    public void setEditorHint(CharSequence hint){
        contentView.setHint(hint);
    }

    public final void bindData(CtData data, CtDataCallback listener) {
        ctData = data;
        final ParrotClickListener clickListener = new ParrotClickListener(this, listener);
        sendView.setOnClickListener(clickListener);
        contentView.setOnClickListener(clickListener);
    }

    public final void show(CtData data) {
        this.ctData = data;
        setVisibility(VISIBLE);
        // Replaces ctData without rebinding the click listeners.
        contentView.requestFocus();
    }

    public final void hide() {
        setVisibility(GONE);
        clearFocus();
    }

    @Override
    public void clearFocus() {
        super.clearFocus();
        contentView.clearFocus();
        // Clearing focus also empties the field, so any caller of clearFocus, including hide,
        // discards unsent text.
        contentView.setText(null);
    }

    @ViewInject(R.id.parrotContentView)
    public EmojParrotContentEditView contentView;
    @ViewInject(R.id.ctSend)
    protected TextView sendView;

    protected CtData ctData;
}
