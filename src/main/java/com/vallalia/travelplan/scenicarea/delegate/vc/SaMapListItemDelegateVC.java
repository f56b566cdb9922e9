/*
 * Handles taps in the map-list album grid and opens the matching screen. A tap on an album entry
 * starts an activity chosen by the first code in the entry's type list. A tap on a recommended
 * point of interest opens the poi screen with that item serialized to JSON. Context comes from the
 * constructor, and release drops it.
 */
package com.vallalia.travelplan.scenicarea.delegate.vc;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.SaBestPathMainActivity;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.Releasable;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.scenicarea.adapter.SaMapListAlbumInfoAdapter;
import com.vallalia.travelplan.scenicarea.adapter.SaMapListRecmdPoiAdapter;
import com.vallalia.travelplan.scenicarea.control.activity.SAAlbumDetailActivity;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListAlbumInfo;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListRecmdPoi;

public class SaMapListItemDelegateVC implements AdapterView.OnItemClickListener, Releasable {

    private Context context;
    /**
     * This stays -1 until setDistType runs, and it is forwarded as an extra to the album detail
     * screen.
     */
    private int distType = -1;

    public SaMapListItemDelegateVC(Context context) {
        this.context = context;
    }

    public void setDistType(int distType) {
        this.distType = distType;
    }

    @Override
    public void release() {
        context = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent != null) {
            // Only taps on the album grid's view id are handled; any other parent is ignored.
            switch (parent.getId()) {
                case R.id.yMapListAlbumListView:
                    onAlbumClick(parent, view, position, id);
                    break;
                default:
                    break;
            }
        }
    }

    protected void onAlbumClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter type tells which mode the grid is in, since the same grid holds either album
        // entries or recommended pois.
        if (parent.getAdapter() instanceof SaMapListAlbumInfoAdapter) {
            SaMapListAlbumInfo yMapListAlbumInfo = (SaMapListAlbumInfo)
                parent.getItemAtPosition(position);
            if (yMapListAlbumInfo != null
                    && !ArrayUtility.isEmpty(yMapListAlbumInfo.getTypeList())) {
                Intent intent = new Intent();
                // Only the first type code decides the target. Code 1 opens the best-path screen,
                // and codes 2 and 3 open album detail with type, data type, city and district
                // extras. Any other code shows a toast and opens nothing.
                switch (yMapListAlbumInfo.getTypeList()[0]) {
                    case 1:
                        intent.setClass(context, SaBestPathMainActivity.class);
                        break;
                    case 2:
                    case 3:
                        intent.setClass(context, SAAlbumDetailActivity.class);
                        intent.putExtra("EXTRA_TYPE", yMapListAlbumInfo.getType());
                        intent.putExtra("EXTRA_DATATYPE", yMapListAlbumInfo.getDataType());
                        intent.putExtra("EXTRA_CITY_ID", yMapListAlbumInfo.getCityId());
                        intent.putExtra("EXTRA_DISTTYPE", distType);
                        break;
                    default:
                        Toast.makeText(context,
                            R.string.sa_unknown_album_type, Toast.LENGTH_SHORT).show();
                        return;
                }
                // NEW_TASK is needed because the stored context need not be an activity, and
                // Android requires the flag when an activity is started from a non-activity
                // context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("EXTRA_ID", yMapListAlbumInfo.getId());
                intent.putExtra("EXTRA_NAME", yMapListAlbumInfo.getName());
                context.startActivity(intent);
            }
        } else if (parent.getAdapter() instanceof SaMapListRecmdPoiAdapter) {
            SaMapListRecmdPoi yMapListRecmdPoi =
                (SaMapListRecmdPoi) parent.getItemAtPosition(position);
            if (yMapListRecmdPoi != null) {
                // 推荐Poi
                PoiValue poiValue = new PoiValue(yMapListRecmdPoi.getId());
                // The poi is marked as coming from this list, and the whole poi is passed as JSON
                // to the poi screen.
                poiValue.poiFrom = 1;
                poiValue.poiStr = (JsonUtil.toJson(yMapListRecmdPoi.getPoi()));
                PoiMainFragment.from(context, poiValue);
            }
        }
    }
}
