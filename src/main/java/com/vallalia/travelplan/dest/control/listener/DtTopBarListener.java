package com.vallalia.travelplan.dest.control.listener;

import android.view.View;

/**
 * A part of the destination header: redrawn on refresh, and given every click of the header.
 */
public interface DtTopBarListener extends View.OnClickListener {

    void refresh();
}
