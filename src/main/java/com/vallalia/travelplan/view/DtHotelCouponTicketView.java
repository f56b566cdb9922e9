/*
 * Builds a coupon ticket from an inflated layout that has three text fields: a fixed description,
 * a price and an optional spending threshold. The description is set once at construction from two
 * string resources, with the highlight text coloured orange and bold. Callers then fill in the
 * price and threshold through setData, which can be called again to replace them.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.inject.ViewInjector;

public class DtHotelCouponTicketView extends LinearLayout {
    public DtHotelCouponTicketView(Context context) {
        super(context);
        initView(context);
    }

    public DtHotelCouponTicketView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DtHotelCouponTicketView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @ViewInject(id = R.id.ticketPremise)
    protected TextView premiseText;
    @ViewInject(id = R.id.ticketPrice)
    protected TextView priceText;
    @ViewInject(id = R.id.ticketDesc)
    protected TextView descText;

    /**
     * Runs from every constructor, so the ticket is ready before any setData call. Injection must
     * come after inflation, because the annotated fields are looked up among the inflated
     * children.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.dest_hotel_coupon_ticket, this);
        ViewInjector.inject(this);

        String prompt = TravelApplication.getResString(R.string.hotel_coupons_alert_dialog_desc);
        String semantic = TravelApplication.getResString(R.string.hotel_coupons_alert_dialog_desc_highlight);
        Spannable descSp;
        // If the prompt is empty the description is cleared. If only the highlight text is empty,
        // the prompt is shown without styling.
        if (TextUtils.isEmpty(prompt)) {
            descSp = new SpannableString("");
        } else if (TextUtils.isEmpty(semantic)) {
            descSp = new SpannableString(prompt);
        } else {
            // The colour and bold spans cover the first occurrence of the highlight text within
            // the prompt.
            int startIndex = prompt.indexOf(semantic);
            descSp = new SpannableString(prompt);
            descSp.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.atom_gl_poiitem_coupon_orange)), startIndex, startIndex + semantic.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            descSp.setSpan(new StyleSpan(Typeface.BOLD), startIndex, startIndex + semantic.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        descText.setText(descSp);
    }

    /**
     * Builds the price text as an optional unit, then "￥", then the value. For example, unit
     * "From" and value 50 give "From￥50": the unit is 12dp grey, and the currency sign at index 4
     * (dotIndex) is 18dp.
     */
    public void setData(int parValue, String parUnit, int premise) {
        String priceDesc = null;
        int dotIndex = 0;
        Spannable priceSp;
        // A value of zero or less clears the price text.
        if (parValue <= 0) {
            priceSp = new SpannableString("");
        } else {
            if (!TextUtils.isEmpty(parUnit)) {
                dotIndex = parUnit.length();
                priceDesc = parUnit + "￥" + parValue;
                priceSp = new SpannableString(priceDesc);
                priceSp.setSpan(new AbsoluteSizeSpan(12, true), 0, parUnit.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceSp.setSpan(new ForegroundColorSpan(TravelApplication.getAppResources().getColor(R.color.dest_gray_7f8081)), 0, parUnit.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                priceDesc = "￥" + parValue;
                priceSp = new SpannableString(priceDesc);
            }
            // Only the currency sign is enlarged, and dotIndex is its position (0 when there is no
            // unit). The digits keep the TextView's own size.
            priceSp.setSpan(new AbsoluteSizeSpan(18, true), dotIndex, dotIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        priceText.setText(priceSp);

        // The threshold is formatted into a string resource when it is positive. Otherwise the
        // field is hidden with INVISIBLE, so it still takes up its space in the layout.
        if (premise > 0) {
            premiseText.setText(TravelApplication.getResString(R.string.hotel_coupons_alert_dialog_premise, premise));
            premiseText.setVisibility(View.VISIBLE);
        } else {
            premiseText.setVisibility(View.INVISIBLE);
        }
    }
}
