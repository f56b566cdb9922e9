/*
 * Fills a list view from one SaMapListRecmdPoi object that serves both as the collection, through
 * size and get, and as each row's data. getView sets each row's image, title, a recommendation
 * label styled by its recommend text, a tag and a price view. release passes the held object to
 * TaskCanceller.cancel, then drops it and the context, so getCount returns 0 and getItem returns
 * null afterwards.
 */
package com.vallalia.travelplan.scenicarea.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.Releasable;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.common.util.TaskCanceller;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListRecmdPoi;
import com.vallalia.travelplan.travelplan.view.AutoLoadImageView;

public class SaMapListRecmdPoiAdapter extends BaseAdapter implements Releasable {

    /**
     * Null only after release or when null was passed to the constructor; getCount and getItem
     * both guard for it.
     */
    private SaMapListRecmdPoi yMapListRecmdPoi;

    private Context context;

    public SaMapListRecmdPoiAdapter(Context context, SaMapListRecmdPoi yMapListRecmdPoi) {
        this.context = context;
        this.yMapListRecmdPoi = yMapListRecmdPoi;
    }

    @Override
    public void release() {
        // Cancellation is requested before the reference is cleared, since afterwards there is
        // nothing left to pass.
        TaskCanceller.cancel(yMapListRecmdPoi);
        this.yMapListRecmdPoi = null;
        this.context = null;
    }

    @Override
    public int getCount() {
        return (yMapListRecmdPoi == null) ? 0 : yMapListRecmdPoi.size();
    }

    @Override
    public SaMapListRecmdPoi getItem(int position) {
        // No range check is made here; the position is passed straight to get.
        return (yMapListRecmdPoi == null) ? null : yMapListRecmdPoi.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0l;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.sa_map_list_album_poi_adapter, null);
        }
        // This local shadows the field, so the rest of getView works on the row item, not the
        // whole collection.
        SaMapListRecmdPoi yMapListRecmdPoi = getItem(position);
        if (yMapListRecmdPoi != null) {
            AutoLoadImageView yMapListRecmdPoiAvatar = (AutoLoadImageView) convertView.findViewById(R.id.yMapListRecmdPoiAvatar);
            if (yMapListRecmdPoiAvatar != null) {
                yMapListRecmdPoiAvatar.loadImage(yMapListRecmdPoi.getImageUrl(), R.drawable.dt_header_camel_default_rect, false);
            }
            TextView yMapListRecmdPoiTitle = (TextView) convertView.findViewById(R.id.yMapListRecmdPoiTitle);
            if (yMapListRecmdPoiTitle != null) {
                // The title is built with the context's resources, so context must still be set
                // when rows are drawn, which it is not after release.
                yMapListRecmdPoiTitle.setText(yMapListRecmdPoi.title(context.getResources()));
            }
            TextView yMapListRecmdPoiLabel = (TextView) convertView.findViewById(R.id.yMapListRecmdPoiLabel);
            if (yMapListRecmdPoiLabel != null) {
                // An empty recommend value hides the label; otherwise it is shown and its
                // background is picked below.
                if (StringUtil.isEmpty(yMapListRecmdPoi.getRecommend())) {
                    yMapListRecmdPoiLabel.setVisibility(View.GONE);
                } else {
                    yMapListRecmdPoiLabel.setVisibility(View.VISIBLE);
                    // Example: a recommend value equal to the sa_poiitem_recommand_must string
                    // gets the sa_poiitem_must background, and any other non-empty value gets
                    // sa_poiitem_hot.
                    if (context.getString(R.string.sa_poiitem_recommand_must).equals(yMapListRecmdPoi.getRecommend())) {
                        yMapListRecmdPoiLabel.setBackgroundResource(R.drawable.sa_poiitem_must);
                    } else {
                        yMapListRecmdPoiLabel.setBackgroundResource(R.drawable.sa_poiitem_hot);
                    }
                }
            }
            TextView yMapListRecmdPoiTag = (TextView) convertView.findViewById(R.id.yMapListRecmdPoiTag);
            if (yMapListRecmdPoiTag != null) {
                yMapListRecmdPoiTag.setText(yMapListRecmdPoi.getTag());
            }
            TextView yMapListRecmdPoiPrice = (TextView) convertView.findViewById(R.id.yMapListRecmdPoiPrice);
            if (yMapListRecmdPoiPrice != null) {
                // Only types 2 and 5 get a price text formatted from the item's price; other types
                // leave the view's current text unchanged.
                switch (yMapListRecmdPoi.getType()) {
                    case 2:
                    case 5:
                        yMapListRecmdPoiPrice.setText(context.getString(R.string.sa_map_list_recmd_poi_price, String.valueOf(yMapListRecmdPoi.getPrice())));
                        break;
                    default:
                        break;
                }
                // the price view stays hidden for every type
                yMapListRecmdPoiPrice.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

}
