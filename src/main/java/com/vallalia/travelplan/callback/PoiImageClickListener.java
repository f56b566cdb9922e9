package com.vallalia.travelplan.callback;

import android.view.View;

/**
 * Taps in the POI image list: a label of the label bar, or an image of the grid.
 */
public interface PoiImageClickListener {
    void pOnPoiImageLabelClick(View v, int position);

    void pOnPoiImageClick(View v, int position);
}
