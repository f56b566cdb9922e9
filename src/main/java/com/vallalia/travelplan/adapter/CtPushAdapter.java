package com.vallalia.travelplan.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.model.CtPushData;

import java.util.ArrayList;
import java.util.List;

/**
 * The push messages of the message centre: each row shows the message and when it was sent (time
 * in milliseconds). Taps are read through RecyclerItemTouchListener and getItem.
 */
public class CtPushAdapter extends RecyclerView.Adapter<CtPushAdapter.PushHolder> {

    private final List<CtPushData> pushes = new ArrayList<CtPushData>();

    /**
     * Replaces the rows when clear is true (first page), else appends them.
     */
    public void setData(List<CtPushData> list, boolean clear) {
        if (clear) {
            pushes.clear();
        }
        if (list != null) {
            pushes.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * The message at a position, or null past the end.
     */
    public CtPushData getItem(int position) {
        return position < 0 || position >= pushes.size() ? null : pushes.get(position);
    }

    @Override
    public PushHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PushHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.atom_gl_ct_push_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PushHolder holder, int position) {
        final CtPushData push = pushes.get(position);
        holder.bodyContent.setText(push.message);
        holder.bodyDate.setText(DateFormat.format("yyyy-MM-dd HH:mm", push.time));
    }

    @Override
    public int getItemCount() {
        return pushes.size();
    }

    static class PushHolder extends RecyclerView.ViewHolder {
        final TextView bodyContent;
        final TextView bodyDate;

        PushHolder(View itemView) {
            super(itemView);
            bodyContent = (TextView) itemView.findViewById(R.id.bodyContent);
            bodyDate = (TextView) itemView.findViewById(R.id.bodyDate);
        }
    }
}
