/*
 * Resolves a place for an element being created in a list adapter and writes it into that row's
 * pinned element. The constructor registers the object as its own load listener and captures the
 * adapter item at the given position. A finished load fills that captured element, while a failed
 * load removes the row from the adapter's created list and refreshes the list.
 */
package com.vallalia.travelplan.trip.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.LoadListener;
import com.vallalia.travelplan.common.LoadTask;
import com.vallalia.travelplan.travelplan.delegate.dc.TPPoiDelegateDC;
import com.vallalia.travelplan.travelplan.model.bean.AbstractTPPoi;
import com.vallalia.travelplan.travelplan.model.bean.TPElementPinned;
import com.vallalia.travelplan.trip.adapter.TrBookElementCreateAdapter;

public class TrBookElementCreateDelegateDC extends TPPoiDelegateDC implements LoadListener {

    private TrBookElementCreateAdapter bookElementCreateAdapter;

    private TPElementPinned elementPinned;

    private int position;

    public TrBookElementCreateDelegateDC(Context context, TrBookElementCreateAdapter bookElementCreateAdapter, int position) {
        super(context);
        setNetworkDelegateInterface(this);
        this.bookElementCreateAdapter = bookElementCreateAdapter;
        if (this.bookElementCreateAdapter != null) {
            this.position = position;
            // The item is captured once here, so later changes to the adapter's contents do not
            // change which element onLoadFinish updates.
            elementPinned = this.bookElementCreateAdapter.getItem(position);
        }
    }

    @Override
    public void onLoadCancel(Context context, LoadTask loadDataTask) {

    }

    @Override
    public void onLoadFailed(Context context, LoadTask loadDataTask) {
        if (bookElementCreateAdapter != null) {
            bookElementCreateAdapter.removeFromCreatedList(position);
            bookElementCreateAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onLoadFileExisting(Context context, LoadTask loadDataTask) {
        return false;
    }

    @Override
    public void onLoadFinish(Context context, LoadTask loadDataTask) {
        AbstractTPPoi poi = get();
        if (poi != null && elementPinned != null) {
            // If either the id or the type is 0, both are taken from the poi-specific fields, so
            // the pair is replaced together rather than mixed.
            if (poi.getId() == 0 || poi.getType() == 0) {
                poi.setId(poi.getPoiId());
                poi.setType(poi.getPoiType());
            }
            elementPinned.setPoi(poi);
            elementPinned.setDayId(9999);
        }
    }

}
