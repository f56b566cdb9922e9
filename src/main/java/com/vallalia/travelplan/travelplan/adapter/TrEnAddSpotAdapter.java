/*
 * Shows a flat list of TrEnSpotItem objects as two kinds of rows, section headers and spot rows,
 * both built from the same inflated layout. Each row's type sets which views are visible and the
 * row's background. getItemViewType returns the item's own type, so ListView recycles a row only
 * into a row of the same kind. Taps on a row's text or add icon go to the SpotItemClickListener
 * together with the item and maxCount. Click handlers are attached only during binding, so the
 * listener must be set before rows are drawn.
 */
package com.vallalia.travelplan.travelplan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.travelplan.view.SectionAdapter;

import java.io.Serializable;
import java.util.List;

public final class TrEnAddSpotAdapter extends BaseAdapter implements SectionAdapter {

    /**
     * Clamped to zero or more in the constructor and passed unchanged to every listener callback.
     */
    final int maxCount;
    private Context context;
    private List<TrEnSpotItem> items;
    /**
     * A row bound while this is null gets no click handlers from that bind.
     */
    SpotItemClickListener listener;

    public void setListener(SpotItemClickListener listener) {
        this.listener = listener;
    }

    public TrEnAddSpotAdapter(Context context, List<TrEnSpotItem> items,int maxCount) {
        this.context = context;
        this.items = items;
        // A negative limit becomes zero, so -3 is stored as 0.
        this.maxCount = Math.max(maxCount, 0);
    }

    @Override
    public int getViewTypeCount() {
        // Matches TYPE_SECTION (0) and TYPE_ITEM (1), because ListView needs every view type to
        // lie in [0, count).
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        TrEnSpotItem spotItem = getSpotItem(position);
        return spotItem.type;
    }

    @Override
    public boolean isSectionPosition(int possition) {
        // A row counts as a section position for SectionAdapter when its item is a section header.
        return getSpotItem(possition).type == TrEnSpotItem.TYPE_SECTION;
    }

    @Override
    public int getCount() {
        // Counts section headers and spot rows together, since both live in the same list.
        return items.size();
    }

    private TrEnSpotItem getSpotItem(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getSpotItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it changes whenever items are inserted or removed before
        // it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        TrEnSpotItem spotItem;
        // Only a fresh inflation looks up the four views; the holder is stored in the view's tag
        // so recycled rows skip those lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.tren_add_spot_adapter, null);
            holder.text = (TextView) convertView.findViewById(R.id.txtDescription);
            holder.addImage = (ImageView) convertView.findViewById(R.id.imgAddSpot);
            holder.headerDivider = (ImageView) convertView.findViewById(R.id.dividerSectionHeader);
            holder.footerDivider = (ImageView) convertView.findViewById(R.id.dividerSectionFooter);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        spotItem = getSpotItem(position);
        if (spotItem != null) {
            // Each branch sets the same four properties and the background, so a recycled row
            // carries no visibility or colour over from its previous kind.
            if (spotItem.type == TrEnSpotItem.TYPE_SECTION) {
                holder.text.setText(StringUtil.isEmpty(spotItem.title) ? "" : spotItem.title);
                holder.addImage.setVisibility(View.GONE);
                holder.headerDivider.setVisibility(View.VISIBLE);
                holder.footerDivider.setVisibility(View.VISIBLE);
                convertView.setBackgroundColor(context.getResources().getColor(R.color.tren_bg));

            }else if(TrEnSpotItem.TYPE_ITEM == spotItem.type){
                // When sectionPosition is 0, the type and city are appended with commas: title
                // "A", typeName "B" and cityName "C" give "A,B,C"; any other sectionPosition shows
                // only the title.
                StringBuilder builder = new StringBuilder(spotItem.title);
                if(spotItem.sectionPosition == 0){
                    builder.append(",");
                    builder.append(spotItem.typeName);
                    builder.append(",");
                    builder.append(spotItem.cityName);
                }
                holder.text.setText(StringUtil.isEmpty(builder.toString()) ? "" : builder.toString());
                holder.addImage.setVisibility(View.VISIBLE);
                holder.headerDivider.setVisibility(View.GONE);
                holder.footerDivider.setVisibility(View.GONE);
                convertView.setBackgroundColor(Color.WHITE);

            }

            // New listener objects are made on every bind, so a recycled row reports the item it
            // shows now rather than the one it showed before.
            if (listener != null) {
                holder.text.setOnClickListener(new PoiClickListener(spotItem));
                holder.addImage.setOnClickListener(new AddSpotClickListener(spotItem));
            }

        }

        return convertView;
    }


    /**
     * Caches a row's child views in the row's tag.
     */
    private final class ViewHolder {
        TextView text;
        ImageView addImage;
        ImageView headerDivider;
        ImageView footerDivider;
    }


    /**
     * The type, title, typeName and cityName fields are fixed at construction; poiId, poi,
     * sectionPosition and listPosition are left for callers to fill in. Being Serializable lets an
     * item be put into a Bundle or an Intent.
     */
    public static class TrEnSpotItem implements Serializable {
        private static final long serialVersionUID = 4647021254539937130L;

        public static final int TYPE_SECTION = 0;
        public static final int TYPE_ITEM = 1;

        public final int type;
        public final String title;

        public final String typeName;
        public final String cityName;
        
        public int poiId = 0;
        public String poi;
        /**
         * In this adapter, only a value of 0 changes anything: it switches a spot row to the
         * longer text.
         */
        public int sectionPosition;
        public int listPosition;

        public TrEnSpotItem(int type, String title, String typeName,String cityName) {
            this.type = type;
            this.title = title;
            this.typeName = typeName;
            this.cityName = cityName;
        }
    }

    /**
     * Forwards a tap on the row text to onDescriptionClick. It reads the outer listener when the
     * tap happens; getView attaches this handler only while that listener is set.
     */
    class PoiClickListener implements View.OnClickListener {
        private TrEnSpotItem spotItem;

        public PoiClickListener(TrEnSpotItem spotItem) {
            this.spotItem = spotItem;
        }

        @Override
        public void onClick(View v) {
            listener.onDescriptionClick(v, spotItem, maxCount);
        }
    }

    /**
     * Forwards a tap on the add icon to onAddSpotClick with the same item and maxCount.
     */
    class AddSpotClickListener implements View.OnClickListener {
        private TrEnSpotItem spotItem;

        public AddSpotClickListener(TrEnSpotItem spotItem) {
            this.spotItem = spotItem;
        }

        @Override
        public void onClick(View v) {
            listener.onAddSpotClick(v, spotItem, maxCount);
        }
    }
}
