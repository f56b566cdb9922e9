/*
 * Holds a day count with minus and plus image buttons, kept within minNumber and maxNumber (1 and
 * 30 by default). Clicks step the count by one and notify the listener with old and new values;
 * setNumber changes the count without notifying. The listener can only be installed through the
 * two-argument setNumber.
 */
package com.vallalia.travelplan.travelplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;

public class TrEnDayPicker extends RelativeLayout implements View.OnClickListener {

    private Context context;

    private ImageView cutButton, addButton;
    private TextView numberText;

    /**
     * Starts at 1, matching the minNumber shown by initView.
     */
    private int number = 1;
    private int minNumber = 1, maxNumber = 30;

    private NumberChangeListener listener;

    public TrEnDayPicker(Context context) {
        super(context);
        this.initView(context);
    }

    public TrEnDayPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    /**
     * Neither bound setter clamps the current number or refreshes the displayed text.
     */
    public void setMinNumber(int min) {
        this.minNumber = min;
    }

    public void setMaxNumber(int max) {
        this.maxNumber = max;
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.tren_day_picker, this);

        cutButton = (ImageView)findViewById(R.id.imgCutOneUnit);
        addButton = (ImageView)findViewById(R.id.imgAddOneUnit);
        cutButton.setOnClickListener(this);
        addButton.setOnClickListener(this);

        numberText = (TextView)findViewById(R.id.txtNumber);
        // Shows minNumber, which equals the starting number only while both are 1.
        numberText.setText(String.valueOf(minNumber));
    }

    public void setNumber(int num) {
        // Out-of-range values are ignored silently; with max 30, setNumber(31) leaves the count
        // unchanged.
        if (num >= minNumber && num <= maxNumber) {
            number = num;
            numberText.setText(String.valueOf(number));
        }
    }

    /**
     * Sets the count under the same range check, then stores the listener; no callback fires for
     * this change.
     */
    public void setNumber(int num, NumberChangeListener l) {
        if (num >= minNumber && num <= maxNumber) {
            number = num;
            numberText.setText(String.valueOf(number));
        }

        // A null listener keeps any listener set earlier.
        if (l != null) {
            listener = l;
        }
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.imgCutOneUnit:
                // At the minimum the click does nothing and no callback fires.
                if (number > minNumber) {
                    --number;
                    numberText.setText(String.valueOf(number));
                    // Passes old then new; stepping down from 3 reports (3, 2).
                    if (listener != null) listener.onNumberChanged(number + 1, number);
                }
                break;
            case R.id.imgAddOneUnit:
                // At the maximum the click does nothing; stepping up from 3 reports (3, 4).
                if (number < maxNumber) {
                    ++number;
                    numberText.setText(String.valueOf(number));
                    if (listener != null) listener.onNumberChanged(number - 1, number);
                }
                break;
            default: break;
        }
    }
}
