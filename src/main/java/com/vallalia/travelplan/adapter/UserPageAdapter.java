package com.vallalia.travelplan.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.view.MiUserBasicContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared rows of a traveller's page lists: row 0 is the profile header (MiUserBasicContainer, its
 * buttons handled by the page), the list rows follow, each with a title and a detail line.
 */
abstract class UserPageAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static final int TYPE_HEADER = 0;
    static final int TYPE_ROW = 1;

    protected final Activity activity;
    protected final List<T> data = new ArrayList<T>();
    protected UserInfo userInfo;
    protected String tab;

    UserPageAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    /**
     * Replaces the rows when clear is true (first page), else appends them.
     */
    public void setData(List<T> list, boolean clear) {
        if (clear) {
            data.clear();
        }
        if (list != null) {
            data.addAll(list);
        }
    }

    public List<T> getData() {
        return data;
    }

    /**
     * Ends the loading state of the list; the rows already show what was loaded.
     */
    public void clearLoading() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return 1 + data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ROW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            MiUserBasicContainer header = new MiUserBasicContainer(activity);
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(header) {
            };
        }
        return new RowHolder(LayoutInflater.from(activity).inflate(R.layout.atom_gl_mi_fav_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            MiUserBasicContainer header = (MiUserBasicContainer) holder.itemView;
            // the counts are asked for each time: the ones kept may be another traveller's
            header.bindUser(userInfo, true);
            header.setSegmentContainer((View.OnClickListener) activity);
            if (tab != null) {
                header.setSegmentSelected(tab);
            }
        } else {
            bindRow((RowHolder) holder, data.get(position - 1));
        }
    }

    abstract void bindRow(RowHolder holder, T item);

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView bodyTitle;
        final TextView bodySubTitle;
        final TextView bodyDesc;
        final TextView bodyFlag;

        RowHolder(View itemView) {
            super(itemView);
            bodyTitle = (TextView) itemView.findViewById(R.id.bodyTitle);
            bodySubTitle = (TextView) itemView.findViewById(R.id.bodySubTitle);
            bodyDesc = (TextView) itemView.findViewById(R.id.bodyDesc);
            bodyFlag = (TextView) itemView.findViewById(R.id.bodyFlag);
        }
    }
}
