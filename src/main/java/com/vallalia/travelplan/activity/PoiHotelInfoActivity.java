/*
 * Shows a hotel's details from a serialized PoiHotelInfo in a two-column RecyclerView grid. The
 * no-data view is shown instead when the extra is missing or the adapter is empty. The adapter
 * calls back into this activity for the facility-expand toggle and the phone-number tap.
 */
package com.vallalia.travelplan.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.HotelInfoAdapter;
import com.vallalia.travelplan.callback.HotelInfoListener;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.dest.view.TitleBarItem;
import com.vallalia.travelplan.model.PoiHotelInfo;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.utils.inject.ViewInject;

public class PoiHotelInfoActivity extends CmBaseActivity implements HotelInfoListener {

    @ViewInject(id = R.id.poiHotelInfoContainer)
    protected RecyclerView poiHotelInfoContainer;
    @ViewInject(id = R.id.poiHotelInfoNoData)
    protected TextView poiHotelInfoNoData;

    protected PoiHotelInfo poiHotelInfo;
    protected HotelInfoAdapter poiHotelInfoAdapter;
    protected GridLayoutManager gridLayoutManager;

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
     * context. The title is resolved with the caller's resources before launch.
     */
    public static void from(Context context, PoiHotelInfo hotelInfo, APoi poi) {
        Intent intent = new Intent(context, PoiHotelInfoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("poi", hotelInfo);
        intent.putExtra("title", (poi.title(context.getResources())));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.atom_gl_poi_hotel_info);
        pSetTitleBar(getIntentStringValue("title"), false, new TitleBarItem[0]);

        // Two spans per row. HotelSpanSizeLookup receives this activity and decides each item's
        // span.
        gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        gridLayoutManager.setSpanSizeLookup(new HotelSpanSizeLookup(this));

        // The result is null when the extra is missing, and then no adapter is created.
        poiHotelInfo = pGetSerializableExtra("poi", PoiHotelInfo.class);
        if (poiHotelInfo == null) {
            poiHotelInfoNoData.setVisibility(View.VISIBLE);
            poiHotelInfoContainer.setVisibility(View.GONE);
        } else {
            poiHotelInfoAdapter = new HotelInfoAdapter(poiHotelInfo);
            poiHotelInfoAdapter.setHotelInfoListener(this);
        }

        // This check also covers the missing-extra case, because the adapter is still null there
        // and the same no-data view is shown.
        if (poiHotelInfoAdapter != null && !poiHotelInfoAdapter.isEmpty()) {
            poiHotelInfoContainer.setAdapter(poiHotelInfoAdapter);
            poiHotelInfoContainer.setLayoutManager(gridLayoutManager);
        } else {
            poiHotelInfoNoData.setVisibility(View.VISIBLE);
            poiHotelInfoContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void pOnHotelFacilityExpandClick() {
        // Flips the adapter's facility flag each time the callback fires.
        boolean expand = this.poiHotelInfoAdapter.isFacilityExpanded();
        this.poiHotelInfoAdapter.setFacilityExpanded(!expand);
    }

    @Override
    public void pOnHotelTelClick() {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        // poiHotelInfo is non-null here, because the listener is registered only when the extra
        // exists.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + poiHotelInfo.tel));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
