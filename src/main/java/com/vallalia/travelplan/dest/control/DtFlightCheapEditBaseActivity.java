/*
 * Shared setup for screens that add or edit a flight subscription form. onCreate calls setupViews
 * first, so views exist before either form hook runs. It then reads every intent extra, defaulting
 * to empty strings and true flags. An empty EXTRA_ID means a new record built from the other
 * extras via initNewForm; otherwise initEditForm loads by id. The hooks do nothing here.
 */
package com.vallalia.travelplan.dest.control;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.dest.util.DateUtils;

public class DtFlightCheapEditBaseActivity extends DtBaseActivity {

    /**
     * Set in onCreate from whether EXTRA_ID was empty.
     */
    protected boolean isNewRecord = true;
    protected String fromSource = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupViews();

        String city = pGetStringExtra("EXTRA_CITY", "");
        String id = pGetStringExtra("EXTRA_ID", "");
        String airportCity = pGetStringExtra("EXTRA_AIRPORT_CITY", "");
        boolean hasAirport = pGetBooleanExtra("EXTRA_HAS_AIRPORT", true);
        String fromCity = pGetStringExtra("EXTRA_FROM_CITY", "");
        String toCity = pGetStringExtra("EXTRA_TO_CITY", "");
        String fromTime = pGetStringExtra("EXTRA_FROM_TIME", "");
        boolean isSingleTrip = pGetBooleanExtra("EXTRA_IS_SINGLE_TRIP", true);
        fromSource =pGetStringExtra("EXTRA_FROM", "");

        //EXTRA_ID 不为空，编辑行程；为空，新增
        if (StringUtil.isEmpty(id)) {
            isNewRecord = true;
            initNewForm(city, airportCity, fromCity, toCity, fromTime,isSingleTrip,hasAirport);
        } else {
            isNewRecord = false;
            initEditForm(id);
        }
    }

    protected void setupViews() {

    }

    /**
     * Returns null for any view that is not a TextView.
     */
    protected static String getViewText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        return null;
    }
    protected void initNewForm(String city, String airportCity, String fromCity, String toCity, String fromTime,boolean isSingleTrip, boolean hasAirport) {

    }
    protected void initEditForm(String id) {

    }

    /**
     * dateText must be "yyyy-MM-dd"; the shown text is that date followed by its weekday from
     * DateUtils.
     */
    protected static void setDateText(TextView textView, String dateText) {
        textView.setText(dateText + " " + DateUtils.formatWeekDay(DateUtils.parse(dateText, "yyyy-MM-dd")));
    }
}
