package com.vallalia.travelplan.adapter;

import com.vallalia.travelplan.callback.DcTagHorizontalListener;

/**
 * The same discover tags in the expanded "more" panel (a grid); a tap is reported with type 2.
 */
public class DcTagMoreAdapter extends DcTagAdapter {

    public DcTagMoreAdapter(DcTagHorizontalListener listener) {
        super(listener);
    }

    @Override
    protected int clickType() {
        return 2;
    }
}
