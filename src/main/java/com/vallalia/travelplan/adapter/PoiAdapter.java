/*
 * Binds each SaMapPoi of its list to a full-width SAPoiItemView and passes the constructor's
 * context along. Callers change the list from getList in place and notify themselves; nothing here
 * notifies.
 */
package com.vallalia.travelplan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.vallalia.travelplan.scenicarea.model.bean.SaMapPoi;
import com.vallalia.travelplan.scenicarea.view.SAPoiItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Places in a RecyclerView, one SAPoiItemView each; the screen fills the list from getList and
 * notifies.
 */
public class PoiAdapter extends RecyclerView.Adapter<PoiAdapter.PoiHolder> {
    private final Context context;
    /**
     * Never replaced, so the reference handed out by getList stays valid for the adapter's whole
     * life.
     */
    private final List<SaMapPoi> list = new ArrayList<SaMapPoi>();

    public PoiAdapter(Context context) {
        this.context = context;
    }

    public List<SaMapPoi> getList() {
        return list;
    }

    @Override
    public PoiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Built from the constructor's context, which is also handed to setData on bind.
        SAPoiItemView view = new SAPoiItemView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new PoiHolder(view);
    }

    @Override
    public void onBindViewHolder(PoiHolder holder, int position) {
        ((SAPoiItemView) holder.itemView).setData(list.get(position), context);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class PoiHolder extends RecyclerView.ViewHolder {
        PoiHolder(View itemView) {
            super(itemView);
        }
    }
}
