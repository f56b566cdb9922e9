package com.vallalia.travelplan.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.model.MessageSpace;

import java.util.ArrayList;
import java.util.List;

/**
 * The letters of one private-letter conversation, oldest first. The letters the other user sent
 * (sender is the conversation's receiver) sit on the left, mine on the right.
 */
public class MessageSpaceAdapter extends RecyclerView.Adapter<MessageSpaceAdapter.LetterHolder> {

    public final List<MessageSpace> dataList = new ArrayList<MessageSpace>();

    @Override
    public LetterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LetterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.atom_gl_ct_space_item, parent, false));
    }

    @Override
    public void onBindViewHolder(LetterHolder holder, int position) {
        MessageSpace letter = dataList.get(position);
        boolean mine = otherUserId == null || letter.senderUserId == null
                || !letter.senderUserId.split("@")[0].equals(otherUserId.split("@")[0]);
        ((LinearLayout) holder.itemView).setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
        holder.bodyTitle.setText(letter.senderUserName);
        holder.bodyContent.setText(letter.content);
        holder.bodyDate.setText(DateFormat.format("yyyy-MM-dd HH:mm", letter.createTime));
    }

    private String otherUserId;

    /**
     * The user this conversation is with (with or without the "@..." id suffix); their letters are
     * shown on the left.
     */
    public void setOtherUserId(String otherUserId) {
        this.otherUserId = otherUserId;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class LetterHolder extends RecyclerView.ViewHolder {
        final TextView bodyTitle;
        final TextView bodyContent;
        final TextView bodyDate;

        LetterHolder(View itemView) {
            super(itemView);
            bodyTitle = (TextView) itemView.findViewById(R.id.bodyTitle);
            bodyContent = (TextView) itemView.findViewById(R.id.bodyContent);
            bodyDate = (TextView) itemView.findViewById(R.id.bodyDate);
        }
    }
}
