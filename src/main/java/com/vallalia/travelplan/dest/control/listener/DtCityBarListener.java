package com.vallalia.travelplan.dest.control.listener;

import android.view.View;

/**
 * A part of the destination header given every click of the header.
 */
public interface DtCityBarListener extends View.OnClickListener {
}
