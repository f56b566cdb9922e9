/*
 * Fills a sliding dialog with one ticket's booking details and slides it in from the right and out
 * again, like the hotel drawer. loadData looks each view up on every call and hides a field, or
 * its whole section, when the text is empty. Only the refund wording and the price follow other
 * rules. show plays the slide-in only when the content panel is hidden and the dialog is not
 * showing. dismiss hides the panel with the slide-out and closes the dialog after the animation's
 * duration.
 */
package com.vallalia.travelplan.dest.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.view.CmLockUpDialog;
import com.vallalia.travelplan.dest.control.bean.DtSightTicketPriceListResult;

public class DtReserveTicketDetailDrawer extends CmLockUpDialog
{

    // Used by the delayed dismiss runnable to close the dialog once the slide-out animation has run
    static void dismissDirectly(DtReserveTicketDetailDrawer drawer)
    {
        drawer.dismissWithoutAnimation();
    }

    public DtReserveTicketDetailDrawer(Context context)
    {
        super(context);
        setContentView(R.layout.dest_reserve_sight_ticket_detail_drawer);

        this.setOnClickListener(R.id.ticketDetailDrawerRootContainer, this);
        this.setOnClickListener(R.id.ticketDetailDrawerContentContainer, this);
        this.setOnClickListener(R.id.closeButton, this);
    }

    /**
     * ticket must not be null, since its fields are read straight away. Text is set only for
     * non-empty fields, so a hidden view can still hold text from an earlier ticket.
     */
    public void loadData(DtSightTicketPriceListResult.TicketDetail ticket){
        TextView txtTicketAvailable = (TextView)findViewById(R.id.txtTicketAvailable);
        if(!TextUtils.isEmpty(ticket.bookBeginDate)) {
            txtTicketAvailable.setText(ticket.bookBeginDate);
            txtTicketAvailable.setVisibility(View.VISIBLE);
        }else{
            txtTicketAvailable.setVisibility(View.GONE);
        }

        TextView txtCanRefund = (TextView)findViewById(R.id.txtCanRefund);
        // Always visible, with one of two fixed texts depending on canRefund.
        txtCanRefund.setText(ticket.canRefund ? "支持退款" : "不支持退款");

        TextView txtHasGuarantee = (TextView)findViewById(R.id.txtHasGuarantee);
        txtHasGuarantee.setVisibility(ticket.guarantee ? View.VISIBLE : View.GONE);

        if(!TextUtils.isEmpty(ticket.admissionDesc)){
            TextView txtAdmissionDesc = (TextView)findViewById(R.id.txtAdmissionDesc);
            txtAdmissionDesc.setText(ticket.admissionDesc);
            findViewById(R.id.admissionContainer) .setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.admissionContainer) .setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(ticket.useDesc)){
            TextView txtUseDesc = (TextView)findViewById(R.id.txtUseDesc);
            txtUseDesc.setText(ticket.useDesc);
            findViewById(R.id.useContainer) .setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.useContainer) .setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(ticket.feeDesc)){
            TextView txtFeeDesc = (TextView)findViewById(R.id.txtFeeDesc);
            txtFeeDesc.setText(ticket.feeDesc);
            findViewById(R.id.feeContainer) .setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.feeContainer) .setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(ticket.refundDesc)){
            TextView txtRefundDesc = (TextView)findViewById(R.id.txtRefundDesc);
            txtRefundDesc.setText(ticket.refundDesc);
            findViewById(R.id.refundContainer) .setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.refundContainer) .setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(ticket.expiredDesc)){
            TextView txtExpiredDesc = (TextView)findViewById(R.id.txtExpiredDesc);
            txtExpiredDesc.setText(ticket.expiredDesc);
            findViewById(R.id.expiredContainer) .setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.expiredContainer) .setVisibility(View.GONE);
        }

        TextView txtPayway = (TextView)findViewById(R.id.txtPayway);
        if(!TextUtils.isEmpty(ticket.payWay)) {
            txtPayway.setText(ticket.payWay);
            txtPayway.setVisibility(View.VISIBLE);
        }else{
            txtPayway.setVisibility(View.GONE);
        }

        TextView txtPrice = (TextView)findViewById(R.id.txtPrice);
        // Shown only for a positive price, so 0 hides it. For example, 45 becomes "￥45".
        if(ticket.qunarPrice > 0){
            txtPrice.setText("￥" + String.valueOf(ticket.qunarPrice));
            txtPrice.setVisibility(View.VISIBLE);
        }else{
            txtPrice.setVisibility(View.GONE);
        }

        TextView txtCashback = (TextView)findViewById(R.id.txtCashback);
        // Cashback is always hidden for tickets.
        txtCashback.setVisibility(View.GONE);

        TextView btnReserve = (TextView) findViewById(R.id.btnReserve);
        // A fresh listener on every load holds this drawer and the ticket just shown.
        btnReserve.setOnClickListener(new TicketReserveClickListener(this, ticket));
    }

    /**
     * The poi seq is not needed here: the ticket carries its own order page.
     */
    public void withData(DtSightTicketPriceListResult.TicketDetail ticket, String poiSeq){
        loadData(ticket);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ticketDetailDrawerContentContainer:
                break;
            case R.id.ticketDetailDrawerRootContainer:
            case R.id.closeButton:
                dismiss();
                break;
        }
    }

    @Override
    public void show()
    {
        View contentContainer = findViewById(R.id.ticketDetailDrawerContentContainer);
        // dismiss leaves the panel GONE, which lets the next show replay the slide-in. A repeated
        // show while it is visible does not.
        if (contentContainer.getVisibility() != View.VISIBLE && !isShowing())
        {
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.right_in);
            contentContainer.setAnimation(anim);
            contentContainer.setVisibility(View.VISIBLE);
        }
        super.show();
    }

    /**
     * The dialog stays open during the slide-out. The posted runnable closes it after exactly the
     * animation's duration.
     */
    @Override
    public void dismiss()
    {

        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.right_out);
        View contentContainer = findViewById(R.id.ticketDetailDrawerContentContainer);
        contentContainer.setAnimation(anim);
        contentContainer.setVisibility(View.GONE);
        contentContainer.postDelayed(new TicketDismissRunnable(DtReserveTicketDetailDrawer.this), anim.getDuration());
    }

    /**
     * Private, yet callable from the static dismissDirectly because both are in this class.
     */
    private void dismissWithoutAnimation()
    {
        super.dismiss();
    }

}
