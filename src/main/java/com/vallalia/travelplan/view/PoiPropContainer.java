/*
 * A vertical container that holds a POI and an expand listener for subclasses to read. The nested
 * CLICK enum pairs each click kind with a drawable resource.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.listener.ExpandListener;
import com.vallalia.travelplan.poi.model.APoi;

public class PoiPropContainer extends LinearLayout {

    protected APoi poi;

    protected ExpandListener expandClickListener;

    public PoiPropContainer(Context context) {
        super(context);
        // Only this constructor sets vertical orientation. The XML constructor leaves orientation
        // to the attributes, where LinearLayout defaults to horizontal.
        setOrientation(LinearLayout.VERTICAL);
    }

    public PoiPropContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPoi(APoi poi) {
        this.poi = poi;
    }

    public void setOnExpandViewClickListener(ExpandListener expandClickListener) {
        this.expandClickListener = expandClickListener;
    }

    public enum CLICK {
        DIAL(R.drawable.atom_gl_bk_arrow),
        MAP(R.drawable.atom_gl_bk_arrow),
        EXPAND(R.drawable.cm_expand_s),
        /**
         * 0 is not a valid resource id, so this kind carries no drawable.
         */
        EXPAND_NO_RES(0),
        SMART(R.drawable.atom_gl_bk_arrow),
        RECOMMEND(R.drawable.atom_gl_bk_arrow),
        IVR(R.drawable.atom_gl_bk_arrow);

        public int drawableRes;

        CLICK(int drawableRes) {
            this.drawableRes = drawableRes;
        }
    }
}
