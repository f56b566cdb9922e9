/*
 * Copies the picker's year and month into the valid-date field, as a Calendar tag at day 1 and as
 * text.
 */
package qunar.sdk.pay.view.customview;

import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Puts the picked month into the valid-date field as "MM/yy" and keeps the date as its tag.
 */
class ValidDatePickListener implements DialogInterface.OnClickListener {

    final NeedPayView view;
    final DatePicker picker;

    ValidDatePickListener(NeedPayView view, DatePicker picker) {
        this.view = view;
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Calendar calendar = Calendar.getInstance();
        // The time of day stays current; only the date is set.
        calendar.set(picker.getYear(), picker.getMonth(), 1);
        view.validDateView.getEditText().setTag(calendar);
        // Months are 0-based, so index 2 shows "03"; year % 100 keeps two digits, padded so 5
        // shows "05".
        view.validDateView.getEditText().setText(String.format(Locale.US, "%02d/%02d",
                picker.getMonth() + 1, picker.getYear() % 100));
        dialog.dismiss();
    }
}
