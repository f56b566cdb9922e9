/*
 * Each position maps to an object from SaCityAlbumResult.getItem, and the object's class decides
 * the row. An Integer becomes a day label and an APoi a tappable title. An album item shows its
 * title and detail; a route header makes the whole row tappable, and any other album item gets
 * tappable picture captions. Every row is a bare vertical LinearLayout whose children are rebuilt
 * on each bind. A tappable view carries its object in the plain tag and a position under
 * R.id.bestPathContainer. onClick reads both and picks the listener method by the tag's class.
 */
package com.vallalia.travelplan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.callback.BestPathItemClickListener;
import com.vallalia.travelplan.network.api.result.SaCityAlbumResult;
import com.vallalia.travelplan.poi.model.APoi;

/**
 * The rows of a route album, in the album's item order: day numbers, route headers (tap: the route
 * on the map), the places of each route (tap: the place) and the text entries with their pictures
 * (tap: the pictured place; hotels, type 2, go by id).
 */
public class BestPathAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Album item type that marks a route header.
     */
    static final int ROUTE_HEADER = 4;
    /**
     * Image poiType for hotels; such images are tagged with their poiId instead of the image
     * object.
     */
    static final int POI_TYPE_HOTEL = 2;

    private final SaCityAlbumResult cityAlbumResult;
    private BestPathItemClickListener itemClickListener;

    public BestPathAdapter(SaCityAlbumResult cityAlbumResult) {
        this.cityAlbumResult = cityAlbumResult;
    }

    public void setItemClickListener(BestPathItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return cityAlbumResult == null ? 0 : cityAlbumResult.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        // 10 dp in pixels, truncated; for example, 20 px at density 2.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, parent.getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // One plain holder serves every view type, because the bind builds all the content.
        return new RecyclerView.ViewHolder(row) {
        };
    }

    private TextView addText(LinearLayout row, CharSequence text) {
        TextView view = new TextView(row.getContext());
        view.setText(text);
        row.addView(view);
        return view;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LinearLayout row = (LinearLayout) holder.itemView;
        // Holders are recycled, so children, listener and tags must be cleared. Otherwise a row
        // once bound to a place would keep its listener and tag when rebound as a day label.
        row.removeAllViews();
        row.setOnClickListener(null);
        row.setTag(null);
        Context context = row.getContext();
        Object item = cityAlbumResult.getItem(position);
        if (item instanceof Integer) {
            // A day number of 2 shows as "D2".
            addText(row, "D" + item);
        } else if (item instanceof APoi) {
            APoi poi = (APoi) item;
            addText(row, poi.title(context.getResources()));
            row.setTag(poi);
            row.setTag(R.id.bestPathContainer, position);
            row.setOnClickListener(this);
        } else if (item instanceof SaCityAlbumResult.SaCityAlbumItem) {
            SaCityAlbumResult.SaCityAlbumItem albumItem = (SaCityAlbumResult.SaCityAlbumItem) item;
            addText(row, albumItem.title);
            if (albumItem.detail != null) {
                addText(row, albumItem.detail);
            }
            if (albumItem.type == ROUTE_HEADER) {
                row.setTag(albumItem);
                // A route header reports the position after its own; a header at 5 reports 6.
                row.setTag(R.id.bestPathContainer, position + 1);
                row.setOnClickListener(this);
            } else if (albumItem.images != null) {
                for (SaCityAlbumResult.SaCityAlbumItemImage image : albumItem.images) {
                    TextView imageView = addText(row, image.desc == null ? "" : image.desc);
                    // A hotel image is tagged with its id, which onClick sees as an Integer and
                    // sends to sOnBestHotelPoiClick. Any other image keeps the image object as its
                    // tag.
                    imageView.setTag(image.poiType == POI_TYPE_HOTEL ? (Object) image.poiId : image);
                    imageView.setTag(R.id.bestPathContainer, position);
                    imageView.setOnClickListener(this);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener == null) {
            return;
        }
        // Only views given a listener in onBindViewHolder reach here, and each of them has this
        // tag set.
        int pos = (Integer) v.getTag(R.id.bestPathContainer);
        Object tag = v.getTag();
        // The tag classes do not overlap. Anything that is not a place, a route header or an
        // Integer (here an image object) goes to sOnBestFoodPoiClick.
        if (tag instanceof APoi) {
            itemClickListener.sOnBestPoiClick(v, pos);
        } else if (tag instanceof SaCityAlbumResult.SaCityAlbumItem) {
            itemClickListener.sOnBestRouteClick(v, pos);
        } else if (tag instanceof Integer) {
            itemClickListener.sOnBestHotelPoiClick(v, pos);
        } else {
            itemClickListener.sOnBestFoodPoiClick(v, pos);
        }
    }
}
