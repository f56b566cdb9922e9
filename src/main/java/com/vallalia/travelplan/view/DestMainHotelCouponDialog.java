/*
 * Full-size overlay showing a hotel coupon image above the screen. showCoupon stores the target
 * URL and makes the overlay visible. Tapping the image opens that URL in SaWebActivity or, when
 * the URL is empty, the hotel list for the current city. Tapping the mask or the close button
 * hides the overlay and logs a statistics event. onTouchEvent swallows every other touch while it
 * is shown.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bramelia.widget.IconTextView;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.control.fragment.DtHotelListQFragment;
import com.vallalia.travelplan.dest.util.DestCityHelper;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.inject.ViewInjector;

public class DestMainHotelCouponDialog extends FrameLayout implements View.OnClickListener {

    @ViewInject(id = R.id.maskerBackground) protected ImageView maskerBackground;
    @ViewInject(id = R.id.imgCoupon) protected ImageView couponImage;
    @ViewInject(id = R.id.closeButton) protected IconTextView closeButton;

    /**
     * Null until showCoupon is called; an empty or null value selects the hotel list.
     */
    private String couponUrl;

    public DestMainHotelCouponDialog(Context context) {
        super(context);
        setupView(context);
    }

    public DestMainHotelCouponDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    public DestMainHotelCouponDialog(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView(context);
    }

    private void setupView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.dest_main_hotel_coupon_dialog, this);
        // Runs after inflate so the injected fields resolve from the coupon layout.
        ViewInjector.inject(this);

        couponImage.setOnClickListener(this);
        maskerBackground.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true; // consume all touch events so they do not reach the views below
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgCoupon:
                if (TextUtils.isEmpty(couponUrl)) {
                    // The hosting context must be a DtBaseActivity, because it is cast to one
                    // here. City id and name come from the application, with an empty name as the
                    // default.
                    DtHotelListQFragment.startWithCityId((DtBaseActivity) getContext(), DestCityHelper.getCityId(TravelApplication.getInstance()),
                            DestCityHelper.getCityName(TravelApplication.getInstance(), ""));
                } else {
                    SaWebActivity.from(getContext(), couponUrl);
                }
                break;
            case R.id.maskerBackground:
            case R.id.closeButton:
                // The view is only hidden, not removed, so a later showCoupon can show it again.
                setVisibility(View.GONE);
                // Logs only while the application instance exists.
                if (TravelApplication.getInstance() != null)
                    StatisticsLogger.log(18, "16", 5);
                break;
        }
    }

    public final void showCoupon(String couponUrl) {
        this.couponUrl = couponUrl;
        setVisibility(View.VISIBLE);
    }
}
