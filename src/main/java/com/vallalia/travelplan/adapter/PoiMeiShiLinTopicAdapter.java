/*
 * Shows a food-topic list with one header row followed by one row per APoi. The constructor
 * enables the header, getItemCount adds one row for it, and bindViewHolder dispatches on the
 * holder type. The header gets a drawable chosen from an integer level, and the body row at
 * adapter position p gets the poi at index p - 1. Each body row fills in the image, title, average
 * price and distance, then hands the poi, cast to PoiFood, to a PoiMeiShiLinJuryHolder attached to
 * the same item view.
 */
package com.vallalia.travelplan.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.delegate.PoiImageDelegate;
import com.vallalia.travelplan.dest.util.DisplayUtils;
import com.vallalia.travelplan.holder.PoiMeiShiLinJuryHolder;
import com.vallalia.travelplan.holder.ViewHolderLayout;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.PoiFood;
import com.vallalia.travelplan.utils.inject.ViewInject;

import java.util.List;

// MeiShiLin
public final class PoiMeiShiLinTopicAdapter extends BaseRecyclerAdapter
{
    @ViewHolderLayout(value = R.layout.atom_gl_poi_meishilin_topic_body)
    static class PoiMeiShiLinTopicBodyHolder extends BaseItemHolder<APoi>
    {
        @ViewInject(value = R.id.headerJuryContainer)
        protected ViewGroup headerJuryContainer;
        @ViewInject(value = R.id.headerJuryIntro)
        protected TextView  headerJuryIntro;
        @ViewInject(value = R.id.bodyImage)
        protected SimpleDraweeView   bodyImage;
        @ViewInject(value = R.id.bodyDistance)
        protected TextView bodyDistance;
        @ViewInject(value = R.id.bodyDivider)
        protected TextView bodyDivider;
        @ViewInject(value = R.id.bodyTitle)
        protected TextView bodyTitle;
        @ViewInject(value = R.id.bodyAvg)
        protected TextView bodyAvg;

        /**
         * Attached once per item view in the constructor and rebound for every poi shown in that
         * view.
         */
        protected PoiMeiShiLinJuryHolder poiHeaderMeiShiLinJuryHolder;

        public PoiMeiShiLinTopicBodyHolder(final View itemView)
        {
            super(itemView);
            // Converts 16dp to pixels and adds 0.5 before the int cast, so the value rounds to the
            // nearest pixel: 42.6 becomes 43 instead of 42.
            final int padding = (int) (DisplayUtils.dipToPx(TravelApplication.getAppContext(), 16f) + 0.5f);
            headerJuryContainer.setPadding(padding, 0, padding, padding);
            poiHeaderMeiShiLinJuryHolder = PoiMeiShiLinJuryHolder.newInstance().attach(itemView);
        }

        /**
         * Expects a non-null poi that is a PoiFood, since the jury step casts it; any other APoi
         * subtype throws ClassCastException.
         */
        @Override
        public void onBind(
                final Context context,
                final int position,
                final APoi poi,
                final APoi apoi2,
                final APoi apoi3
        )
        {
            // image
            new PoiImageDelegate(bodyImage)
                    .setUrl(poi.imageUrl)
                    .setWidth(1600)
                    .setPoiId(poi.getPoiId())
                    .setType(3).start(TravelApplication.getAppContext());
            // title
            bodyTitle.setText(poi.title(TravelApplication.getAppResources()));
            // price
            if (!TextUtils.isEmpty(poi.getPrice()))
            {
                bodyAvg.setVisibility(View.VISIBLE);
                // The text is the localized average-price label followed by the price.
                final SpannableStringBuilder ssb = new SpannableStringBuilder(TravelApplication.getResString(R.string.atom_gl_poiPropsAvgPrice));
                // st marks where the price starts, so the colour span covers only the appended
                // price; a 3-character label with price "88" colours characters 3 to 5.
                final int st = ssb.length();
                ssb.append(poi.getPrice());
                ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,
                                                                           R.color.atom_gl_tiny_black
                )), st, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                bodyAvg.setText(ssb);
            }
            else
            {
                // INVISIBLE rather than GONE keeps the space of the price in the layout when there
                // is no price.
                bodyAvg.setVisibility(View.INVISIBLE);
            }
            // distance
            if (TextUtils.isEmpty(poi.distance))
            {
                // Without a distance, both the distance and its divider are removed.
                bodyDivider.setVisibility(View.GONE);
                bodyDistance.setVisibility(View.GONE);
            }
            else
            {
                bodyDistance.setVisibility(View.VISIBLE);
                bodyDistance.setText(poi.distance);

                // The divider separates price and distance, so it shows only when both are
                // visible. This reads the visibility set in the price step above, so that step
                // must run first.
                if (bodyAvg.getVisibility() == View.VISIBLE) bodyDivider.setVisibility(View.VISIBLE);
                else bodyDivider.setVisibility(View.GONE);
            }
            // jury
            poiHeaderMeiShiLinJuryHolder.bind((PoiFood) poi);
        }
    }

    @Override
    protected final BaseItemHolder createItemHolder(final ViewGroup parent, final int viewType)
    {
        // Every non-header view type gets the same body holder.
        return instantiateHolder(PoiMeiShiLinTopicBodyHolder.class, parent);
    }

    @ViewHolderLayout(value = R.layout.atom_gl_poi_meishilin_topic_header)
    static class PoiMeiShiLinTopicHeaderHolder extends BaseHeaderHolder<Integer>
    {
        @ViewInject(value = R.id.headerImage)
        protected SimpleDraweeView headerImage;

        public PoiMeiShiLinTopicHeaderHolder(final View itemView)
        {
            super(itemView);
        }

        @Override
        public void onBind(
                final Context context,
                final int position,
                final Integer integer,
                final Integer dataType,
                final Integer poiLevel
        )
        {
            // The level drawable is the default; value 4 selects the elite drawable and 5 the
            // special one.
            int rid = R.drawable.atom_gl_poi_meishilin_topic_level;
            switch (integer)
            {
                case 4:
                    rid = R.drawable.atom_gl_poi_meishilin_topic_elite;
                    break;
                case 5:
                    rid = R.drawable.atom_gl_poi_meishilin_topic_special;
                    break;
                default:
                    break;
            }

            // Fresco takes images as URIs, so the local resource id is turned into a resource URI
            // through ImageRequestBuilder.
            headerImage.setImageURI(ImageRequestBuilder.newBuilderWithResourceId(rid).build().getSourceUri());
        }
    }

    @Override
    protected final BaseHeaderHolder createHeaderHolder(final ViewGroup parent)
    {
        return instantiateHolder(PoiMeiShiLinTopicHeaderHolder.class, parent);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        // RecyclerView's binding entry point delegates to bindViewHolder, where the header or body
        // dispatch happens.
        bindViewHolder((BaseViewHolder) holder, position);
    }

    protected List<APoi> pois;

    public PoiMeiShiLinTopicAdapter()
    {
        // Enabled for every instance, which the position - 1 offset in bindViewHolder relies on.
        setHeaderEnabled(true);
    }

    public final void setPois(final List<APoi> pois)
    {
        this.pois = pois;
    }

    /**
     * poi
     *
     * @param index
     * @return poi
     */
    public final APoi getPoi(final int index)
    {
        // Null when no list is set; an index outside the list throws from List.get.
        return pois == null ? null : pois.get(index);
    }

    @Override
    public final int getItemCount()
    {
        final int itemCount = pois == null ? 0 : pois.size();
        // For example, 5 pois with the header enabled report 6 rows, with the header at position
        // 0.
        return hasHeader ? itemCount + 1 : itemCount;
    }

    @Override
    public final void bindViewHolder(final BaseViewHolder holder, final int position)
    {
        // Base binding runs before the type-specific content is filled in.
        super.bindViewHolder(holder, position);

        // The header receives 0 as its value, which its switch maps to the default level drawable.
        // A body row at adapter position p binds poi p - 1, so position 1 shows the first poi.
        if (holder instanceof PoiMeiShiLinTopicHeaderHolder)
        {
            ((PoiMeiShiLinTopicHeaderHolder) holder).onBind(TravelApplication.getAppContext(), 0, 0, 0, 0);
        }
        else if (holder instanceof PoiMeiShiLinTopicBodyHolder)
        {
            ((PoiMeiShiLinTopicBodyHolder) holder).onBind(
                    TravelApplication.getAppContext(),
                    position,
                    getPoi(position - 1),
                    null,
                    null
            );
        }
    }
}
