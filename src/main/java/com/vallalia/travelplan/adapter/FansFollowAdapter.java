package com.vallalia.travelplan.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.model.MiFriendResult;
import com.vallalia.travelplan.view.FansItemActionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of users (fans, follows, visitors or search results): the nickname, a follow / unfollow
 * button and a private-letter button, which go to the FansItemActionListener set on the class.
 * Taps on a row are read through RecyclerItemTouchListener and getData.
 */
public class FansFollowAdapter extends RecyclerView.Adapter<FansFollowAdapter.FriendHolder> {

    private static FansItemActionListener actionListener;

    private final List<MiFriendResult> data = new ArrayList<MiFriendResult>();

    public static void setActionListener(FansItemActionListener listener) {
        actionListener = listener;
    }

    /**
     * Appends a loaded page when isLoadMore, else replaces the rows.
     */
    public void setData(List<MiFriendResult> list, boolean isLoadMore) {
        if (!isLoadMore) {
            data.clear();
        }
        if (list != null) {
            data.addAll(list);
        }
    }

    public List<MiFriendResult> getData() {
        return data;
    }

    @Override
    public FriendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FriendHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.atom_gl_mi_fans_follow_item, parent, false));
    }

    @Override
    public void onBindViewHolder(FriendHolder holder, int position) {
        final MiFriendResult friend = data.get(position);
        holder.bodyTitle.setText(friend.getNickName());
        // the server's follow codes, as the traveller's page reads them: 2 followed, 3 mutual
        holder.bodyVote.setSelected(friend.getFollowStatus() > 1);
        holder.bodyVote.setText(friend.getFollowStatus() > 1 ? R.string.atom_gl_miUnfollow : R.string.atom_gl_miFollow);
        // 0 is oneself, offered neither follow nor message (as the traveller's page hides both)
        holder.bodyVote.setVisibility(friend.getFollowStatus() == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.bodyReply.setVisibility(holder.bodyVote.getVisibility());
        holder.bodyVote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onClickFollow(friend);
                }
            }
        });
        holder.bodyReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onClickPrivateMsg(friend);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class FriendHolder extends RecyclerView.ViewHolder {
        final TextView bodyTitle;
        final TextView bodyVote;
        final TextView bodyReply;

        FriendHolder(View itemView) {
            super(itemView);
            bodyTitle = (TextView) itemView.findViewById(R.id.bodyTitle);
            bodyVote = (TextView) itemView.findViewById(R.id.bodyVote);
            bodyReply = (TextView) itemView.findViewById(R.id.bodyReply);
        }
    }
}
