/*
 * Fills a sliding dialog with one hotel room's details and one vendor's tips, price and cashback,
 * and slides it in from the right and out again. loadData takes the vendor either from the room's
 * stickVendors list (when vendorIndex is -1) or from its main list. It adds one inflated row per
 * tip to tipInfoContainer, styles the price as a span and attaches the vendor to the reserve
 * button. show plays the slide-in only when the content panel is hidden and the dialog is not yet
 * showing. dismiss hides the panel with the slide-out and closes the dialog itself after the
 * animation's duration.
 */
package com.vallalia.travelplan.dest.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.tracking.ReserveDrawerTracker;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.view.CmLockUpDialog;
import com.vallalia.travelplan.dest.control.bean.DtHotelRoomVendorListResult;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.inject.ViewInjector;

public class DtReserveHotelDetailDrawer extends CmLockUpDialog
{
    /**
     * Set only when the constructor's context is an Activity; it stays null otherwise.
     */
    Activity mActivity;

    /**
     * These fields are filled by ViewInjector.inject from the ids in their annotations, so
     * loadData depends on the constructor having run it.
     */
    @ViewInject(id = R.id.detailTitle)
    protected TextView txtTitle;
    @ViewInject(id = R.id.txtDesc)
    protected TextView txtDesc;
    @ViewInject(id = R.id.tipInfoContainer)
    protected LinearLayout tipInfoContainer;

    @ViewInject(id = R.id.txtPrice)
    protected TextView txtPrice;
    @ViewInject(id = R.id.txtCashback)
    protected TextView txtCashback;
    @ViewInject(id = R.id.btnReserve)
    protected TextView btnReserve;

    // Used by the delayed dismiss runnable to close the dialog once the slide-out animation has run
    static void dismissDirectly(DtReserveHotelDetailDrawer drawer)
    {
        drawer.dismissWithoutAnimation();
    }

    public DtReserveHotelDetailDrawer(Context context)
    {
        super(context);
        setContentView(R.layout.dest_reserve_hotel_detail_drawer);
        // Runs after setContentView so the annotated ids can be found in the layout just set.
        ViewInjector.inject(this);

        // A tap on the backdrop or the close button dismisses the drawer; a tap on the content area
        // only stops it from reaching the backdrop.
        this.setOnClickListener(R.id.hotelDetailDrawerRootContainer, this);
        this.setOnClickListener(R.id.hotelDetailDrawerContentContainer, this);
        this.setOnClickListener(R.id.closeButton, this);

        if (context instanceof Activity)
            mActivity = (Activity) context;
    }

    /**
     * Tips are cleared even when the room is null, but the title, description, price and cashback
     * keep whatever an earlier call set. The same happens to price, cashback and button when no
     * vendor matches. For example, vendorIndex 3 with a list of 3 vendors selects none.
     */
    public void loadData(DtHotelRoomVendorListResult.Room r, int vendorIndex, int stickIndex){
        // Without this, calling loadData again on the same drawer would stack new tip rows under
        // the old ones.
        tipInfoContainer.removeAllViews();

        if(r != null){
            txtTitle.setText(!TextUtils.isEmpty(r.name) ? r.name : "");

            if(!TextUtils.isEmpty(r.detailDesc)){
                txtDesc.setText(r.detailDesc);
                txtDesc.setVisibility(View.VISIBLE);
            }else{
                txtDesc.setText("");
                txtDesc.setVisibility(View.GONE);
            }

            DtHotelRoomVendorListResult.Vendor v = null;
            // A vendorIndex of -1 together with a non-negative stickIndex picks from the pinned
            // vendors. Any other combination falls to the main list, where vendorIndex must be in
            // range: 2 with a list of 3 picks the third vendor.
            if(vendorIndex == -1 && stickIndex >= 0 && !ArrayUtility.isEmpty(r.stickVendors)){
                v = r.stickVendors.get(stickIndex);
            }else if(!ArrayUtility.isEmpty(r.list) && vendorIndex >= 0 && vendorIndex < r.list.size()){
                v = r.list.get(vendorIndex);
            }

            if(v != null){
                if(!ArrayUtility.isEmpty(v.tipInfos)){
                    for(int i = 0; i < v.tipInfos.size(); ++i){
                        DtHotelRoomVendorListResult.TipInfo tipInfo = v.tipInfos.get(i);
                        // Inflated with no parent, so the row's root layout params from XML are
                        // not applied until addView gives it the container's defaults.
                        View tipInfoView = LayoutInflater.from(getContext()).inflate(R.layout.dest_reserve_hotel_detail_content_item, null, false);

                        // This local shadows the txtTitle field only inside the loop, so the room
                        // title set above is untouched.
                        TextView txtTitle = (TextView)tipInfoView.findViewById(R.id.title);
                        txtTitle.setText(tipInfo.title);
                        // Each part of a tip hides itself when empty, so a tip with only content
                        // shows a single line.
                        txtTitle.setVisibility(TextUtils.isEmpty(tipInfo.title) ? View.GONE : View.VISIBLE);

                        TextView txtHeadline = (TextView)tipInfoView.findViewById(R.id.headline);
                        txtHeadline.setText(tipInfo.headline);
                        txtHeadline.setVisibility(TextUtils.isEmpty(tipInfo.headline) ? View.GONE : View.VISIBLE);

                        TextView txtContent = (TextView)tipInfoView.findViewById(R.id.content);
                        txtContent.setText(tipInfo.content);
                        txtContent.setVisibility(TextUtils.isEmpty(tipInfo.content) ? View.GONE : View.VISIBLE);

                        tipInfoContainer.addView(tipInfoView);
                    }
                }

                // Concatenating with "" always gives a non-empty string, so the price span is
                // always built. For example, 299 becomes "￥299".
                txtPrice.setText(effectPriceText(v.priceNumber + ""));
                txtCashback.setText(TextUtils.isEmpty(v.backCashDesc) ? "" : v.backCashDesc);

                btnReserve.setTag(v);
                // Every load sets a fresh listener, replacing the one from any earlier vendor.
                btnReserve.setOnClickListener(new DetailReserveClickListener(this));
            }
        }
    }

    /**
     * Joins the non-empty fields in this fixed order, each followed by a space except
     * maxCustomers, which comes last. If every field is empty the result is "".
     */
    private String wrapRoomDesc(DtHotelRoomVendorListResult.RoomDesc roomDesc){
        StringBuilder sb = new StringBuilder();
        if(!TextUtils.isEmpty(roomDesc.bath)){sb.append(roomDesc.bath).append(" ");}
        if(!TextUtils.isEmpty(roomDesc.networkFee)){sb.append(roomDesc.networkFee).append(" ");}
        if(!TextUtils.isEmpty(roomDesc.rtArea)){sb.append(roomDesc.rtArea).append(" ");}
        if(!TextUtils.isEmpty(roomDesc.rtBeadType)){sb.append(roomDesc.rtBeadType).append(" ");}
        if(!TextUtils.isEmpty(roomDesc.rtFloor)){sb.append(roomDesc.rtFloor).append(" ");}
        if(!TextUtils.isEmpty(roomDesc.wifi)){sb.append(roomDesc.wifi).append(" ");}
        if(!TextUtils.isEmpty(roomDesc.window)){sb.append(roomDesc.window).append(" ");}
        if(!TextUtils.isEmpty(roomDesc.maxCustomers)){sb.append(roomDesc.maxCustomers);}

        if(sb.length() == 0){
            return "";
        }
        return sb.toString();
    }

    /**
     * Styles the whole string in the highlight color, shows the currency sign at 10dp and the
     * digits at 20dp bold. In "￥299" the sign is index 0 and the digits span 1 to 4.
     */
    private Spannable effectPriceText(String priceStr){
        if(TextUtils.isEmpty(priceStr)) {
            return new SpannableString("");
        }

        final String priceText = "￥" + priceStr;
        Spannable priceSpan = new SpannableString(priceText);
        priceSpan.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.atom_gl_reserve_price_highlight)), 0, priceSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceSpan.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceSpan.setSpan(new AbsoluteSizeSpan(20, true), 1, priceSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceSpan.setSpan(new StyleSpan(Typeface.BOLD), 1, priceSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return priceSpan;
    }

    /**
     * Ids other than the three registered in the constructor do nothing.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.hotelDetailDrawerContentContainer:
                break;
            case R.id.hotelDetailDrawerRootContainer:
            case R.id.closeButton:
                dismiss();
                break;
        }
    }

    @Override
    public void show()
    {
        View contentContainer = findViewById(R.id.hotelDetailDrawerContentContainer);
        // Because dismiss leaves the panel GONE, the next show replays the slide-in. A repeated
        // show while it is visible does not restart it.
        if (contentContainer.getVisibility() != View.VISIBLE && !isShowing())
        {
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.right_in);
            contentContainer.setAnimation(anim);
            contentContainer.setVisibility(View.VISIBLE);
        }


        TravelApplication.getAppContext();
        // Tracked on every call to show, including calls made while the dialog is already up.
        ReserveDrawerTracker.trackShow();

        super.show();
    }

    /**
     * The dialog stays open while the panel slides out. The posted runnable closes it via
     * dismissDirectly after exactly the animation's duration.
     */
    @Override
    public void dismiss()
    {

        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.right_out);
        View contentContainer = findViewById(R.id.hotelDetailDrawerContentContainer);
        contentContainer.setAnimation(anim);
        contentContainer.setVisibility(View.GONE);
        contentContainer.postDelayed(new DetailDismissRunnable(DtReserveHotelDetailDrawer.this), anim.getDuration());
    }

    /**
     * Goes straight to the dialog's own dismiss, bypassing the animated override above.
     */
    void dismissWithoutAnimation()
    {
        super.dismiss();
    }
}
