/*
 * Shows the chosen check-in and check-out dates with the night count, stores them in preferences
 * as "from_date" and "to_date", and opens the hotel calendar when tapped. resolveCheckinAndOut
 * builds the default pair (today to tomorrow, or yesterday to today in past-check-in mode) and
 * prefers saved dates when both exist and qualify. If nothing is saved, it writes the defaults.
 * The constructor passes its result to setCheckinAndOut, which stores the pair again, builds the
 * styled texts and tags the calendar row with the pair for onClick. The static fields are shared
 * by every instance, so they must be set before a header is built or tapped.
 */
package com.vallalia.travelplan.dest.view;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramelia.lib.BrameLiaIcons;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.EventLogger;
import com.vallalia.travelplan.dest.util.DateUtils;
import com.vallalia.travelplan.dest.util.Logger;
import com.vallalia.travelplan.dest.control.DtHotelCalendarActivity;
import com.vallalia.travelplan.helper.IconBuilder;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.utils.PreferenceUtils;

import java.util.Calendar;

public class DtReserveHotelHeaderView extends LinearLayout implements View.OnClickListener
{
    /**
     * Found in the inflated layout; callers reach it through getStateMasker to show loading or
     * error states.
     */
    private StateMasker stateMasker;
    /**
     * Static: it changes the defaults in resolveCheckinAndOut and the arguments onClick passes for
     * every header.
     */
    public static boolean isPastCheckinMode = false;
    /**
     * Passed unchanged to the calendar activity on each tap.
     */
    public static String trackingSource;

    public DtReserveHotelHeaderView(Context context)
    {
        this(context, null);
    }

    public DtReserveHotelHeaderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        inflate(context, R.layout.dest_reserve_hotel_header_view, this);

        stateMasker = (StateMasker) this.findViewById(R.id.stateMasker);

        Calendar[] checkinAndOuts = resolveCheckinAndOut();
        setCheckinAndOut(checkinAndOuts[0], checkinAndOuts[1]);
    }

    public final StateMasker getStateMasker()
    {
        return this.stateMasker;
    }

    public void setCheckinAndOut(Calendar checkin, Calendar checkout)
    {
        // Each call overwrites the saved pair, so the next resolveCheckinAndOut starts from the
        // dates shown here.
        PreferenceUtils.putLong(TravelApplication.getAppContext(), "from_date", checkin.getTimeInMillis());
        PreferenceUtils.putLong(TravelApplication.getAppContext(), "to_date", checkout.getTimeInMillis());

        TextView calendarIcon = (TextView) findViewById(R.id.calendarInfoIcon);
        TextView calendarInfo = (TextView) findViewById(R.id.calendarInfo);
        TextView daysCount = (TextView) findViewById(R.id.daysCount);

        new IconBuilder().setIcon(BrameLiaIcons.travel_LvXingShiJi).setColor("#33cccc").into(calendarIcon);

        // Month and day without leading zeros, for example "3月5日" for March 5.
        final String checkinText = DateUtils.format(checkin, "M月d日");
        final String checkoutText = DateUtils.format(checkout, "M月d日");

        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.insert(0, checkinText);
        sb.insert(sb.length(), "入住");
        // length - 2 covers only the two-character suffix just appended. In "3月5日入住" (length 6)
        // the span runs from 4 to 6.
        sb.setSpan(new AbsoluteSizeSpan(12, true), sb.length() - 2, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(TravelApplication.getAppResources().getColor(R.color.dest_gray_999)), sb.length() - 2, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.insert(sb.length(), " － ");
        sb.insert(sb.length(), checkoutText);
        sb.insert(sb.length(), "离店");
        sb.setSpan(new AbsoluteSizeSpan(12, true), sb.length() - 2, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(TravelApplication.getAppResources().getColor(R.color.dest_gray_999)), sb.length() - 2, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        calendarInfo.setText(sb);

        SpannableStringBuilder textBadge = new SpannableStringBuilder();
        // The casts select the Object-typed overload of daysBetween at compile time.
        int days = DateUtils.daysBetween((Object) checkin, (Object) checkout);
        textBadge.append("共");
        // start is taken after "共", so only the number is blue. In "共2晚" that is index 1 to 2.
        int start = textBadge.length();
        textBadge.append(String.valueOf(days));
        textBadge.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.atom_gl_blue)), start, textBadge.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textBadge.append("晚");
        daysCount.setText(textBadge);

        View v = findViewById(R.id.checkinAndOutCalendar);
        // A new array on each call. onClick reads it back to know the current pair.
        v.setTag(new Calendar[]{checkin, checkout});

        v.setOnClickListener(this);
    }

    public void setCalendarLayoutPadding(int left, int top, int right, int bottom)
    {
        View v = findViewById(R.id.checkinAndOutCalendar);
        if (v != null)
            v.setPadding(left, top, right, bottom);
    }

    /**
     * Same as resolveCheckinAndOut, including writing the defaults to preferences when nothing is
     * saved.
     */
    public static Calendar[] getDefaultDates()
    {
        return resolveCheckinAndOut();
    }

    public static Calendar[] resolveCheckinAndOut()
    {
        Calendar checkin = null;
        Calendar checkout = null;
        if (isPastCheckinMode)
        {
            checkout = DateUtils.today();
            checkin = (Calendar) checkout.clone();
            checkin.add(Calendar.DAY_OF_YEAR, -1);
        }
        else
        {
            checkin = DateUtils.today();
            checkout = (Calendar) checkin.clone();
            checkout.add(Calendar.DAY_OF_YEAR, 1);
        }

        long savedFrom = PreferenceUtils.getLong(TravelApplication.getAppContext(), "from_date");
        long savedTo = PreferenceUtils.getLong(TravelApplication.getAppContext(), "to_date");
        Calendar savedCheckin = null;
        Calendar savedCheckout = null;
        // Both values must be positive. If either is missing, the pair counts as unsaved and the
        // defaults overwrite both keys.
        if (savedFrom > 0 && savedTo > 0)
        {
            savedCheckin = Calendar.getInstance();
            savedCheckin.setTimeInMillis(savedFrom);
            savedCheckout = (Calendar) savedCheckin.clone();
            savedCheckout.setTimeInMillis(savedTo);
            // In past-check-in mode the saved pair is used without any date check.
            if (isPastCheckinMode)
            {
                checkin = savedCheckin;
                checkout = savedCheckout;
            }
            else
            {
                Logger.debug("isBeforeOrSameDay::%d", DateUtils.daysBetween(checkin, savedCheckin));

                Calendar c1 = (Calendar) checkin.clone();
                // Clearing the time fields compares the two by day only. Today at 15:30 and a
                // saved check-in today at 09:00 are equal, so the saved pair is reused. A saved
                // check-in yesterday falls before today, so the defaults stay.
                c1.set(Calendar.HOUR, 0);
                c1.set(Calendar.HOUR_OF_DAY, 0);
                c1.set(Calendar.MINUTE, 0);
                c1.set(Calendar.SECOND, 0);
                c1.set(Calendar.MILLISECOND, 0);

                Calendar c2 = (Calendar) savedCheckin.clone();
                c2.set(Calendar.HOUR, 0);
                c2.set(Calendar.HOUR_OF_DAY, 0);
                c2.set(Calendar.MINUTE, 0);
                c2.set(Calendar.SECOND, 0);
                c2.set(Calendar.MILLISECOND, 0);

                boolean isBeforeOrEqual = c1.before(c2) || c1.getTimeInMillis() == c2.getTimeInMillis();

                // Saved dates are only reused while the saved check-in is not earlier than today
                if (isBeforeOrEqual)
                {
                    checkin = savedCheckin;
                    checkout = savedCheckout;
                }
            }
        }
        else
        {
            PreferenceUtils.putLong(TravelApplication.getAppContext(), "from_date", checkin.getTimeInMillis());
            PreferenceUtils.putLong(TravelApplication.getAppContext(), "to_date", checkout.getTimeInMillis());
        }

        return new Calendar[]{checkin, checkout};
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.checkinAndOutCalendar:

                // Logged only while the view still has a context.
                if (getContext() != null)
                    EventLogger.logEvent(26, "1", 1);

                Calendar[] checkinAndOut = (Calendar[]) v.getTag();

                Calendar today = DateUtils.today();

                Calendar checkin = null;
                Calendar checkout = null;
                // A missing or short tag yields null dates rather than an exception.
                checkin = (checkinAndOut != null && checkinAndOut.length > 0) ? checkinAndOut[0] : null;
                checkout = (checkinAndOut != null && checkinAndOut.length > 1) ? checkinAndOut[1] : null;

                // The context must be an Activity for this cast. The earliest selectable day is
                // yesterday in past-check-in mode and today otherwise, with 1 or 0 passed to
                // match.
                DtHotelCalendarActivity.startBeforeDawn((Activity) this.getContext(), isPastCheckinMode ? DateUtils.addDays(today, -1) : today, checkin, checkout, isPastCheckinMode ? 1 : 0, trackingSource);
                break;
        }
    }
}
