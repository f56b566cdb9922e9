package com.vallalia.travelplan.dest.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.network.api.result.PoiMeishilinResult;
import com.vallalia.travelplan.rely.image.ImageLoader;

import java.util.List;

/**
 * Horizontal cards (picture and title) of the POI list header's TopList row.
 */
public class TopListAdapter extends RecyclerView.Adapter<TopListAdapter.CardHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, Object item);
    }

    protected final Context context;
    protected List<? extends PlanItemBean> data;
    protected OnItemClickListener onItemClickListener;

    public TopListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<? extends PlanItemBean> data) {
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120,
                parent.getResources().getDisplayMetrics());
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        SimpleDraweeView image = new SimpleDraweeView(context);
        card.addView(image, new LinearLayout.LayoutParams(width, width * 2 / 3));
        TextView title = new TextView(context);
        title.setMaxLines(2);
        card.addView(title, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CardHolder(card, image, title);
    }

    @Override
    public void onBindViewHolder(final CardHolder holder, int position) {
        final Object item = data.get(position);
        if (item instanceof PlanItemBean) {
            PlanItemBean bean = (PlanItemBean) item;
            holder.title.setText(bean.getTitle());
            if (bean.getImageUrl() != null) {
                ImageLoader.display(bean.getImageUrl(), holder.image);
            } else {
                holder.image.setImageURI((Uri) null);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.getAdapterPosition(), item);
                }
            }
        });
    }

    public static class CardHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView image;
        final TextView title;

        CardHolder(View itemView, SimpleDraweeView image, TextView title) {
            super(itemView);
            this.image = image;
            this.title = title;
        }
    }
}
