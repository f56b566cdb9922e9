/*
 * Feeds a list view with album rows: a list of SaMapListAlbumInfo is held, replaced or extended
 * through setMapListAlbumInfoList, and getView fills each row from getItem with an image, a name
 * and a detail text. After release, getCount reports 0 and getView finds no item.
 */
package com.vallalia.travelplan.scenicarea.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.Releasable;
import com.vallalia.travelplan.common.view.EllipsizeTextView;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListAlbumInfo;
import com.vallalia.travelplan.travelplan.view.AutoLoadImageView;

import java.util.ArrayList;
import java.util.List;

public class SaMapListAlbumInfoAdapter extends BaseAdapter implements Releasable {

    /**
     * Null until the first set call or after release; after a refresh it is the caller's own list
     * object, not a copy.
     */
    private List<SaMapListAlbumInfo> yMapListAlbumInfoList;

    private Context context;

    public SaMapListAlbumInfoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void release() {
        this.context = null;
        ArrayUtility.clear(yMapListAlbumInfoList);
        this.yMapListAlbumInfoList = null;
    }

    /**
     * With refresh true the given list is swapped in; with refresh false its items are appended.
     * Example: refresh with list A of 3 items, then append list B of 2, gives 5 rows, and A itself
     * now holds 5 because A is the held object.
     */
    public void setMapListAlbumInfoList(List<SaMapListAlbumInfo> yMapListAlbumInfoList, boolean refresh) {
        if (refresh) {
            // Only a different old list is cleared, so passing the held list back with refresh
            // true keeps its items.
            if (this.yMapListAlbumInfoList != yMapListAlbumInfoList) {
                ArrayUtility.clear(this.yMapListAlbumInfoList);
            }
            this.yMapListAlbumInfoList = null;
            this.yMapListAlbumInfoList = yMapListAlbumInfoList;
        } else {
            if (this.yMapListAlbumInfoList == null) {
                // When nothing is held yet, a new ArrayList takes the appended items, so the
                // caller's list is copied rather than adopted.
                this.yMapListAlbumInfoList = new ArrayList<SaMapListAlbumInfo>();
            }
            this.yMapListAlbumInfoList.addAll(yMapListAlbumInfoList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (yMapListAlbumInfoList == null) ? 0 : yMapListAlbumInfoList.size();
    }

    @Override
    public SaMapListAlbumInfo getItem(int position) {
        // Returns null instead of calling get when ArrayUtility.isSizeAtMost holds for this
        // position; getView checks for that null before filling the row.
        return ArrayUtility.isSizeAtMost(yMapListAlbumInfoList, position) ? null : yMapListAlbumInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent; a recycled convertView is reused and refilled below.
            convertView = LayoutInflater.from(context).inflate(R.layout.sa_map_list_album_adapter, null);
        }
        SaMapListAlbumInfo yMapListAlbumInfo = getItem(position);
        if (yMapListAlbumInfo != null) {
            AutoLoadImageView yMapListAlbumAvatar = (AutoLoadImageView) convertView.findViewById(R.id.yMapListAlbumAvatar);
            if (yMapListAlbumAvatar != null) {
                yMapListAlbumAvatar.loadImage(yMapListAlbumInfo.getImageUrl(), R.drawable.atom_gl_camel_150x150, true);
            }
            TextView yMapListAlbumName = (TextView) convertView.findViewById(R.id.yMapListAlbumName);
            if (yMapListAlbumName != null) {
                yMapListAlbumName.setText(yMapListAlbumInfo.getName());
            }
            EllipsizeTextView yMapListAlbumDetail = (EllipsizeTextView) convertView.findViewById(R.id.yMapListAlbumDetail);
            if (yMapListAlbumDetail != null) {
                yMapListAlbumDetail.setText(yMapListAlbumInfo.getDetail());
            }
        }
        return convertView;
    }


}
