package qunar.sdk.pay.utils;

import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * A month picker for card valid dates, limited to start..end and set to current.
 */
public class DatePickerFactory {

    public static DatePicker createDatePicker(Context context, Calendar start, Calendar end, Calendar current) {
        DatePicker picker = new DatePicker(context);
        picker.setMinDate(start.getTimeInMillis() - 1000);
        picker.setMaxDate(end.getTimeInMillis());
        picker.init(current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DAY_OF_MONTH), null);
        return picker;
    }
}
