/*
 * A day-navigation header: a title text between left and right arrows that step a current-day
 * counter. Callers set curDay and totalDays, then call setTitle to render the text and enable or
 * disable the arrows. A click on an arrow changes curDay and reports the new value to the
 * DayChangeListener. The click does not refresh the title or the arrow state; those change only on
 * the next setTitle call.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.inject.ViewInjector;

public class SaPathTitleView extends LinearLayout implements View.OnClickListener {

    private DayChangeListener dayChangeListener;

    private int curDay;
    private int totalDays;

    @ViewInject(id = R.id.titleTextView)
    private TextView titleView;

    @ViewInject(id = R.id.leftArrowImageView)
    private ImageView leftArrow;

    @ViewInject(id = R.id.rightArrowImageView)
    private ImageView rightArrow;

    public SaPathTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.sa_path_title, this);
        // Fills the @ViewInject fields from the inflated layout, so it must follow inflate. The
        // arrow fields are used right after it.
        ViewInjector.inject(this);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
    }

    public void setCurDay(int curDay) {
        this.curDay = curDay;
    }

    public void setTotalDays(int totalDays) {
        this.totalDays = totalDays;
    }

    public void setTitle(String title) {
        titleView.setText(title);
        // Arrow state is computed from the fields when this runs, so setCurDay and setTotalDays
        // must come first. Example: curDay 1 and totalDays 3 disable the left arrow and enable the
        // right one.
        leftArrow.setEnabled((1 < curDay));
        rightArrow.setEnabled((curDay < totalDays));
    }

    public void setTitle() {
        // Formats the sa_path_title string with curDay and totalDays as its two arguments.
        setTitle(getResources().getString(R.string.sa_path_title, curDay, totalDays));
    }

    public void setOnDayChangeListener(DayChangeListener dayChangeListener) {
        this.dayChangeListener = dayChangeListener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftArrowImageView:
                // There is no bound check here. A disabled arrow gets no clicks, so curDay stays
                // within 1..totalDays only if setTitle runs again after each change.
                curDay--;
                if (dayChangeListener != null) {
                    dayChangeListener.onDayChange(curDay);
                }
                break;
            case R.id.rightArrowImageView:
                curDay++;
                if (dayChangeListener != null) {
                    dayChangeListener.onDayChange(curDay);
                }
                break;
        }
    }

}
