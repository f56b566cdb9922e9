/*
 * All rows share one layout: a title and a smaller subtitle that is hidden when empty. The
 * header's title is larger. Only POI rows listen for taps. On bind each row is tagged with
 * position - 1, and onClick hands that tag to nOnSmartPoiClick. None of the setters notify, so the
 * caller notifies after setting data.
 */
package com.vallalia.travelplan.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.listener.NtSmartClickListener;
import com.vallalia.travelplan.model.NtRecommend;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.travelplan.model.BkOverview;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the smart note: the overview header at row 0, then one row per POI (POI n at row
 * n + 1), then the recommended notes. A POI tap goes to the click listener with the POI's index.
 */
public class SmartElementAdapter extends RecyclerView.Adapter<SmartElementAdapter.Holder> implements View.OnClickListener {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_POI = 1;
    private static final int TYPE_RECOMMEND = 2;

    private final int book;
    private BkOverview overview;
    private List<APoi> poiList;
    private final List<NtRecommend> recommends = new ArrayList<NtRecommend>();
    private NtSmartClickListener clickListener;

    public SmartElementAdapter(int book) {
        this.book = book;
    }

    public int getBook() {
        return book;
    }

    public void setOverview(BkOverview overview) {
        this.overview = overview;
    }

    public void setPoiList(List<APoi> poiList) {
        this.poiList = poiList;
    }

    public void setRecommends(List<NtRecommend> list) {
        recommends.clear();
        if (list != null) {
            recommends.addAll(list);
        }
    }

    public void setClickListener(NtSmartClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private int poiCount() {
        return poiList == null ? 0 : poiList.size();
    }

    @Override
    public int getItemCount() {
        // E.g. 3 POIs and 2 recommends make 6 rows: the header at 0, POIs at 1 to 3, recommends at
        // 4 and 5.
        return 1 + poiCount() + recommends.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        // Positions 1 to poiCount are POIs; with no POIs, every position after 0 is a recommend.
        return position <= poiCount() ? TYPE_POI : TYPE_RECOMMEND;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(parent.getContext());
        // 20 sp for the header and 16 sp for the other rows; since views are pooled by view type,
        // a header view is never reused for another kind of row.
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, viewType == TYPE_HEADER ? 20 : 16);
        TextView sub = new TextView(parent.getContext());
        sub.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        row.addView(title);
        row.addView(sub);
        if (viewType == TYPE_POI) {
            // View types keep these clickable views from being reused for header or recommend
            // rows.
            row.setOnClickListener(this);
        }
        return new Holder(row, title, sub);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        int type = getItemViewType(position);
        // The header gets -1 and recommend rows get indexes past the POIs; only POI rows use the
        // tag, since only they are clickable.
        holder.itemView.setTag(position - 1);
        if (type == TYPE_HEADER) {
            holder.title.setText(overview == null || overview.title == null ? "" : overview.title);
            // Tabs in the label are shown as spaces.
            holder.sub.setText(overview == null || overview.label == null ? "" : overview.label.replace('\t', ' '));
        } else if (type == TYPE_POI) {
            APoi poi = poiList.get(position - 1);
            holder.title.setText(poi == null ? "" : poi.title(holder.itemView.getResources()));
            holder.sub.setText(poi == null || poi.addr == null ? "" : poi.addr);
        } else {
            // The recommend index skips the header and the POIs, e.g. position 4 with 3 POIs is
            // recommend 0.
            NtRecommend recommend = recommends.get(position - 1 - poiCount());
            holder.title.setText(recommend == null || recommend.title == null ? "" : recommend.title);
            holder.sub.setText("");
        }
        // Checked on every bind, so a recycled row hides or shows its subtitle to match the new
        // content.
        holder.sub.setVisibility(holder.sub.getText().length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Views without an Integer tag are skipped.
        if (clickListener != null && v.getTag() instanceof Integer) {
            clickListener.nOnSmartPoiClick(v, (Integer) v.getTag());
        }
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView sub;

        Holder(View itemView, TextView title, TextView sub) {
            super(itemView);
            this.title = title;
            this.sub = sub;
        }
    }
}
