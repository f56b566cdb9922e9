package com.vallalia.travelplan.holder;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.CtHeaderViewHolder;
import com.vallalia.travelplan.adapter.PoiFeatureGalleryAdapter;
import com.vallalia.travelplan.callback.RecmdPoiClickListener;
import com.vallalia.travelplan.model.PoiFeature;
import com.vallalia.travelplan.network.api.result.CommentListResult;
import com.vallalia.travelplan.network.api.result.PoiSearchResult;
import com.vallalia.travelplan.parser.PoiJsonParser;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;
import com.vallalia.travelplan.view.PoiFeatureDescContainer;
import com.vallalia.travelplan.view.PoiFeatureRecmdContainer;

/**
 * Header of the feature album page: the city's albums in a horizontal gallery, the album title and
 * text, its recommended places and the comment count.
 */
public class PoiFeatureHeaderHolder extends CtHeaderViewHolder {
    protected Activity activity;
    protected RecmdPoiClickListener listener;
    protected PoiValue poiValue;
    protected APoi poi;

    protected final RecyclerView gallery;
    protected final TextView titleView;
    protected final PoiFeatureDescContainer descContainer;
    protected final PoiFeatureRecmdContainer recmdContainer;
    protected final TextView commentCountView;

    public PoiFeatureHeaderHolder(View itemView) {
        super(itemView);
        gallery = (RecyclerView) itemView.findViewById(R.id.headerGallery);
        gallery.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        titleView = (TextView) itemView.findViewById(R.id.headerTitle);
        descContainer = (PoiFeatureDescContainer) itemView.findViewById(R.id.headerDesc);
        recmdContainer = (PoiFeatureRecmdContainer) itemView.findViewById(R.id.headerPoiContainer);
        commentCountView = (TextView) itemView.findViewById(R.id.headerCommentCount);
    }

    public PoiFeatureHeaderHolder setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public PoiFeatureHeaderHolder setListener(RecmdPoiClickListener listener) {
        this.listener = listener;
        return this;
    }

    public PoiFeatureHeaderHolder setPoiValue(PoiValue poiValue) {
        this.poiValue = poiValue;
        return this;
    }

    public PoiFeatureHeaderHolder setPoi(APoi poi) {
        this.poi = poi;
        titleView.setText(poi.title(itemView.getResources()));
        if (poi instanceof PoiFeature) {
            // an album without text (none yet, or a link's bare id) hides the text
            String detail = ((PoiFeature) poi).detail;
            descContainer.setText(detail == null ? "" : detail);
        }
        return this;
    }

    public void bindGallery(PoiFeatureGalleryAdapter adapter, int selected) {
        gallery.setAdapter(adapter);
        gallery.scrollToPosition(selected);
    }

    public void selectFeature(int position) {
        gallery.smoothScrollToPosition(position);
    }

    /**
     * The recommended places; null or an empty answer hides the block.
     */
    public void bindFeatures(PoiSearchResult result) {
        recmdContainer.removeAllViews();
        PoiFeature feature = new PoiFeature();
        feature.create();
        if (result != null && result.list != null) {
            for (SaMapSightPoi sightPoi : result.list) {
                APoi recmd = PoiJsonParser.fromSearch(sightPoi);
                if (recmd != null) {
                    feature.add(recmd);
                }
            }
        }
        recmdContainer.setVisibility(recmdContainer.bindFeatures(feature, listener) ? View.VISIBLE : View.GONE);
    }

    public void bindComment(CommentListResult data, boolean showCount) {
        commentCountView.setVisibility(showCount ? View.VISIBLE : View.GONE);
        commentCountView.setText(itemView.getResources().getString(R.string.tp_comment_navi_count, data == null ? 0 : data.totalCount));
    }
}
