/*
 * Feeds a RecyclerView with a list of APoi entries, each row showing the item's image and title.
 * Both creation entry points, the RecyclerView one and the BaseListAdapter one, go through
 * createHolder. Both binding entry points go through bindHolder, which runs the base binding first
 * and then fills the holder from the item at the same position. setPois holds the list by
 * reference.
 */
package com.vallalia.travelplan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.holder.ViewHolderLayout;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.rely.image.ImageLoader;
import com.vallalia.travelplan.utils.inject.ViewInject;

import java.util.List;

/**
 * Local Travel Recommend Poi Adapter PoiHeaderRecommendPoiAdapter.java
 * <p/>
 */
public final class PoiHeaderRecommendPoiAdapter extends BaseListAdapter
{
    /**
     * Row holder whose layout comes from the annotation and whose views are filled into the
     * ViewInject fields; onBind uses only its first item argument.
     */
    @ViewHolderLayout(value = R.layout.atom_gl_poi_header_inc_recommend_poi_body)
    public static class PoiHeaderRecommendPoiHolder extends BaseViewHolder<APoi>
    {
        @ViewInject(value = R.id.bodyGallery)
        protected SimpleDraweeView bodyGallery;

        @ViewInject(value = R.id.bodyTitle)
        protected TextView        bodyTitle;

        public PoiHeaderRecommendPoiHolder(final View rootView)
        {
            super(rootView);
        }

        @Override
        public void onBind(
                final Context context,
                final int index,
                final APoi poi,
                final APoi apoi2,
                final APoi apoi3
        )
        {
            // Loads the image URL into the drawee view, then sets the title resolved against
            // application resources; poi must be non-null here.
            ImageLoader.load(poi.imageUrl, bodyGallery);
            bodyTitle.setText(poi.title(TravelApplication.getAppResources()));
        }
    }

    @Override
    public final BaseViewHolder onCreateBaseViewHolder(final ViewGroup viewGroup, final int viewType)
    {
        return createHolder(viewGroup);
    }

    @Override
    public final void bindViewHolder(final BaseViewHolder viewHolder, final int position)
    {
        bindHolder((PoiHeaderRecommendPoiHolder) viewHolder, position);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        bindHolder((PoiHeaderRecommendPoiHolder) holder, position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
    {
        return createHolder(parent);
    }

    protected List<APoi> pois;

    /**
     * Stores the caller's list reference as is; this method itself issues no change notification.
     */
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
        // Returns null when no list was set; an index outside the list throws from List.get.
        return pois == null ? null : pois.get(index);
    }

    @Override
    public final int getItemCount()
    {
        // A null list counts as empty, so RecyclerView requests no rows and getPoi's null result
        // is never bound.
        return pois == null ? 0 : pois.size();
    }

    private PoiHeaderRecommendPoiHolder createHolder(final ViewGroup parent)
    {
        return instantiateHolder(PoiHeaderRecommendPoiHolder.class, parent);
    }

    private void bindHolder(final PoiHeaderRecommendPoiHolder poiHeaderRecommendPoiHolder, final int position)
    {
        // Calls the superclass version directly, because this class's bindViewHolder delegates
        // back here and calling it would recurse.
        super.bindViewHolder(poiHeaderRecommendPoiHolder, position);
        poiHeaderRecommendPoiHolder.onBind(TravelApplication.getAppContext(), position, getPoi(position), null, null);
    }
}
