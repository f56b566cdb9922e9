/*
 * Lists the activity's notePrefaces as plain text rows built in code, reading the list on every
 * count and bind so changes show after a notify. Each row's tag holds its bound position. This
 * adapter is the shared click handler of every row and passes the tapped view on to the listener.
 */
package com.vallalia.travelplan.activity;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.listener.ItemClickListener;
import com.vallalia.travelplan.model.NotePreface;

/**
 * Rows of the "add a preface" screen: one row per preface kind still offered, named by its
 * string resource. A tap goes to the listener with the position as the view tag.
 */
class PrefaceAdapter extends RecyclerView.Adapter<PrefaceAdapter.Holder> implements View.OnClickListener {

    private final NtPrefaceActivity activity;
    private final ItemClickListener listener;

    PrefaceAdapter(NtPrefaceActivity activity, ItemClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before the prefaces are set.
        return activity.notePrefaces == null ? 0 : activity.notePrefaces.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // 16 dp converted to pixels, e.g. density 2 gives 32 px on each side.
        int pad = (int) (16 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(this);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        NotePreface preface = activity.notePrefaces.get(position);
        // A preface with no name resource (0) shows its constant name instead.
        holder.text.setText(preface.nameRes != 0 ? activity.getString(preface.nameRes) : preface.name());
        holder.text.setTag(position);
    }

    @Override
    public void onClick(View v) {
        // A tap is ignored when no listener is set or the view carries no Integer tag.
        if (listener != null && v.getTag() instanceof Integer) {
            listener.onItemClick(v);
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView view) {
            super(view);
            this.text = view;
        }
    }
}
