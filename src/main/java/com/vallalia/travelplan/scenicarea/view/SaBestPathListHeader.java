/*
 * Vertical header that loads album entries through SaMapListAlbumDelegateDC and appends one
 * inflated row per entry. Each row shows an image, a name and detail text, and has a click
 * listener. loadAlbums starts the request with this header as its callback; onLoadFinish builds
 * the rows and then calls release on the result. Failure and cancellation leave the header
 * unchanged.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.DeviceInfo;
import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.view.EllipsizeTextView;
import com.vallalia.travelplan.scenicarea.delegate.dc.SaMapListAlbumDelegateDC;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListAlbumInfo;
import com.vallalia.travelplan.travelplan.view.AutoLoadImageView;

import org.codehaus.jackson.node.ObjectNode;

public class SaBestPathListHeader extends LinearLayout implements NetworkDelegateInterface {
    private SaMapListAlbumDelegateDC albumDelegate;
    /**
     * Read from the delegate's jObj right after execute returns, not when the load finishes.
     */
    public ObjectNode albumJson;

    public SaBestPathListHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SaBestPathListHeader(Context context) {
        super(context);
        init(context);
    }

    public final void loadAlbums(int[] types, int typeId, int cityId, int poiId, String strApiFrom) {
        albumDelegate = new SaMapListAlbumDelegateDC(getContext());
        albumDelegate.setNetworkDelegateInterface(this);
        albumDelegate.setTypeList(types);
        albumDelegate.apiFrom = strApiFrom;
        // The request arguments are, in order, typeId, a fixed 0, cityId and poiId.
        albumDelegate.execute(new Integer[]{typeId, 0, cityId, poiId});

        albumJson = albumDelegate.jObj;
    }

    private void init(Context context) {
        // 4 dp of padding on every side, converted to pixels for this device.
        setPadding(DeviceInfo.dipToPx(context, 4.0F), DeviceInfo.dipToPx(context, 4.0F), DeviceInfo.dipToPx(context, 4.0F), DeviceInfo.dipToPx(context, 4.0F));
        setOrientation(VERTICAL);
    }

    @Override
    public boolean onLoadFileExisting(Context context, NetworkTask task) {
        return false;
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        // Only the result of the latest delegate is used. Rows are appended without removing
        // earlier ones, so each finished load adds its entries below any already shown.
        if (albumDelegate != null && albumDelegate.equalsTask(task)) {
            SaMapListAlbumInfo album = albumDelegate.get();
            if (album != null) {
                for (int i = 0; i < album.size(); i++) {
                    SaMapListAlbumInfo item = album.get(i);

                    RelativeLayout albumItem = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.sa_best_path_list_header_item, null);
                    AutoLoadImageView itemAvatar = (AutoLoadImageView) albumItem.findViewById(R.id.itemAvatar);
                    TextView itemName = (TextView) albumItem.findViewById(R.id.itemName);
                    EllipsizeTextView itemDetail = (EllipsizeTextView) albumItem.findViewById(R.id.itemDetail);
                    itemAvatar.loadImage(item.getImageUrl(), R.drawable.atom_gl_camel_150x150, false);
                    itemName.setText(item.getName());
                    itemDetail.setText(item.getDetail());
                    albumItem.setOnClickListener(new AlbumItemClickListener(this, item, context));
                    addView(albumItem);
                }

                // release is called only after every row has read its values from the entries.
                album.release();
            }
        }
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask task) {
    }

    @Override
    public void onLoadCancel(Context context, NetworkTask task) {
    }
}
