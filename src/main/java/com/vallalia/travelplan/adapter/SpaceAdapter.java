package com.vallalia.travelplan.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.model.MessageSpace;

import java.util.ArrayList;
import java.util.List;

/**
 * The private-letter conversations of the message centre: each row (from the user to the other
 * one) shows the other user, the last letter and when it was sent (time in milliseconds). Taps
 * are read through RecyclerItemTouchListener and getItem.
 */
public class SpaceAdapter extends RecyclerView.Adapter<SpaceAdapter.SpaceHolder> {

    private final List<MessageSpace> spaces = new ArrayList<MessageSpace>();

    /**
     * Replaces the rows when clear is true (first page), else appends them.
     */
    public void setData(List<MessageSpace> list, boolean clear) {
        if (clear) {
            spaces.clear();
        }
        if (list != null) {
            spaces.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * The message at a position, or null past the end.
     */
    public MessageSpace getItem(int position) {
        return position < 0 || position >= spaces.size() ? null : spaces.get(position);
    }

    @Override
    public SpaceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SpaceHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.atom_gl_ct_space_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SpaceHolder holder, int position) {
        final MessageSpace space = spaces.get(position);
        holder.bodyTitle.setText(space.receiverUserName);
        holder.bodyContent.setText(space.content);
        holder.bodyDate.setText(DateFormat.format("yyyy-MM-dd HH:mm", space.createTime));
    }

    @Override
    public int getItemCount() {
        return spaces.size();
    }

    static class SpaceHolder extends RecyclerView.ViewHolder {
        final TextView bodyTitle;
        final TextView bodyContent;
        final TextView bodyDate;

        SpaceHolder(View itemView) {
            super(itemView);
            bodyTitle = (TextView) itemView.findViewById(R.id.bodyTitle);
            bodyContent = (TextView) itemView.findViewById(R.id.bodyContent);
            bodyDate = (TextView) itemView.findViewById(R.id.bodyDate);
        }
    }
}
