/*
 * A dialog shown as a drawer sliding in from the right, for one hotel price offer. It shows a
 * title, an optional cash-back label, an online-pay price with an enlarged number, and detail rows
 * from an adapter. Callers construct it, fill it with withPoiReserveHotelPriceNameAndVendor, then
 * call show. The backdrop and the close button dismiss it with a slide-out animation. The order
 * button opens the vendor url in either a hybrid page or a web activity. dismiss hides the panel
 * at once but delays the real dialog dismiss until the animation has run.
 */
package com.vallalia.travelplan.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.PoiReserveHotelDetailDrawerAdapter;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.common.util.NetworkUtils;
import com.vallalia.travelplan.common.view.CmLockUpDialog;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.PoiReserveHotelPrice;
import com.vallalia.travelplan.rely.com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.tracking.ReserveDrawerTracker;
import com.vallalia.travelplan.utils.HybridPageLauncher;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.inject.ViewInjector;

public class PoiReserveHotelDetailDrawer extends CmLockUpDialog {

    /**
     * Backdrop behind the panel; tapping it dismisses the drawer.
     */
    @ViewInject(R.id.reserveDetailDrawerRootContainer)
    protected ViewGroup reserveDetailDrawerRootContainer;
    /**
     * The sliding panel. Its visibility decides whether show plays the entry animation.
     */
    @ViewInject(R.id.reserveDetailDrawerRightContainer)
    protected ViewGroup reserveDetailDrawerRightContainer;
    @ViewInject(R.id.reserveDetailTitle)
    protected TextView reserveDetailTitle;
    @ViewInject(R.id.reserveDetailCashBack)
    protected TextView reserveDetailCashBack;
    @ViewInject(R.id.reserveDetailDrawerClose)
    protected TextView reserveDetailDrawerClose;
    @ViewInject(R.id.reserveDetailPrice)
    protected TextView reserveDetailPrice;
    @ViewInject(R.id.reserveDetailDrawerContentContainer)
    protected RecyclerView reserveDetailDrawerContentContainer;
    @ViewInject(R.id.reserveDetailOrder)
    protected TextView reserveDetailOrder;

    protected PoiReserveHotelDetailDrawerAdapter poiReserveHotelDetailDrawerAdapter;

    /**
     * Set only when the dialog is built from an Activity; the order button needs it to open
     * anything.
     */
    protected Activity mActivity;

    public PoiReserveHotelDetailDrawer(Context context) {
        super(context);
        // The layout is set before injecting, and before the injected fields are first used on the
        // following lines.
        setContentView(R.layout.atom_gl_poi_reserve_hotel_detail_drawer);
        ViewInjector.inject(this);
        // The adapter is kept in a field, so later price and vendor updates reach the same list.
        reserveDetailDrawerContentContainer.setAdapter(poiReserveHotelDetailDrawerAdapter = new PoiReserveHotelDetailDrawerAdapter());
        reserveDetailDrawerContentContainer.setLayoutManager(new LinearLayoutManager(TravelApplication.getAppContext()));
        reserveDetailDrawerContentContainer.addItemDecoration(new HorizontalDividerItemDecoration.Builder(TravelApplication.getAppContext())
                .marginResId(R.dimen.atom_gl_poiDetailMarginSpaceNormal).showFirstDivider().build());

        reserveDetailDrawerRootContainer.setOnClickListener(this);
        reserveDetailDrawerClose.setOnClickListener(this);
        reserveDetailOrder.setOnClickListener(this);

        // With any other context, mActivity stays null. A valid order tap then does nothing, and
        // no toast is shown.
        if (context instanceof Activity) {
            this.mActivity = (Activity) context;
        }
    }

    /**
     * price and vendor must not be null. The cash-back label shows only when the vendor has one.
     */
    public void withPoiReserveHotelPriceNameAndVendor(PoiReserveHotelPrice price, PoiReserveHotelPrice.Vendor vendor) {
        reserveDetailTitle.setText(price.name);
        if (!TextUtils.isEmpty(vendor.backCashDesc)) {
            reserveDetailCashBack.setText(vendor.backCashDesc);
            reserveDetailCashBack.setVisibility(View.VISIBLE);
        } else {
            reserveDetailCashBack.setVisibility(View.GONE);
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder(
                TravelApplication.getAppString(R.string.atom_gl_poiReservePricePayOnline));
        // start marks where the number begins, so the span covers only the digits. For a
        // priceNumber of 358, only "358" is drawn 1.6 times larger than the label.
        int start = ssb.length();
        ssb.append(String.valueOf(vendor.priceNumber));
        ssb.setSpan(new RelativeSizeSpan(1.6f), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        reserveDetailPrice.setText(ssb);
        poiReserveHotelDetailDrawerAdapter.setPrice(price);
        poiReserveHotelDetailDrawerAdapter.setVendor(vendor);
        poiReserveHotelDetailDrawerAdapter.notifyDataSetChanged();

        // The vendor travels as the button's tag and is read back in onClick. The listener set
        // here is the same one the constructor already set.
        reserveDetailOrder.setTag(vendor);
        reserveDetailOrder.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The backdrop and the close button share the same dismiss path.
            case R.id.reserveDetailDrawerRootContainer:
            case R.id.reserveDetailDrawerClose:
                dismiss();
                break;
            case R.id.reserveDetailOrder:
                PoiReserveHotelPrice.Vendor vendor = (PoiReserveHotelPrice.Vendor) view.getTag();
                // The toast appears when offline, when no vendor is tagged, or when its url is
                // empty. useHybrid then picks the hybrid launcher or the web activity.
                if (NetworkUtils.isConnected(getContext()) && vendor != null && !TextUtils.isEmpty(vendor.url)) {
                    if (mActivity != null){
                        if (vendor.useHybrid){
                            HybridPageLauncher.launch(mActivity, "travel_gonglue", vendor.url);
                        }else {
                            SaWebActivity.from(getContext(), vendor.url, false, false, false);
                        }
                    }
                } else {
                    ToastUtil.show(getContext(), R.string.dest_reserve_toast_hotel_url_invalid);
                }
                break;
        }
    }

    @Override
    public void show() {
        TravelApplication.getAppContext();
        // Tracked on every show call, including when the dialog is already showing.
        ReserveDrawerTracker.trackShow();

        // The entry animation runs only when the panel is hidden and the dialog is not showing.
        // Because dismiss leaves the panel GONE, the next show animates again.
        if (reserveDetailDrawerRightContainer.getVisibility() != View.VISIBLE && !isShowing()) {
            reserveDetailDrawerRightContainer.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.right_in));
            reserveDetailDrawerRightContainer.setVisibility(View.VISIBLE);
        }
        super.show();
    }

    @Override
    public void dismiss() {
        // The panel goes GONE with the right_out animation right away, while the dialog itself
        // stays up for the animation's duration.
        Animation rightOut = AnimationUtils.loadAnimation(getContext(), R.anim.right_out);
        reserveDetailDrawerRightContainer.setAnimation(rightOut);
        reserveDetailDrawerRightContainer.setVisibility(View.GONE);
        // 动画结束后再真正关闭对话框
        reserveDetailDrawerRightContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The qualified super call reaches the base dialog's dismiss, not this override,
                // which would only schedule another delayed call.
                PoiReserveHotelDetailDrawer.super.dismiss();
            }
        }, rightOut.getDuration());
    }
}
