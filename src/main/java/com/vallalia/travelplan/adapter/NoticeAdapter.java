/*
 * Lists CtNotice rows from an internal list that setData either replaces or extends, redrawing the
 * whole list each time. The click listener is a static field. One listener set through
 * setClickListener therefore serves every NoticeAdapter instance and stays set until it is
 * replaced.
 */
package com.vallalia.travelplan.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.model.CtNotice;

import java.util.ArrayList;
import java.util.List;

/**
 * The notices of the message centre: each row shows the notice text and its time, and a tap goes
 * to the NoticeClickListener set on the class.
 */
public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.NoticeHolder> {

    private static NoticeClickListener clickListener;

    private final List<CtNotice> notices = new ArrayList<CtNotice>();

    public static void setClickListener(NoticeClickListener listener) {
        clickListener = listener;
    }

    /**
     * Replaces the rows when clear is true (first page), else appends them.
     */
    public void setData(List<CtNotice> list, boolean clear) {
        // With clear true and a null list the rows end up empty; with clear false a null list
        // changes nothing.
        if (clear) {
            notices.clear();
        }
        if (list != null) {
            notices.addAll(list);
        }
        notifyDataSetChanged();
    }

    public CtNotice getItem(int position) {
        // No bounds check here; an index outside the list throws IndexOutOfBoundsException.
        return notices.get(position);
    }

    @Override
    public NoticeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoticeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.atom_gl_ct_notice_item, parent, false));
    }

    @Override
    public void onBindViewHolder(NoticeHolder holder, final int position) {
        // The position is captured at bind time and passed with the notice to the listener.
        final CtNotice notice = notices.get(position);
        holder.bodyContent.setText(notice.content);
        holder.bodyDate.setText(notice.createdTime);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onNoticeClick(position, notice);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    static class NoticeHolder extends RecyclerView.ViewHolder {
        final TextView bodyContent;
        final TextView bodyDate;

        NoticeHolder(View itemView) {
            super(itemView);
            // Both fields are looked up by id in the inflated notice row layout.
            bodyContent = (TextView) itemView.findViewById(R.id.bodyContent);
            bodyDate = (TextView) itemView.findViewById(R.id.bodyDate);
        }
    }
}
