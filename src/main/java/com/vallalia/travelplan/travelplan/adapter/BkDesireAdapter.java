/*
 * Reuses the element list adapter's helpers to show a flat list of wish-list POIs from
 * desirePoiList instead of day-grouped elements. Each row shows an avatar, title, subtitle, a
 * detail arrow and an optional memo, and carries its position in its tag. A tap opens the POI
 * detail screen for POIs with a positive id, while a long press hands the POI to the long-click
 * listener.
 */
package com.vallalia.travelplan.travelplan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.PoiValue;

import java.util.List;

public class BkDesireAdapter extends BkElementListAdapter implements View.OnLongClickListener{

    public BkDesireAdapter(Context context) {
        super(context);
    }

    /**
     * Set directly by the owner and read by getCount, getView and both click handlers; null shows
     * an empty list.
     */
    public List<APoi> desirePoiList;
    /**
     * Optional; when null, long presses are still consumed but do nothing.
     */
    public PoiLongClickListener listener;

    @Override
    public int getCount()
    {
        return desirePoiList == null ? 0: desirePoiList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view;
        if(convertView == null)
            view = View.inflate(getContext(), R.layout.bk_desire_adapter, null);
        else
            view = convertView;

        // onClick and onLongClick read this position back to find the POI, so it is set again on
        // each bind of a recycled row.
        view.setTag(position);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);

        APoi poi = desirePoiList == null ? null : desirePoiList.get(position);
        if(poi != null)
        {
            ImageView bodyAvatar = (ImageView) view.findViewById(R.id.bodyAvatar);
            if(bodyAvatar != null)
                bodyAvatar.setImageResource(poi.avatar());

            TextView bodyTitle = (TextView) view.findViewById(R.id.bodyTitle);
            if(bodyTitle != null)
                bodyTitle.setText(poi.title(getResources()));

            TextView bodySubTitle = (TextView) view.findViewById(R.id.bodySubTitle);
            if(bodySubTitle != null)
                bodySubTitle.setText(poi.subTitle());

            ImageView bodyArrow = (ImageView) view.findViewById(R.id.bodyArrow);
            if(bodyArrow != null)
                if(poi.getPoiId() == 0)
                    bodyArrow.setVisibility(View.GONE);
                else
                    bodyArrow.setVisibility(View.VISIBLE);

            // The memo container is shown or hidden on every bind, and the memo text is only
            // written when there is one, since the hidden container covers the empty case.
            boolean hasDesc = !StringUtil.isEmpty(poi.memo);
            ViewGroup bodyDescContainer = (ViewGroup) view.findViewById(R.id.bodyDescContainer);
            if(bodyDescContainer != null)
                bodyDescContainer.setVisibility(hasDesc ? View.VISIBLE : View.GONE);

            if(hasDesc)
            {
                TextView bodyDesc = (TextView) view.findViewById(R.id.bodyDesc);
                if(bodyDesc != null)
                    bodyDesc.setText(poi.memo);
            }
        }
        return view;
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.bodyContainer:
                int position = (Integer) v.getTag();
                APoi poi = desirePoiList == null ? null : desirePoiList.get(position);
                if(poi != null && poi.getPoiId() > 0)
                {
                    // The detail screen gets the POI id, source code 3, the POI serialised as JSON
                    // and collect turned off.
                    PoiValue value = new PoiValue(poi.getPoiId());
                    value.poiFrom = 3;
                    value.poiStr = JsonUtil.toJson(poi);
                    value.collect = false;
                    PoiMainFragment.from(context, value);
                }
                break;

            default: break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch(v.getId())
        {
            case R.id.bodyContainer:
                int position = (Integer) v.getTag();
                APoi poi = desirePoiList == null ? null : desirePoiList.get(position);
                if(poi != null && listener != null) {
                    listener.onPoiLongClick(poi);
                }
                break;

            default: break;
        }
        // Returning true consumes the long press, so the row's click handler does not fire as
        // well.
        return true;
    }

}
