package com.vallalia.travelplan.toplist.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.vallalia.travelplan.delegate.ItemClickListener;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.toplist.view.TLAlbumElementContainer;
import com.vallalia.travelplan.toplist.view.TLHeaderContainer;
import com.vallalia.travelplan.toplist.view.TLNewAlbumDetailItemView;
import com.vallalia.travelplan.travelplan.model.BkOverview;

import java.util.List;

/**
 * A top list: its header (TLHeaderContainer, filled from the overview) at position 0, then its
 * places, one TLNewAlbumDetailItemView each; the screen's RecyclerItemTouchListener hands a tap on
 * a row to the screen with the row's position (place i at i + 1).
 */
public class TLAlbumAdapter extends RecyclerView.Adapter<TLAlbumAdapter.PoiHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_POI = 1;
    private final Context context;
    private List<APoi> poiList;
    private BkOverview overview;
    private ItemClickListener listener;

    public TLAlbumAdapter(Context context) {
        this.context = context;
    }

    public void setPoiList(List<APoi> poiList) {
        this.poiList = poiList;
    }

    public void setOverview(BkOverview overview) {
        this.overview = overview;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_POI;
    }

    @Override
    public PoiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewType == TYPE_HEADER ? new TLHeaderContainer(context) : new TLNewAlbumDetailItemView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new PoiHolder(view);
    }

    @Override
    public void onBindViewHolder(PoiHolder holder, int position) {
        if (position == 0) {
            TLAlbumElementContainer.fillHeader((TLHeaderContainer) holder.itemView, overview);
            return;
        }
        ((TLNewAlbumDetailItemView) holder.itemView).setData(poiList.get(position - 1));
        // the screen's RecyclerItemTouchListener opens the row's place: the row's own opener would open it twice
        holder.itemView.setOnClickListener(null);
    }

    @Override
    public int getItemCount() {
        return poiList == null ? 0 : poiList.size() + 1;
    }

    static class PoiHolder extends RecyclerView.ViewHolder {
        PoiHolder(View itemView) {
            super(itemView);
        }
    }
}
