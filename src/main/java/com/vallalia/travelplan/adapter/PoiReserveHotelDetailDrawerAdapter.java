/*
 * Fills a drawer with a hotel price's details: an optional header row with the price's detailDesc,
 * then one row per tip of the selected vendor. setPrice decides whether the header exists and
 * setVendor supplies the tips; both return the adapter for chaining. getItemCount and
 * bindViewHolder use the same header offset, so with a header the tip for adapter position p is
 * tipInfos[p - 1]. RecyclerView reaches bindViewHolder through onBindViewHolder.
 */
package com.vallalia.travelplan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.holder.ViewHolderLayout;
import com.vallalia.travelplan.model.PoiReserveHotelPrice;
import com.vallalia.travelplan.utils.inject.ViewInject;

/**
 * 酒店预订抽屉式详情 PoiReserveHotelDetailDrawerAdapter.java
 * <p/>
 */
public final class PoiReserveHotelDetailDrawerAdapter extends BaseRecyclerAdapter
{
    @ViewHolderLayout(value = R.layout.atom_gl_poi_reserve_hotel_detail_drawer_header)
    public static class PoiReserveHotelDetailDrawerHeaderHolder extends BaseHeaderHolder<PoiReserveHotelPrice>
    {
        @ViewInject(value = R.id.headerTitle)
        protected TextView headerTitle;

        public PoiReserveHotelDetailDrawerHeaderHolder(final View itemView)
        {
            super(itemView);
        }

        @Override
        public void onBind(
                final Context context,
                final int position,
                final PoiReserveHotelPrice poiReserveHotelPrice,
                final PoiReserveHotelPrice poiReserveHotelPrice2,
                final PoiReserveHotelPrice poiReserveHotelPrice3
        )
        {
            // With a null price the title text is left as it was.
            if (poiReserveHotelPrice != null)
            {
                headerTitle.setText(poiReserveHotelPrice.detailDesc);
            }
        }
    }

    @Override
    protected final BaseHeaderHolder createHeaderHolder(final ViewGroup parent)
    {
        return instantiateHolder(PoiReserveHotelDetailDrawerHeaderHolder.class, parent);
    }

    @ViewHolderLayout(value = R.layout.atom_gl_poi_reserve_hotel_detail_drawer_body)
    public static class PoiReserveHotelDetailDrawerBodyHolder extends BaseItemHolder<PoiReserveHotelPrice.Tip>
    {
        @ViewInject(value = R.id.bodyTitle)
        protected TextView bodyTitle;
        @ViewInject(value = R.id.bodySubTitle)
        protected TextView  bodySubTitle;
        @ViewInject(value = R.id.bodyContent)
        protected TextView  bodyContent;

        public PoiReserveHotelDetailDrawerBodyHolder(final View itemView)
        {
            super(itemView);
        }

        @Override
        public void onBind(
                final Context context,
                final int position,
                final PoiReserveHotelPrice.Tip tip,
                final PoiReserveHotelPrice.Tip tip2,
                final PoiReserveHotelPrice.Tip tip3
        )
        {
            // Content and headline each hide their view when empty and show it again otherwise;
            // recycled rows need this because an earlier tip may have hidden the view.
            bodyTitle.setText(tip.title);
            if (TextUtils.isEmpty(tip.content))
            {
                bodyContent.setVisibility(View.GONE);
            }
            else
            {
                bodyContent.setText(tip.content);
                bodyContent.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(tip.headline))
            {
                bodySubTitle.setVisibility(View.GONE);
            }
            else
            {
                bodySubTitle.setText(tip.headline);
                bodySubTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected final BaseItemHolder createItemHolder(final ViewGroup parent, final int viewType)
    {
        return instantiateHolder(PoiReserveHotelDetailDrawerBodyHolder.class, parent);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    protected PoiReserveHotelPrice       price;
    protected PoiReserveHotelPrice.Vendor vendor;

    public final PoiReserveHotelDetailDrawerAdapter setPrice(final PoiReserveHotelPrice price)
    {
        this.price = price;
        // The header exists only for a non-null price with a non-empty detailDesc, so a price
        // whose detailDesc is empty yields tip rows only. setPrice itself issues no change
        // notification.
        setHeaderEnabled(this.price != null && !TextUtils.isEmpty(this.price.detailDesc));
        return this;
    }

    public final PoiReserveHotelDetailDrawerAdapter setVendor(final PoiReserveHotelPrice.Vendor vendor)
    {
        // Stored by reference; the tips are read from its tipInfos array at bind time.
        this.vendor = vendor;
        return this;
    }

    @Override
    public final int getItemCount()
    {
        // A missing vendor or tip array counts as zero tips. For example, 3 tips plus a header
        // report 4 rows, while a header with no vendor reports just the header.
        final int tipCount = vendor != null && vendor.tipInfos != null ? vendor.tipInfos.length : 0;
        return hasHeader ? tipCount + 1 : tipCount;
    }

    @Override
    public final void bindViewHolder(final BaseViewHolder holder, final int position)
    {
        // Base binding runs before the header or tip content is set.
        super.bindViewHolder(holder, position);
        // The body index subtracts the same header offset that getItemCount adds: with a header,
        // adapter position 1 binds tipInfos[0]; without one, position 0 does.
        if (holder instanceof PoiReserveHotelDetailDrawerHeaderHolder)
        {
            ((PoiReserveHotelDetailDrawerHeaderHolder) holder).onBind(
                    TravelApplication.getAppContext(),
                    position,
                    price,
                    null,
                    null
            );
        }
        else if (holder instanceof PoiReserveHotelDetailDrawerBodyHolder)
        {
            ((PoiReserveHotelDetailDrawerBodyHolder) holder).onBind(
                    TravelApplication.getAppContext(),
                    hasHeader ? position - 1 : position,
                    vendor.tipInfos[hasHeader ? position - 1 : position],
                    null,
                    null
            );
        }
    }
}
