/*
 * A list view for the city page that shows one of three lists (album, points of interest or
 * utilities), each wrapped in a new adapter. When there is nothing to show, it shows a no-data
 * text from the parent layout instead. Each setter returns true when a list is installed and false
 * when the no-data text is shown. The current adapter and item-click delegate are kept in fields
 * so release() can free them.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.ViewBinder;
import com.vallalia.travelplan.scenicarea.abs.SaMapListAdapter;
import com.vallalia.travelplan.scenicarea.adapter.SaMapListAlbumAdapter;
import com.vallalia.travelplan.scenicarea.adapter.SaMapListPoiAdapter;
import com.vallalia.travelplan.scenicarea.adapter.SaMapListUtilityAdapter;
import com.vallalia.travelplan.scenicarea.delegate.vc.SaMapListItemDelegateVC;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListModel;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListPoi;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListUtility;
import com.vallalia.travelplan.travelplan.util.ReleaseUtil;
import com.vallalia.travelplan.travelplan.util.Releasable;

public class SaMapListDataContainer extends ListView implements Releasable {

    private SaMapListItemDelegateVC yMapListItemDelegateVC;

    private SaMapListAdapter yMapListDataAdapter;

    public SaMapListDataContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewBinder.bind(this);
    }

    @Override
    public void release() {
        ReleaseUtil.release(yMapListItemDelegateVC);
        ReleaseUtil.release(yMapListDataAdapter);
        yMapListItemDelegateVC = null;
        yMapListDataAdapter = null;
    }

    public boolean setMapListAlbumDataAdapter(SaMapListModel mapListModel, SaMapListPoi mapListPoi, boolean flag) {
        boolean result = false;
        // A non-null model installs a new item-click delegate, then flag picks the model's album
        // list or the given POI list. A null model shows the no-data text and returns false.
        if (mapListModel != null) {
            result = true;
            yMapListItemDelegateVC = new SaMapListItemDelegateVC(getContext());
            setOnItemClickListener(yMapListItemDelegateVC);
            if (flag) {
                yMapListDataAdapter = new SaMapListAlbumAdapter(getContext(), mapListModel.getMapListAlbum());
                setAdapter(yMapListDataAdapter);
                setMapListNoneDataLayout(false);
            } else {
                result = setMapListPoiAdatper(mapListPoi);
            }
        } else {
            result = setMapListNoneDataLayout(true);
        }
        return result;
    }

    public boolean setMapListNoneDataLayout(boolean visibility) {
        // Showing the text also removes the adapter, so the list is empty; hiding it keeps the
        // current adapter.
        if (visibility) {
            yMapListDataAdapter = null;
            setAdapter(null);
        }

        // The text view is looked up in the parent, so this view must sit inside a ViewGroup.
        View yMapListNoneDataTextView = ((ViewGroup) getParent()).findViewById(R.id.yMapListNoneDataTextView);
        if (yMapListNoneDataTextView != null) {
            yMapListNoneDataTextView.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
        // Returns the opposite of visibility, e.g. showing the no-data text returns false.
        return !visibility;
    }

    public boolean setMapListPoiAdatper(SaMapListPoi mapListPoi) {
        boolean result = false;
        // A null list, such as after a failed POI fetch, shows the no-data text and returns false.
        if (mapListPoi != null) {
            result = true;
            yMapListDataAdapter = new SaMapListPoiAdapter(getContext(), mapListPoi);
            setAdapter(yMapListDataAdapter);
            setMapListNoneDataLayout(false);
        } else {
            result = setMapListNoneDataLayout(true);
        }
        return result;
    }

    public boolean setMapListUtilityAdatper(SaMapListUtility mapListUtility) {
        boolean result = false;
        // Same rule as the POI setter: null shows the no-data text and returns false.
        if (mapListUtility != null) {
            result = true;
            yMapListDataAdapter = new SaMapListUtilityAdapter(getContext(), mapListUtility);
            setAdapter(yMapListDataAdapter);
            setMapListNoneDataLayout(false);
        } else {
            result = setMapListNoneDataLayout(true);
        }
        return result;
    }
}
