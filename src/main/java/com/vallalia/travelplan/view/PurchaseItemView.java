/*
 * Builds one product row by inflating a layout into itself and filling its picture, title, prices
 * and purchase count from a PoiPurchase. The price string is picked from one of two formats and
 * then styled with a span, and the market price gets a strikethrough over its whole text.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.delegate.CmImageDelegate;
import com.vallalia.travelplan.poi.model.PoiPurchase;

/**
 * One product row of PePurchaseContainer: picture, title, price, struck-through market price and
 * the number bought.
 */
final class PurchaseItemView extends LinearLayout {
    private final PePurchaseContainer container;

    PurchaseItemView(PePurchaseContainer container, Context context) {
        super(context);
        this.container = container;
        // Inflating with this view as root attaches the layout's children to this row, which is
        // what lets bind find them by id.
        LayoutInflater.from(context).inflate(R.layout.atom_gl_pe_purchase_adapter, this);
    }

    void bind(PoiPurchase purchase) {
        ImageView avatarView = (ImageView) findViewById(R.id.purchaseAvatar);
        CmImageDelegate.from(getContext(), avatarView, purchase.imageUrl, R.drawable.atom_gl_camel_rect, null);

        TextView titleView = (TextView) findViewById(R.id.purchaseTitle);
        titleView.setText(purchase.title);

        // Whole prices print without decimals, and all but the currency sign is enlarged.
        final String price;
        // A price equals its ceiling only when it has no fraction: 25.0 minus ceil 25.0 is 0, so
        // the integer format gets 25; 25.5 minus 26 is -0.5, so the other format gets 25.5.
        if (purchase.price - Math.ceil(purchase.price) == 0.0) {
            price = getResources().getString(R.string.atom_gl_RMB_D, (int) purchase.price);
        } else {
            price = getResources().getString(R.string.atom_gl_RMB_S, purchase.price);
        }
        SpannableString ss = new SpannableString(price);
        ss.setSpan(new RelativeSizeSpan(1.5f), 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findViewById(R.id.purchasePrice)).setText(ss);

        // The strike runs from index 0 to the full length, so the currency sign is crossed out as
        // well.
        SpannableString marketPrice = new SpannableString(getResources().getString(R.string.atom_gl_RMB_D, (int) purchase.marketPrice));
        marketPrice.setSpan(new StrikethroughSpan(), 0, marketPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findViewById(R.id.purchaseMarketPrice)).setText(marketPrice);

        ((TextView) findViewById(R.id.purchasePurchased)).setText(getResources().getString(R.string.atom_gl_pePurchased, purchase.purchaseCount));
    }
}
