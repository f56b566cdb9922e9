/*
 * Loads one coupon from the server and sends the user to the booking screen that matches its
 * business type. from() puts the coupon id and type into the Intent; onCreate reads them back and
 * init() posts them with the user id, the chosen destination city, whether that city is abroad and
 * the located city. setView() renders whatever coupon the field holds, colours the header by its
 * biz value and wires the use button, so the button does nothing until setView runs with a coupon.
 * onDestroy sets the header colour back to the default.
 */
package com.vallalia.travelplan.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.dest.util.DestCityHelper;
import com.vallalia.travelplan.dest.control.fragment.DtHotelListQFragment;
import com.vallalia.travelplan.dest.control.fragment.DtPoiListQFragment;
import com.vallalia.travelplan.dest.view.StateMasker;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.MiCouponListItem;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.scenicarea.model.data.HotCityCache;
import com.vallalia.travelplan.scenicarea.model.data.LocationManager;
import com.vallalia.travelplan.utils.HybridPageLauncher;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

public class MiCouponDetailActivity extends CmBaseActivity {
    /**
     * Intent extra keys shared by from() and onCreate.
     */
    public static final String COUPON_ID = "coupon_id";
    public static final String COUPON_TYPE = "coupon_type";
    private static final long serialVersionUID = 5189303212699260946L;
    @ViewInject(id = R.id.tv_mi_coupon_detail_name)
    private TextView couponName;
    @ViewInject(id = R.id.tv_mi_coupon_detail_value)
    private TextView couponValue;
    @ViewInject(id = R.id.tv_mi_coupon_detail_desc)
    private TextView couponDesc;
    @ViewInject(id = R.id.tv_mi_coupon_detail_date)
    private TextView couponDate;
    @ViewInject(id = R.id.tv_mi_coupon_detail_instruction)
    private TextView couponInstruction;
    @ViewInject(id = R.id.btn_mi_coupon_detail_use)
    private Button couponUse;
    /**
     * Its background is cast to GradientDrawable in setView and onDestroy, so the layout must give
     * it a shape drawable.
     */
    @ViewInject(id = R.id.mi_coupon_detail_header_container)
    private LinearLayout container;
    @ViewInject(id = R.id.loadingMasker)
    StateMasker loadingMasker;

    private String couponId;
    private String couponType;

    /**
     * Null until a coupon is set; setView then does nothing and useCoupon shows a toast.
     */
    MiCouponListItem coupon;

    public static void from(Activity activity, String couponId, String couponType) {

        Intent intent = new Intent(activity, MiCouponDetailActivity.class);
        intent.putExtra(COUPON_ID, couponId);
        intent.putExtra(COUPON_TYPE, couponType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atom_gl_mi_coupon_detail);
        pSetTitleBar(getString(R.string.atom_gl_miInterCouponDetail), false, R.color.bg_titlebar);
        // from() stores both values as Strings, so casting the serializable extras back is valid.
        this.couponId = (String) pGetSerializableExtra(COUPON_ID);
        this.couponType = (String) pGetSerializableExtra(COUPON_TYPE);
        this.init();
    }

    /**
     * An unknown or null biz keeps the header's current colour; the known ones map to their own
     * colour resource.
     */
    final void setView() {

        if (this.coupon != null) {
            if (this.coupon.getBiz() != null) {
                switch (this.coupon.getBiz()) {
                    case "ticket":
                        ((GradientDrawable) container.getBackground()).setColor(getResources().getColor(R.color.mi_coupon_ticket));
                        break;
                    case "vacation":
                        ((GradientDrawable) container.getBackground()).setColor(getResources().getColor(R.color.mi_coupon_vacation));
                        break;
                    case "train":
                        ((GradientDrawable) container.getBackground()).setColor(getResources().getColor(R.color.mi_coupon_train));
                        break;
                    case "flight":
                        ((GradientDrawable) container.getBackground()).setColor(getResources().getColor(R.color.mi_coupon_flight));
                        break;
                    case "hotel":
                        ((GradientDrawable) container.getBackground()).setColor(getResources().getColor(R.color.mi_coupon_hotel));
                        break;
                }

            }

            this.couponName.setText(this.coupon.getCouponName());
            // Null value, description or instruction leave the text view as it was.
            if (this.coupon.getValue() != null) {
                this.couponValue.setText(this.coupon.getValue());
            }
            if (this.coupon.getRuleDesc() != null) {
                this.couponDesc.setText(this.coupon.getRuleDesc());
            }
            // With start S and end E this builds "S " + the "to" string + " E"; start only gives
            // "S " + " " + the start string; end only gives " E " + the end string; with neither,
            // the date view is cleared.
            String couponDateString = "";
            if (this.coupon.getStartDate() != null && !this.coupon.getStartDate().equals("")) {
                couponDateString += this.coupon.getStartDate() + " ";
                if (this.coupon.getEndDate() != null && !this.coupon.getEndDate().equals("")) {
                    couponDateString += TravelApplication.getContext().getString(R.string.atom_gl_miInterCouponTo) + " " + this.coupon.getEndDate();
                } else {
                    couponDateString += " " + TravelApplication.getContext().getString(R.string.atom_gl_miInterCouponDateStart);
                }
            } else if (this.coupon.getEndDate() != null && !this.coupon.getEndDate().equals("")) {
                couponDateString += " " + this.coupon.getEndDate() + " " + TravelApplication.getContext().getString(R.string.atom_gl_miInterCouponDateEnd);
            }
            if (!couponDateString.equals("")) {
                this.couponDate.setText(TravelApplication.getContext().getString(R.string.atom_gl_miInterCouponAvailableDate) + " " + couponDateString);
            } else {
                this.couponDate.setText(couponDateString);
            }

            if (this.coupon.getInstruction() != null) {
                this.couponInstruction.setText(this.coupon.getInstruction());
            }
            // Lets long instructions scroll inside the text view.
            this.couponInstruction.setMovementMethod(ScrollingMovementMethod.getInstance());
            this.couponUse.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (TravelApplication.getContext() != null) {
            StatisticsLogger.log(51, "1", 1);
        }
        useCoupon();

    }

    @Override
    protected void onDestroy() {
        // Puts the header background back to the default coupon colour, undoing the biz colour set
        // in setView.
        super.onDestroy();
        ((GradientDrawable)container.getBackground()).setColor(getResources().getColor(R.color.mi_coupon_default));
    }

    /**
     * The destination city name falls back to "北京" when none is stored, and that same name feeds
     * the abroad check.
     */
    public void init() {
        loadingMasker.setViewShown(5);
        UserInfoManager.getInstance();
        HttpMethods.COUPON().postPlatCoupon(couponId, couponType, UserInfoManager.getUserId(this),
                DestCityHelper.getCityId(TravelApplication.getContext()),
                DestCityHelper.getCityName(TravelApplication.getContext(), "北京"),
                HotCityCache.getInstance().isAbroad(DestCityHelper.getCityName(TravelApplication.getContext(), "北京")),
                LocationManager.getInstance().getCityName())
                .compose(RxSchedulers.applySchedulers()).subscribe(new PlatCouponSubscriber(this));
    }

    /**
     * A null coupon or null biz shows a toast instead; an unknown biz does nothing.
     */
    private void useCoupon() {
        if (this.coupon != null && coupon.getBiz() != null) {
            switch (this.coupon.getBiz()) {
                case "flight":
                    // Flights start at the located city; the destination falls back to the
                    // Shanghai string.
                    String startCityName = LocationManager.getInstance().getCityName();
                    String endCityName = DestCityHelper.getCityName(TravelApplication.getContext(), getString(R.string.dest_reserve_flight_shanghai));
                    Boolean isInternational = LocationManager.getInstance().isInternational();
                    // If both ends match, the destination becomes Shanghai, or Beijing when the
                    // start is already Shanghai; for example Shanghai to Shanghai becomes Shanghai
                    // to Beijing.
                    if (startCityName.equals(endCityName)) {
                        endCityName = getString(R.string.dest_reserve_flight_shanghai);
                        if (startCityName.equals(getString(R.string.dest_reserve_flight_shanghai))) {
                            endCityName = getString(R.string.dest_reserve_flight_beijing);
                        }
                    }

                    DtReserveFlightActivity.startWithDefaults(this, startCityName, endCityName, isInternational, "");
                    break;
                case "train":
                case "vacation":
                    // Train and vacation coupons open the hybrid page only when the coupon asks
                    // for it and has a URL; otherwise nothing happens.
                    if (this.coupon.getUseHybrid() && (coupon.getUrl() != null)) {
                        HybridPageLauncher.launch(this, "travel_gonglue", coupon.getUrl());
                    }
                    break;
                case "hotel":
                    // Hotel coupons open the hotel list for the destination city, defaulting to
                    // "北京".
                    DtHotelListQFragment.startWithCityNameForResult(this, DestCityHelper.getCityName(TravelApplication.getContext(), "北京"), -1);
                    break;
                case "ticket":
                    DtPoiListQFragment.launchByCityName(this, DestCityHelper.getCityName(TravelApplication.getContext(), "北京"), 4, true, null);
                    break;
            }
        } else {
            ToastUtil.show(this, "该代金券无法使用");
        }
    }
}
