/*
 * Renders one flight fare result as a list item and opens its booking page when tapped. The
 * constructors inflate the item layout into this view and cache each child widget. setFlightInfo
 * then fills the widgets from a DtFlightTicketPriceListResult, using either a normal layout or a
 * fuzzy layout depending on the result's type. The last non-null result is kept in
 * priceListResult, which onClick reads for the URL, so a click does nothing until setFlightInfo
 * has run with a result. Prices pass through formatPrice, which puts a currency sign in front and
 * sizes that sign on its own.
 */
package com.vallalia.travelplan.dest.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.StringUtility;
import com.vallalia.travelplan.dest.control.bean.DtFlightTicketPriceListResult;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;

/**
 * 机票预订详情项view
 */
public class DtReserveFlightItemView extends LinearLayout implements View.OnClickListener {

    /**
     * 出发城市
     */
    private TextView fromCityView;
    /**
     * 出发时间
     */
    private TextView fromTimeView;
    /**
     * 到达城市
     */
    private TextView toCityView;
    /**
     * 到达时间
     */
    private TextView toTimeView;
    /**
     * 航司
     */
    private TextView airlineView;
    /**
     * 剩余票数
     */
    private TextView fewTicketView;
    /**
     * 价格
     */
    private TextView priceView;
    /**
     * 促销信息
     */
    private TextView seatSaleView;
    /**
     * 执行时间
     */
    private TextView timesView;
    /**
     * 直飞、经停
     */
    private TextView stopLineView;
    /**
     * 直飞线图标
     */
    private ImageView noStopLineView;
    /**
     * 经停地
     */
    private TextView stopPlaceView;
    /**
     * 加几天
     */
    private TextView addDayView;
    /**
     * 上下文 
     */
    private Context context;
    /**
     * 共享
     */
    private TextView shareView;

    /**
     * 模糊机票出发城市
     */
    private TextView fuzzyFromCityView;
    /**
     * 模糊机票到达城市
     */
    private TextView fuzzyToCityView;
    /**
     * 模糊机票经停
     */
    private TextView stopView;
    /**
     * 模糊机票出发时间
     */
    private TextView fuzzyFromTimeView;
    /**
     * 模糊机票到达时间
     */
    private TextView fuzzyToTimeView;
    /**
     * 正常展示布局 
     */
    private LinearLayout flightLayout;
    /**
     * 模糊机票布局
     */
    private LinearLayout fuzzyFlightLayout;
    /**
     * 模糊天数
     */
    private TextView fuzzyAddDayView;
    
    /**
     * Last non-null result given to setFlightInfo and read by onClick; a null argument to
     * setFlightInfo leaves it unchanged.
     */
    private DtFlightTicketPriceListResult priceListResult;
    
    public DtReserveFlightItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public DtReserveFlightItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Called by both constructors only after context is stored, because the inflater is fetched
     * from that context.
     */
    private void initViews() {
        LayoutInflater lif = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated layout as children of this LinearLayout,
        // which is what lets the findViewById calls below find the widgets.
        lif.inflate(R.layout.dt_reserve_flight_item_view, this);
        fromCityView = (TextView)findViewById(R.id.flight_from_city);
        fromTimeView = (TextView)findViewById(R.id.flight_from_time);
        toCityView = (TextView)findViewById(R.id.flight_to_city);
        toTimeView = (TextView)findViewById(R.id.flight_to_time);
        airlineView = (TextView)findViewById(R.id.flight_airline);
        fewTicketView = (TextView)findViewById(R.id.flight_few_ticket);
        priceView = (TextView)findViewById(R.id.flight_price);
        seatSaleView = (TextView)findViewById(R.id.flight_seat_sale);
        timesView = (TextView)findViewById(R.id.flight_times);
        stopLineView = (TextView)findViewById(R.id.flight_stop_line);
        noStopLineView = (ImageView)findViewById(R.id.flight_no_stop_line);
        stopPlaceView = (TextView)findViewById(R.id.flight_stop_place);
        addDayView = (TextView)findViewById(R.id.flight_add_day);
        shareView = (TextView)findViewById(R.id.flight_share);
        //模糊机票相关控件
        fuzzyFromCityView = (TextView)findViewById(R.id.fuzzy_from_city);
        fuzzyToCityView = (TextView)findViewById(R.id.fuzzy_to_city);
        stopView = (TextView)findViewById(R.id.flight_stop);
        fuzzyFromTimeView = (TextView)findViewById(R.id.fuzzy_from_time);
        fuzzyToTimeView = (TextView)findViewById(R.id.fuzzy_to_time);
        flightLayout = (LinearLayout)findViewById(R.id.ll_flight);
        fuzzyAddDayView = (TextView)findViewById(R.id.fuzzy_add_day);
        fuzzyFlightLayout = (LinearLayout)findViewById(R.id.ll_fuzzy_flight);
        // The whole item is the click target, and onClick decides whether anything happens.
        setOnClickListener(this);
    }

    
    /**
     * A null result is ignored, so the previous content and stored result stay in place. Each
     * branch sets or clears each field it shows, so a repeated call leaves nothing from an earlier
     * result on screen.
     */
    public void setFlightInfo(DtFlightTicketPriceListResult result) {
        if (result != null) {
            priceListResult = result;
            // 模糊机票
            if(result.getType() == 3) {
                fuzzyFlightLayout.setVisibility(VISIBLE);
                flightLayout.setVisibility(GONE);
                fuzzyFromTimeView.setText(result.getDepTimeArea());
                fuzzyFromCityView.setText(result.getDepCity());
                fuzzyToTimeView.setText(result.getArrTimeArea());
                fuzzyToCityView.setText(result.getArrCity());
                // The day offset is passed as the format argument of the string resource, so a
                // crossDay of 1 fills that resource with 1; zero or a negative value clears the
                // label.
                if (result.getCrossDay() > 0) {
                    fuzzyAddDayView.setText(getResources().getString(R.string.dest_reserve_flight_add_day, result.getCrossDay()));
                } else {
                    fuzzyAddDayView.setText("");
                }
                // In the fuzzy branch the price is still filled, but the ticket tip and promotion
                // labels are hidden.
                priceView.setText(formatPrice(String.valueOf(result.getPrice())));
                fewTicketView.setVisibility(GONE);
                seatSaleView.setVisibility(GONE);
            } else {
                flightLayout.setVisibility(VISIBLE);
                fuzzyFlightLayout.setVisibility(GONE);
                // The terminal is appended right after the airport name with no separator: airport
                // "A" and terminal "T2" give "AT2", and an empty terminal adds nothing.
                fromCityView.setText(result.getDepAirport() + (StringUtility.isEmpty(result.getDepTerminal()) ? "":result.getDepTerminal()));
                fromTimeView.setText(result.getBeginTime());
                toCityView.setText(result.getArrAirport() + (StringUtility.isEmpty(result.getArrTerminal()) ? "" : result.getArrTerminal()));
                toTimeView.setText(result.getEndTime());
                airlineView.setText(result.getFlightInfo());
                if (result.isShare()) {
                    shareView.setVisibility(VISIBLE);
                } else {
                    shareView.setVisibility(GONE);
                }
                // The ticket tip label is shown only for a non-empty tip; otherwise it is cleared
                // and hidden.
                if (!StringUtility.isEmpty(result.getTicketTips())) {
                    fewTicketView.setText(result.getTicketTips());
                    fewTicketView.setVisibility(VISIBLE);
                } else {
                    fewTicketView.setText("");
                    fewTicketView.setVisibility(GONE);
                }
                priceView.setText(formatPrice(String.valueOf(result.getPrice())));
                if (!StringUtility.isEmpty(result.getTips())) {
                    seatSaleView.setVisibility(VISIBLE);
                    seatSaleView.setText(result.getTips());
                } else {
                    seatSaleView.setVisibility(GONE);
                    seatSaleView.setText("");
                }
                // A null flight-times value is turned into an empty string, which clears the
                // label.
                timesView.setText(result.getFlightTimes() == null ? "" : result.getFlightTimes());
                
                // The stop and transfer flags give four cases. With both set, the transfer label
                // is shown and stopView gets the extra stop text. With only stop, the stop label
                // is shown. With only transfer, the transfer label is shown. With neither, the
                // label is hidden and the direct-flight icon appears instead. The stop place is
                // filled in the first three cases and cleared in the last.
                if (result.isStop() && result.isTrans()) {
                    noStopLineView.setVisibility(GONE);
                    stopLineView.setVisibility(VISIBLE);
                    stopLineView.setText(getResources().getString(R.string.dest_reserve_flight_trans));
                    stopView.setText(getResources().getString(R.string.dest_reserve_flight_stop_text));
                    stopPlaceView.setText(result.getStopPlace());
                    
                } else if (result.isStop() && !result.isTrans()) {
                    noStopLineView.setVisibility(GONE);
                    stopLineView.setVisibility(VISIBLE);
                    stopLineView.setText(getResources().getString(R.string.dest_reserve_flight_stop));
                    stopView.setText("");
                    stopPlaceView.setText(result.getStopPlace());
    
                } else if (!result.isStop() && result.isTrans()){
                    noStopLineView.setVisibility(GONE);
                    stopLineView.setVisibility(VISIBLE);
                    stopLineView.setText(getResources().getString(R.string.dest_reserve_flight_trans));
                    stopView.setText("");
                    stopPlaceView.setText(result.getStopPlace());
        
                } else {
                    stopLineView.setVisibility(GONE);
                    stopLineView.setText("");
                    noStopLineView.setVisibility(VISIBLE);
                    stopView.setText("");
                    stopPlaceView.setText("");
                }
                
                // Applies the same cross-day rule as the fuzzy branch to the normal layout's
                // label.
                if (result.getCrossDay() > 0) {
                    addDayView.setText(getResources().getString(R.string.dest_reserve_flight_add_day, result.getCrossDay()));
                } else {
                    addDayView.setText("");
                }
            }
        }
    }
    
    /**
     * Opens the URL only when a result is set and its URL is not empty; otherwise the click does nothing.
     */
    @Override
    public void onClick(View view) {
        if(priceListResult != null && !StringUtility.isEmpty(priceListResult.getUrl())) {
            SaWebActivity.from(context, priceListResult.getUrl(), false, true);
        }
    }
    
    /**
     * Builds the price text with a currency sign in front. An empty input gives empty text with no
     * span, so the span below never targets a missing first character.
     */
    private static Spannable formatPrice(String price) {
        Spannable copyFrom = StringUtility.isEmpty(price) ? new SpannableString("")
                : new SpannableString("￥" + price);
        if (!StringUtility.isEmpty(price)) {
            // Only the first character, the currency sign, gets an absolute size of 14
            // density-independent units. For example, "680" becomes "￥680" with the sign at 14dp
            // and the digits at the view's own text size.
            copyFrom.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return copyFrom;
    }
}
