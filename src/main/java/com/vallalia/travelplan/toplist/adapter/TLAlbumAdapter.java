package com.vallalia.travelplan.toplist.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.vallalia.travelplan.delegate.ItemClickListener;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.toplist.view.TLNewAlbumDetailItemView;
import com.vallalia.travelplan.travelplan.model.BkOverview;

import java.util.List;

/**
 * The places of a top list, one TLNewAlbumDetailItemView each; a tap goes to the listener with the
 * place's position.
 */
public class TLAlbumAdapter extends RecyclerView.Adapter<TLAlbumAdapter.PoiHolder> implements View.OnClickListener {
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
    public PoiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TLNewAlbumDetailItemView view = new TLNewAlbumDetailItemView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(this);
        return new PoiHolder(view);
    }

    @Override
    public void onBindViewHolder(PoiHolder holder, int position) {
        holder.itemView.setTag(position);
        ((TLNewAlbumDetailItemView) holder.itemView).setData(poiList.get(position));
    }

    @Override
    public int getItemCount() {
        return poiList == null ? 0 : poiList.size();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(v, (Integer) v.getTag());
        }
    }

    static class PoiHolder extends RecyclerView.ViewHolder {
        PoiHolder(View itemView) {
            super(itemView);
        }
    }
}
