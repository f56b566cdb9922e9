/*
 * Feeds a RecyclerView with an optional header cell showing the first city picture, one cell per
 * photo in images, and an optional footer text cell. The header and footer flags shift positions.
 * With the header on, a photo's index is its position minus one. With the footer on, the last
 * position is the footer. getItemCount, getItemViewType and onBindViewHolder must therefore read
 * the same flags. Photos are appended with addImages or emptied with clearImages, and each of
 * these redraws the whole list.
 */
package com.vallalia.travelplan.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vallalia.travelplan.poi.model.PoiImage;
import com.vallalia.travelplan.scenicarea.model.bean.SaCityImageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo stories grid: a header with the city pictures (position 0), the photos, and a footer.
 * A tap reports the tapped view, whose tag is its position.
 */
public class MtMitoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_FOOTER = 3;

    private final Context context;
    /**
     * Final and only changed in place, so the list returned by getImages is the same one the
     * adapter draws from.
     */
    private final List<PoiImage> images = new ArrayList<PoiImage>();
    private List<SaCityImageBean> cityImages;
    private boolean showHeader;
    private boolean showFooter;
    private ItemViewClickListener onItemClickListener;
    private int destType;
    private int destId;

    public MtMitoAdapter(Context context) {
        this.context = context;
    }

    /**
     * No notify call is made here, so the flag takes effect the next time the RecyclerView asks
     * for counts or types.
     */
    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    public void setOnItemClickListener(ItemViewClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setDest(int destType, int destId) {
        this.destType = destType;
        this.destId = destId;
    }

    public void clearImages() {
        images.clear();
        notifyDataSetChanged();
    }

    /**
     * A null list adds nothing but still triggers a full redraw.
     */
    public void addImages(List<PoiImage> list) {
        if (list != null) {
            images.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<PoiImage> getImages() {
        return images;
    }

    public void setCityImages(List<SaCityImageBean> list) {
        this.cityImages = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: 10 photos with header and footer on give 12 rows, with the header at 0, photos
        // at 1 to 10 and the footer at 11.
        return images.size() + (showHeader ? 1 : 0) + (showFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The header is tested first. With both flags on and no photos the count is 2, so position
        // 0 is the header and position 1 the footer.
        if (showHeader && position == 0) {
            return TYPE_HEADER;
        }
        if (showFooter && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_IMAGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Half the screen width in pixels is the fixed height of photo and header cells; on a 1080
        // px wide screen that is 540 px.
        int size = parent.getResources().getDisplayMetrics().widthPixels / 2;
        if (viewType == TYPE_IMAGE) {
            view = new SimpleDraweeView(context);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        } else if (viewType == TYPE_HEADER) {
            view = new SimpleDraweeView(context);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        } else {
            // The footer is a plain TextView whose height wraps its content.
            view = new TextView(context);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // An anonymous ViewHolder is enough because binding works on itemView directly, cast by
        // view type.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The tag is the adapter position including the header, so with the header on the first
        // photo has tag 1, and mapping a tag to getImages means subtracting one.
        holder.itemView.setTag(position);
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                // Only the first city picture is used; a null or empty list, or an empty URL, sets
                // no image.
                String cityImage = cityImages != null && !cityImages.isEmpty() ? cityImages.get(0).getUrl() : null;
                if (!TextUtils.isEmpty(cityImage)) {
                    ((SimpleDraweeView) holder.itemView).setImageURI(Uri.parse(cityImage));
                }
                break;
            case TYPE_IMAGE:
                // Removes the header offset: with the header on, position 3 reads images.get(2).
                final PoiImage image = images.get(position - (showHeader ? 1 : 0));
                if (!TextUtils.isEmpty(image.url)) {
                    ((SimpleDraweeView) holder.itemView).setImageURI(Uri.parse(image.url));
                }
                // The listener field is read at tap time, so a listener set after binding still
                // receives taps.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(v);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }
}
